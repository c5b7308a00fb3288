package com.cyvotia.app159922.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.feed.cache.FeedCacheRef;
import com.cyvotia.app159922.message.Messages;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.StringUtils;

/**
 * Forwards feed load outcomes and status text to the activity's message handler; after cancel,
 * nothing is sent.
 */
public class FeedLoadCallBack implements ICallback<FeedCacheRef> {

    private BaseActivity source;
    private String section;
    private String url;
    private int listViewId;
    private int loadedMessage;
    private boolean cancelled = false;

    public FeedLoadCallBack(BaseActivity source, String url, String section, int listViewId, int loadedMessage) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.loadedMessage = loadedMessage;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    public void onComplete(FeedCacheRef feedCacheRef, Integer result) {
        if (!cancelled) {

            // FEED_ERROR is sent for any result failing the mask below. For example, Result.MASK
            // itself fails even though its success bit is set.
            int message = Messages.FEED_ERROR;
            // success bit set and failure bit clear
            if ((result & Result.MASK) == Result.SUCCESS) {
                message = loadedMessage;


                // see if we have a new title to set
                if (feedCacheRef != null && !StringUtils.isNull(section)) {
                    // On success a section name becomes the ref's title override.
                    feedCacheRef.setTitle(section);
                }
            } else {
                LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");
            }

            // The raw result code is always included so the receiver can inspect failures.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", listViewId);
            bundle.putInt("result", result);
            Message m = new Message();


            m.setData(bundle);
            m.what = message;
            source.getMessageHandler().sendMessage(m);


            // on success, show the feed title in the status bar
            if ((result & Result.MASK) == Result.SUCCESS) {
                String text = getFeedTitleText(feedCacheRef);


                bundle = new Bundle();
                bundle.putString("text", text);
                m = new Message();
                m.setData(bundle);
                m.what = Messages.STATUS_MSG;
                source.getMessageHandler().sendMessage(m);
            }
        }
    }

    public void onMessage(String text) {
        // Status text goes out with the same STATUS_MSG code as the success title, so both update
        // the same display.
        if (!cancelled) {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            Message m = new Message();
            m.setData(bundle);
            m.what = Messages.STATUS_MSG;
            source.getMessageHandler().sendMessage(m);
        }
    }

    private String getFeedTitleText(FeedCacheRef feedCacheRef) {
        String text = null;
        // first see if we have an override title
        if (!StringUtils.isNull(section)) {
            text = section;
        } else if (!(StringUtils.isNull(feedCacheRef.getTitle()))) {   // see if we have a feed title override at the cacheref
            text = feedCacheRef.getTitle();
        } else {
            // use the feed title
            text = feedCacheRef.getFeed().getTitle();
        }
        return text;
    }

}
