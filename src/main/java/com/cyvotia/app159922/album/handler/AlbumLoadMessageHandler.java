/*
 * Shows a loaded album image once the image cache holds it. handleMessage ignores the message
 * contents and looks the stored url up in the image cache. It then flips the ViewFlipper to the
 * image child, with the caption set, or to the error child when there is no entry or the bitmap
 * has been recycled. dispose later frees the last fetched image.
 */
package com.cyvotia.app159922.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.message.IMessageHandler;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {
	/**
	 * These are child indices in the flipper, which must hold views at positions 1 and 2.
	 */
	private static final int VIEW_IMAGE = 1;
	private static final int VIEW_ERROR = 2;
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String url;
    private String caption;
    /**
     * Static, so all handler instances share it, and dispose on any instance recycles the image
     * most recently fetched by any of them.
     */
    private static SafeBitmapDrawable image;

	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView,
			TextView captionView, String url, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}

	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		int destination = VIEW_IMAGE;
		LogSystem.getLogger().info("Image [" + url + "] loaded");

	    ImageCacheRef ref =
	                    SystemManager.getInstance().getCacheSystem().getImageCache()
	                                    .get(url);

        // With no cache entry there is no image, so the error child is shown.
        image = ref != null ? ref.getImage(activity) : null;
        
        // if we don't have a valid image (null or recycled)
        if (image == null || image.isRecycled()) {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");

            destination = VIEW_ERROR;
        } else {
            imageView.setImageDrawable(image);
            if (captionView != null) {
                captionView.setText(caption);
            }
        }
		
        // This runs in both branches, so the flipper moves to the image child or the error child
        // either way.
        flipper.setDisplayedChild(destination);
	}
	
    public void dispose() {
    	if (image != null) { 
    		// Once recycled, the bitmap can no longer be drawn, so call this only after the image
    		// view stops showing it.
    		image.getBitmap().recycle();
    		System.gc();
    	}
    }
}
