/*
 * Collects each volume the scanner reports by appending it to the list passed in, which
 * collectVolumes then returns.
 */
package com.lenovo.lps.sus.storage;

import java.util.List;

class VolumeCollector implements VolumeListener {

    final MountPointScanner owner;
    private final List collected;

    VolumeCollector(MountPointScanner owner, List list) {
        this.owner = owner;
        this.collected = list;
    }

    public void onVolume(StorageVolume volume) {
        collected.add(volume);
    }
}
