/*
 * Returns the context's internal cache directory and tries to create it if it is missing; a failed
 * creation is only logged, and the path is returned anyway.
 */
package com.cyvotia.app159922.storage;

import android.content.Context;

import com.cyvotia.app159922.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {
    public File getAppStoragePath(final Context context) {
        File cachePath = context.getCacheDir();
        if (!cachePath.exists()) {
            if (!cachePath.mkdirs()) {
                LogSystem.getLogger().warn("Failed to create cache path [" + cachePath + "]");
            }
        }
        return cachePath;
    }
}
