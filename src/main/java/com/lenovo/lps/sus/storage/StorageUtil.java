/*
 * Answers storage questions by preferring volumes from a fresh MountPointScanner and falling back
 * to the primary external storage directory when the scan finds none. All sizes are in KB.
 */
package com.lenovo.lps.sus.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.List;

public class StorageUtil {

    public static boolean isExternalStorageAvailable() {
        // The scan runs only when primary storage is not reported mounted, since || stops at the
        // first true operand.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                new MountPointScanner().volumeCount() > 0;
    }
    
    /**
     * get volumes available space is larger than 10M(1024kb*10).
     * if can't find available volume,return default sd card dir
     * @return
     */
    public static String getStoragePath() {
        MountPointScanner scanner = new MountPointScanner();
        List list=scanner.getVolumes();
        if(list==null||list.size()==0) {
            return Environment.getExternalStorageDirectory() == null ? null : Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        for (StorageVolume item : (List<StorageVolume>) list) {
            // availableSize is in KB, so this integer division gives whole MB; e.g. 10240 KB gives
            // 10 and is skipped, while 11264 KB gives 11 and is chosen.
            if ((item.availableSize /1024) > 10) {
                return item.path;
            } 
        }
        // No volume had enough space, so the first scanned volume is returned regardless of its
        // free space.
        return ((StorageVolume)list.get(0)).path;
    }
    
    public static long getTotalAvailableSize() {
        MountPointScanner scanner = new MountPointScanner();
        List list=scanner.getVolumes();
        if(list==null||list.size()==0) {
            return getExternalStorageAvailableKb();
        }
        long size=0L;
        // Sums free KB across every scanned volume.
        for (StorageVolume v : (List<StorageVolume>) list) {
            size+=v.availableSize;
        }
        return size;
    }
    
    /**
     * get default sd card available space kb
     * @return
     */
    public static long getExternalStorageAvailableKb() {
        long result=0L;
        try {
            File f=Environment.getExternalStorageDirectory();
            if(f!=null) {
                StatFs stats=new StatFs(f.getPath());
                long bs = stats.getBlockSize();
                long free = stats.getAvailableBlocks() * bs;
                result=free/1024;
            }
        } catch(Exception e) {
        }
        // Any failure while reading the directory leaves the result at 0.
        return result;
    }
}
