package com.cyvotia.app159922.album.callback;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.image.cache.ImageCacheRef;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {

    private BaseActivity source;

    public ImageLoadCallback(BaseActivity source) {
        this.source = source;
    }

    /**
     * Posts 10002 on every completion, whatever the result. source must not be null.
     */
    @Override
    public void onComplete(ImageCacheRef object, Integer result) {
        // image loaded
        source.getMessageHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onMessage(String message) {

    }
}
