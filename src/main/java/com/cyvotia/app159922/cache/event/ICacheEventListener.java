/*
 * Callbacks a cache can invoke on the get and put of an entry and around a reap pass, whose count
 * goes to onReapEnd.
 */
package com.cyvotia.app159922.cache.event;

import com.cyvotia.app159922.cache.ICacheable;

public interface ICacheEventListener<K extends Comparable<K>,E extends ICacheable<K>> {
    
    void onGet(E cacheable);
    
    void onPut(E cacheable);
    
    void onReapStart();
    
    void onReapEnd(final int numReaped);
    
}
