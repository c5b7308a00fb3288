/*
 * Asks the list adapter to reload once an image reference finishes loading, by posting
 * LIST_ADAPTER_RELOAD to the activity's message handler.
 */
package com.cyvotia.app159922.image.callback;

import android.content.Context;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {

	private Context source;
	
	public ThumbnailLoadCallBack(Context source){
		this.source = source;
	}
	
	public  void onComplete(ImageCacheRef object, Integer result) {
		
		// Fires for every result code, success or failure; contexts other than BaseActivity get no
		// notice.
		if (source instanceof BaseActivity){
			((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
		}
	}

	public final void onMessage(String message) {
		// Do nothing
	}
	
	
}
