/*
 * Holds the storage manager for this platform, choosing the API 8 implementation on Froyo and
 * newer and the other one below that.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app159922.storage.ExternalStorageManager;
import com.cyvotia.app159922.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app159922.storage.IStorageManager;

public final class StorageSystem extends BaseSystem {
    private IStorageManager manager;

    @Override
    protected void doOnCreate(final Context cx) throws Exception {
        // Keeps an existing manager on a repeated create. doOnDestroy clears it, so the next
        // create chooses again.
        if (manager == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }
    }

    @Override
    protected void doOnDestroy(final Context cx) throws Exception {
        manager = null;
    }

    /**
     * Null before doOnCreate and after doOnDestroy.
     */
    public IStorageManager getManager() {
        return manager;
    }
}
