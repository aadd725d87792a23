package com.LanreLia.perfectbeautymakeup;

import android.content.Context;

/**
 * Holds no state; every path it returns comes from MediaFileHelper.
 */
public class StorageHelper {

    private static StorageHelper instance = null;

    private StorageHelper() {
    }

    public static StorageHelper getInstance() {
        // Created on first use without locking.
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    // the pictures listed in My Work are the ones the editor saves
    public String getPhotosPath(Context context) {
        return getStoragePath(context);
    }

    // album folder (Pictures/Makeup Editor), created if missing
    public String getStoragePath(Context context) {
        return MediaFileHelper.getInstance().getAlbumPath();
    }
}
