package com.cyvotia.app159922.album.callback;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.message.Messages;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {

    private BaseActivity source;

    public ImageLoadCallback(BaseActivity source) {
        this.source = source;
    }

    /**
     * Posts IMAGE_LOADED on every completion, whatever the result. source must not be null.
     */
    @Override
    public void onComplete(ImageCacheRef object, Integer result) {
        // image loaded
        source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
    }

    @Override
    public final void onMessage(String message) {

    }
}
