/*
 * Configures a size- and time-limited asynchronous cache of image references keyed by string, with
 * limits read from SystemConfig and falling back to built-in defaults. Each reference put into it
 * gets a link back to this cache, which is how a reference reaches the shared ImageProvider when
 * it has to fetch its image.
 */
package com.cyvotia.app159922.image.cache;

import android.content.Context;

import com.cyvotia.app159922.cache.async.AsyncTTLCache;
import com.cyvotia.app159922.config.SystemConfig;
import com.cyvotia.app159922.image.provider.ImageProvider;
import com.cyvotia.app159922.util.StorageUtils;

public class ImageCache
	extends AsyncTTLCache<String, ImageCacheRef>
{
	
	private ImageProvider imageProvider;
	
	public ImageCache(Context source){
		super(source, 
				SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1)
				, SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	
	}
	
	@Override
	public final void init(Context source){
		super.init(source);
		// Defaults: entries live 600000 ms (10 minutes) and the reaper runs every 60000 ms.
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 10 * 60 * 1000));
		// Both branches default to 5242880 bytes (5 MiB); only the property key differs when
		// external storage is available.
		if (StorageUtils.isExternalStorageAvailable()){
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5*1024*1024));
		} else {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5*1024*1024));
		}
		setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60 * 1000));
	}

	public final ImageProvider getImageProvider() {
		return imageProvider;
	}

	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}
		
	/**
	 * Setting the back-link before storing lets the reference call getImageProvider during its own
	 * load.
	 */
	@Override
	public boolean put(String key, ImageCacheRef ref) {
		ref.setCache(this);
		return super.put(key, ref);		
	}
	
	@Override
	public boolean put(String key, ImageCacheRef ref, long ttl) {
		ref.setCache(this);
		return super.put(key, ref, ttl);		
	}
}
