/*
 * Contract for writing a whole TTLCache to storage and for filling one from it; either call may
 * throw any exception.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

import com.cyvotia.app159922.cache.ICacheable;
import com.cyvotia.app159922.cache.TTLCache;

public interface ICacheStore<K extends Comparable<K>,T extends ICacheable<K>,C extends TTLCache<K,T>>{
    
    public void save(Context context, C cache) throws Exception;
    
    public void restore(Context context, C cache) throws Exception;
    
}
