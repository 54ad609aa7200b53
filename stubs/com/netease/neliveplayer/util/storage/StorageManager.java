// Stand-in for the NetEase live player SDK (neliveplayer.util.storage.StorageManager): makes sure
// the SDK's log folder can be written before SdkLogger writes to it. Plain: nothing to check.
package com.netease.neliveplayer.util.storage;

public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public boolean checkStorage() {
        return true;
    }
}
