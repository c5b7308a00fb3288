/*
 * Contract for turning an object into a string map and back; DiskCacheStore.restore calls init on
 * a fresh instance before deserialize.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

import java.util.Map;

public interface IPersistable{
    
    public void deserialize(Context context, final Map<String,String> data);
    
    public Map<String,String> serialize(Context context);

    /**
     * Initialize this object
     * @param context Android context
     */
    public void init(Context context);
    
}
