package com.cyvotia.app159922.cache.store;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.ICacheable;
import com.cyvotia.app159922.cache.TTLCache;

import java.io.File;

/**
 * Persists the map to a predefined location or a local file. 
 * Anything in the cache that implements Persistable will automatically
 * be serialized out to the file system.
 */
public class AndroidCacheStore<K extends Comparable<K>,T extends IPersistable & ICacheable<K>,C extends TTLCache<K,T>> extends DiskCacheStore<K, T, C>{
    
    /**
     * filename is the name of the single store file in the app storage path.
     */
    public AndroidCacheStore(String filename){
        super(filename);
    }

    /**
     * This is the same directory AndroidCachePersistable uses for single objects.
     */
    public File getStorePath(Context context){
        return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
    }
    
}
