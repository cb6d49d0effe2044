/*
 * Holds one volume's free blocks, free and total size in KB and mount path, and orders volumes by
 * free size ascending.
 */
package com.lenovo.lps.sus.storage;

public class StorageVolume implements Comparable {
    public int availableBlocks;
    public long availableSize;
    public long totalSize;
    public String path;

    public StorageVolume() {
    }

    public int compareByAvailable(StorageVolume obj) {
        if (obj != null && this.availableSize == obj.availableSize) {
            return 0;
        }
        // A null argument falls through to 1.
        if (obj != null && this.availableSize - obj.availableSize <= 0L) {
            return -1;
        }
        return 1;
    }

    public int compareTo(Object obj) {
        return compareByAvailable((StorageVolume) obj);
    }
}
