/*
 * Picks an app cache directory at Android/data/<package>/cache on external storage and creates it
 * if needed. It falls back to the parent's internal cache directory when external storage is
 * unavailable or the directory can't be created. The result is kept in path, so the lookup runs
 * once per instance.
 */
package com.cyvotia.app159922.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {
    protected File path = null;

    public File getAppStoragePath(final Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                if (!path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        path = super.getAppStoragePath(context);
                    }
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }
        return path;
    }
}
