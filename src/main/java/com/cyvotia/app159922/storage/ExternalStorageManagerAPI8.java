/*
 * Asks the platform for the app's external cache directory through getExternalCacheDir and creates
 * it if it is missing, otherwise it hands over to the parent lookup; the result is kept in path.
 */
package com.cyvotia.app159922.storage;

import android.content.Context;

import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

    @Override
    public File getAppStoragePath(final Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = context.getExternalCacheDir();
                if (path != null) {
                    if (!path.exists()) {
                        if (!path.mkdirs()) {
                            LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                            path = super.getAppStoragePath(context);
                        }
                    }
                } else {
                    // path is null here, so the parent runs its full lookup: first its own
                    // external path, then the internal cache.
                    path = super.getAppStoragePath(context);
                }
            } else {
                // path is still null, so the parent checks external storage again and returns the
                // internal cache when it is still unavailable.
                path = super.getAppStoragePath(context);
            }
        }
        return path;
    }
}
