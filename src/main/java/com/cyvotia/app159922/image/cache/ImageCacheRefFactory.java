/*
 * Builds a fresh image reference for a URL key, with thumbnail size from SystemConfig (100 by 100
 * unless configured) and linked to the given cache so it can load from the provider.
 */
package com.cyvotia.app159922.image.cache;

import com.cyvotia.app159922.cache.ICacheableFactory;
import com.cyvotia.app159922.config.SystemConfig;

public class ImageCacheRefFactory
	implements ICacheableFactory<String, ImageCacheRef> {

	private ImageCache imageCache;
	
	public ImageCacheRefFactory(ImageCache imageCache){
		this.imageCache = imageCache;
	}
	
	public ImageCacheRef create(String key) {
		
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width",100));
		ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height",100));
		ref.setCache(imageCache);
		
		return ref;
	}
}
