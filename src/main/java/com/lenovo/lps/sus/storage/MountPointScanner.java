/*
 * Finds mounted storage volumes by reading the vold fstab file and querying each listed mount
 * point with StatFs. scanVolumes hands each usable volume to a VolumeListener; collectVolumes
 * passes a VolumeCollector that appends them to a fresh list, which refresh stores in volumes. The
 * constructor runs refresh, so a new scanner already holds a list, empty when the file is absent.
 */
package com.lenovo.lps.sus.storage;

import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MountPointScanner {

    List volumes;

    public MountPointScanner() {
        super();
        refresh();
    }

    private void scanVolumes(VolumeListener listener) {
        FileReader fstab = null;
        BufferedReader r = null;
        File voldFile = new File("/system/etc/vold.fstab");
        if (voldFile.exists()) {
            try {
                fstab = new FileReader(voldFile);
                if (fstab != null) {
                    r = new BufferedReader(fstab);
                    String lineString = r.readLine();
                    while (lineString != null) {
                        if (lineString.startsWith("dev_mount")) {
                            String parts[] = lineString.split("\\s+");
                            // The line is split on runs of whitespace and the third field is taken
                            // as the mount point; a dev_mount line with fewer than three fields
                            // throws, which ends the scan in the outer catch.
                            String mountPoint = parts[2];
                            StatFs stat;
                            try {
                                stat = new StatFs(mountPoint);
                            } catch (IllegalArgumentException e) { // not mounted
                                stat = null;
                            }
                            if (stat != null) {
                                int avail = stat.getAvailableBlocks();
                                // Only volumes with free blocks are reported, so a full volume is
                                // left out.
                                if (avail > 0) {
                                    StorageVolume volume = new StorageVolume();
                                    volume.availableBlocks = stat.getAvailableBlocks();
                                    // Sizes are in KB; the long cast keeps the product from
                                    // overflowing int, e.g. 1000 blocks of 4096 bytes give
                                    // 4,096,000 / 1024 = 4000 KB.
                                    volume.availableSize = (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024;
                                    volume.totalSize = (long) stat.getBlockCount() * stat.getBlockSize() / 1024;
                                    volume.path = mountPoint;
                                    listener.onVolume(volume);
                                }
                            }
                        }
                        lineString = r.readLine();
                    }
                }
            } catch (Exception ex) {
                // Volumes reported before a failure stay in the collected list.
                ex.printStackTrace();
            } finally {
                try {
                    if (fstab != null) {
                        fstab.close();
                    }
                    if (r != null) {
                        r.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List collectVolumes() {
        ArrayList list = new ArrayList();
        scanVolumes(new VolumeCollector(MountPointScanner.this, list));
        return list;
    }

    public int volumeCount() {
        return volumes == null ? 0 : volumes.size();
    }

    public List getVolumes() {
        return volumes;
    }

    public void refresh() {
        volumes = collectVolumes();
    }

}
