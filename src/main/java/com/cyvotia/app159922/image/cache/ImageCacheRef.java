/*
 * Holds one cached image as an in-memory thumbnail plus two files: the full image at getFile and a
 * PNG thumbnail beside it with the suffix _thumb. A load fills the thumbnail either from those
 * files (loadFromLocalStore) or from the owning cache's ImageProvider (loadFromProvider), which
 * also writes both files; the full-size bitmap is recycled once the thumbnail exists, and getImage
 * decodes it from disk again on each call. onRemove releases the thumbnail, and cache must be set
 * through ImageCacheRefFactory or ImageCache.put before a provider load.
 */
package com.cyvotia.app159922.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.cache.remote.RemoteCachePersistable;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.image.provider.ImageProviderResult;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.ui.SafeBitmapDrawable;
import com.cyvotia.app159922.util.ImageUtils;
import com.cyvotia.app159922.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef 
	extends RemoteCachePersistable
{
	private Bitmap thumbnail;
	private Vector2D originalDimensions;
	private SafeBitmapDrawable thumbnailDrawable;
	private ImageCache cache;
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;
	
	
	/**
	 * Returns null when the full image file is missing or cannot be decoded; nothing is kept, so
	 * each call decodes the file again.
	 */
	public final SafeBitmapDrawable getImage(Context source){
		SafeBitmapDrawable retVal = null;
		Bitmap bmp = loadImage(source);
		if (bmp != null)
			retVal = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), bmp);
		return retVal;
		
	}
	
	/**
	 * The drawable is built once per thumbnail and reused; onRemove clears it so a reloaded
	 * thumbnail gets a new one.
	 */
	public final SafeBitmapDrawable getThumbnail(){
		if (thumbnailDrawable == null && thumbnail != null)
		{
			thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(),thumbnail);
		}
		return thumbnailDrawable;
	}
	
	/**
	 * I/O errors and out-of-memory are reported to ErrorHandler and yield null rather than
	 * propagating.
	 */
	private final Bitmap loadImage(Context source){
		Bitmap retVal = null;
		File file = getFile(source);
		if (file.exists()){
			try {
				LogSystem.getLogger().info("Loading image from disk");
				retVal = ImageUtils.load(file);
				setOriginalDimensions(retVal);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} catch (OutOfMemoryError oom) {
				ErrorHandler.handleException(oom);
			}
			
		}
		return retVal;
	}
		
	
	
	/**
	 * Only the thumbnail is written here; the full image file is written during a provider load.
	 */
	public synchronized boolean save(Context source)
		throws Exception
	{
		return saveThumbnail(source);
	}
	
	
	public File getThumbnailFile(Context source){
		return new File(getFile(source).getAbsolutePath()+"_thumb");
	}
	
	/**
	 * An existing thumbnail file is left untouched and counts as success; with no thumbnail in
	 * memory the result is false.
	 */
	private boolean saveThumbnail(Context source)
		throws IOException
	{
		boolean retVal = false;
		if (thumbnail != null){
			File thumbfile = getThumbnailFile(source);
			if (!thumbfile.exists()){
				OutputStream out = null;
				try
				{
					if (thumbnail!=null){
						out  = new FileOutputStream(thumbfile);
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
						retVal = true;
					} else {
						LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
					}
					
				}
				finally 
				{
					if (out != null)
						out.close();
				}
			} else {
				retVal = true;
			}
		}
		return retVal;
	}
	
	/**
	 * Same pattern for the full image: an existing file is kept and reported as written, a null
	 * bitmap gives false.
	 */
	private boolean saveImage(Context source, Bitmap bmp)
		throws IOException
	{
		boolean retVal = false;
		File file = getFile(source);
		if (!file.exists()){
			if (bmp != null){
				OutputStream out = null;
				try
				{
					out  = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
					retVal = true;
				}
				finally 
				{
					if (out != null)
						out.close();
				}
			}
		} else {
			retVal = true;
		}
		return retVal;
	}
		
	/**
	 * The context is not used; loaded means a live thumbnail, regardless of whether the full image
	 * file exists.
	 */
	public boolean isDataLoaded(Context source) {
		return thumbnail != null && !thumbnail.isRecycled();
	}

	
	/**
	 * Recycles the thumbnail bitmap. Only an expired removal also deletes the thumbnail file.
	 */
	public synchronized boolean onRemove(Context source, boolean expired) {
		if (thumbnail != null){
			thumbnail.recycle();
			thumbnail = null;
		}
		thumbnailDrawable = null;
		if (expired){
			File thumb = getThumbnailFile(source);
			if (thumb.exists()){
				thumb.delete();
			}
		}
		
		return super.onRemove(source, expired);
	}

	@Override
	protected <T> int loadFromLocalStore(Context source, ICallback<T> callback){
		int retVal = Result.RESULT_SUCCESS_FILE;
		File thumb = getThumbnailFile(source);
		try{
			// The full image is decoded even when a thumbnail file exists, which refreshes
			// originalDimensions. It is recycled in the finally block below unless it is the thumbnail.
			Bitmap bmp = loadImage(source);
			try{
				// A thumbnail file counts as success even if the full image file is gone; only
				// with neither file is the result not found.
				if (thumb.exists()){
					thumbnail = ImageUtils.load(thumb);
				} else {
					if (bmp != null){
						thumbnail = ImageUtils.getAsThumbnail(bmp, getThumbnailWidth(), getThumbnailHeight());
						saveThumbnail(source);
					} else {
						retVal = Result.RESULT_FAIL_NOT_FOUND;
					}
				}
			} finally {
				// A bitmap already of the thumbnail's size is the thumbnail itself, and stays.
				if (bmp != null && bmp != thumbnail){
					bmp.recycle();
				}
			}
		} catch (IOException e) {
			ErrorHandler.handleException(e);
			// IOException can come from reading the thumbnail file or from saveThumbnail.
			retVal = Result.RESULT_FAIL_IO_ERROR;
		} catch (OutOfMemoryError oom) {
			ErrorHandler.handleException(oom);
			retVal = Result.RESULT_FAIL_OUT_OF_MEMORY;
		}
		return retVal;
	}

	@Override
	protected <T> int loadFromProvider(Context source, ICallback<T> callback) {
		int retVal;
		// Needs cache to be set; the provider's own result code is returned unless writing a file
		// then fails.
		if (cache.getImageProvider() != null){
			LogSystem.getLogger().info("Loading image from provider");
			ImageProviderResult result =cache.getImageProvider().getData(source, this, callback);
			retVal = result.getResult();
			if (result.getData() != null){
				Bitmap bmp = null;
				try {
					bmp = result.getData();
					if (bmp != null){
						setOriginalDimensions(bmp);
						try {
							// The full image is written before the thumbnail is made, so an
							// IOException there skips the thumbnail.
							saveImage(source, bmp);
							thumbnail = ImageUtils.getAsThumbnail(bmp, getThumbnailWidth(),getThumbnailHeight());
							saveThumbnail(source);
						} catch (IOException e) {
							retVal = Result.RESULT_FAIL_IO_ERROR;
							ErrorHandler.handleException(e);
						}
					}
				} finally {
					if (bmp != null && bmp != thumbnail)
						bmp.recycle();
				}
			}
		} else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		return retVal;
	}
	
	public final ImageCache getCache() {
		return cache;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}
	
	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * Before any image has been decoded this returns a fresh Vector2D, not null.
	 */
	public final Vector2D getOriginalDimensions() {
		if (originalDimensions == null)
			originalDimensions = new Vector2D();
		return originalDimensions;
	}

	/**
	 * A null bitmap leaves earlier dimensions as they were.
	 */
	private final void setOriginalDimensions(Bitmap origBmp) {
		if (origBmp != null){
			if (originalDimensions == null)
				originalDimensions = new Vector2D();
			originalDimensions.x = origBmp.getWidth();
			originalDimensions.y = origBmp.getHeight();
		}
	}
}
