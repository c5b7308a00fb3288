package com.cyvotia.app159922.album.callback;

import android.content.Context;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.message.Messages;

/**
 * Tells the owning activity that an album image finished loading. It does nothing unless source is
 * a BaseActivity.
 */
public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {
    private Context source;

    public AlbumLoadCallBack(Context source) {
        this.source = source;
    }

    @Override
    public void onComplete(ImageCacheRef object, Integer result) {
        // The result is ignored, so ALBUM_ADAPTER_RELOAD is posted whether or not the load
        // succeeded.
        if (source instanceof BaseActivity) {
            // album image loaded
            ((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
        }
    }

    @Override
    public final void onMessage(String message) {

    }
}
