/*
 * Routes Android Messages to handlers chosen by the message's what code. doOnCreate builds one
 * feed adapter and one album adapter, each with its own load callback. It then registers load and
 * reload handlers that share those adapter instances, so a reload refreshes the same adapter that
 * a load filled. handleMessage looks up the handler for msg.what and passes it the activity and
 * the message. handlers stays null until doOnCreate runs, so handleMessage relies on doOnCreate
 * having run first.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.album.AlbumAdapter;
import com.cyvotia.app159922.album.callback.AlbumLoadCallBack;
import com.cyvotia.app159922.feed.FeedAdapter;
import com.cyvotia.app159922.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app159922.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app159922.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app159922.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app159922.message.IMessageHandler;
import com.cyvotia.app159922.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public final class MessageSystem extends BaseSystem {
    /**
     * Maps each message code to its handler; putting the same code twice would replace the first
     * handler.
     */
    private Map<Integer, IMessageHandler> handlers;

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        handlers = new TreeMap<Integer, IMessageHandler>();

        final ThumbnailLoadCallBack feedCallback = new ThumbnailLoadCallBack(context);
        final AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);

        final FeedAdapter feedAdapter = new FeedAdapter(context, feedCallback);
        final AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallback);

        // keyed by Message.what
        handlers.put(Messages.FEED_LOADED, new FeedLoadMessageHandler(context, feedAdapter, ViewSystem.FEED));
        // Uses the same handler class as the feed entry, told apart only by the adapter and the
        // target view id.
        handlers.put(Messages.ALBUM_LOADED, new FeedLoadMessageHandler(context, albumAdapter, ViewSystem.ALBUM));
        handlers.put(Messages.LIST_ADAPTER_RELOAD, new FeedListRefreshHandler(feedAdapter));
        handlers.put(Messages.ALBUM_ADAPTER_RELOAD, new FeedListRefreshHandler(albumAdapter));
        handlers.put(Messages.FEED_ERROR, new FeedErrorMessageHandler());
    }

    public final boolean handleMessage(final BaseActivity activity, final Message msg) {
        boolean handled = false;

        final IMessageHandler handler = handlers.get(msg.what);
        if (handler != null) {
            handler.handleMessage(activity, msg);
            handled = true;
        }

        // False tells the caller that no handler is registered for msg.what, such as a code
        // outside the five put in doOnCreate.
        return handled;
    }

}
