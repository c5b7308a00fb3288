/*
 * Bundles a cacheable, its callback and a Context into one object, so they travel as the single
 * parameter that AsyncCacheableLoadTask reads.
 */
package com.cyvotia.app159922.cache.async;

import android.content.Context;

import com.cyvotia.app159922.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>,C extends ICallback<T>,K extends Comparable<K>> {
    
    private T cacheable;
    private C callback;
    private Context context;
    
    public CacheableLoadDataTask(T cacheable, C callback, Context context){
        this();
        this.callback = callback;
        this.cacheable = cacheable;
        this.context = context;
    }

    /**
     * Leaves all three fields null, so the setters must fill them before a task uses this holder.
     */
    public CacheableLoadDataTask(){}
    
    public C getCallback() {
        return callback;
    }
    
    public void setCallback(C callback) {
        this.callback = callback;
    }
    
    public T getCacheable() {
        return cacheable;
    }
    
    public void setCacheable(T cacheable) {
        this.cacheable = cacheable;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    
}
