/*
 * Receives each usable volume that MountPointScanner.scanVolumes finds, one call per volume.
 */
package com.lenovo.lps.sus.storage;

public interface VolumeListener {

    public void onVolume(StorageVolume volume);
    
}
