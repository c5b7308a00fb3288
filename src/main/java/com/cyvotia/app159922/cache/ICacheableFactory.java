/*
 * Creates the cacheable item of type E for a given key.
 */
package com.cyvotia.app159922.cache;

public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>> {
    public E create(K key);
}
