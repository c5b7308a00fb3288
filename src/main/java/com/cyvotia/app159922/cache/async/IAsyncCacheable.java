package com.cyvotia.app159922.cache.async;

import android.content.Context;

import com.cyvotia.app159922.cache.ICacheable;
import com.cyvotia.app159922.event.ICallback;

public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {

    /**
     * Read by AsyncTTLCache under Result.MASK, where Result.SUCCESS counts as success.
     */
    public abstract int getLastResult();

    public abstract void setLastResult(int result);
    
    /**
     * When true, AsyncTTLCache reports the entry without calling loadData.
     */
    public abstract boolean isDataLoaded(Context context);
    
    public abstract <T> int loadData(final Context context, ICallback<T> callback);
    
    /**
     * Call this on each attempt to load
     */
    public abstract void incrementAttempts();
    
    /**
     * Get total number of attempts to load
     * @return # attempts
     */
    public abstract int getAttempts();
    
}
