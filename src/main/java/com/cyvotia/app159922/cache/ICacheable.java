package com.cyvotia.app159922.cache;

import android.content.Context;

/**
 * Cache item keyed by a comparable K, with hooks for put, get and removal.
 */
public interface ICacheable<K extends Comparable<K>> {
    public boolean onPut(Context context, K key);
    public boolean onRemove(Context context, boolean expired);
    public K getKey();
    public boolean onGet(Context context);
    
    /**
     * Return the size of this item in bytes
     */
    public long getSizeInBytes(Context context);
}
