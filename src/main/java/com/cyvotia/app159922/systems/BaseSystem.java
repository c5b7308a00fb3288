/*
 * Base for app systems that runs create and destroy work at most once per cycle. onCreate calls
 * doOnCreate until it succeeds, onDestroy calls doOnDestroy only after a successful create, and a
 * destroy allows a fresh create. All other lifecycle hooks do nothing by default.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {
    boolean created = false;

    protected abstract void doOnCreate(Context context) throws Exception;

    @Override
    public final void onCreate(Context context) throws Exception {
        if (!created) {
            doOnCreate(context);
            // The flag is set only after doOnCreate returns, so if doOnCreate throws the flag
            // stays false and the next onCreate tries again.
            created = true;
        }
    }

    @Override
    public void onStart(Context context) throws Exception {
    }

    @Override
    public void onStop(Context context) throws Exception {
    }

    protected void doOnDestroy(Context context) throws Exception {
    }

    @Override
    public final void onDestroy(Context context) throws Exception {
        if (created) {
            created = false;
            doOnDestroy(context);
        }
    }

    @Override
    public void onPause(Context context) throws Exception {
    }

    @Override
    public void onResume(Context context) throws Exception {
    }
    
}
