/*
 * Contract for resolving the directory the app uses for storage.
 */
package com.cyvotia.app159922.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
    public File getAppStoragePath(final Context context);
}
