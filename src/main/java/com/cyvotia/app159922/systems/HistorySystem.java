/*
 * Navigates between app screens while keeping a back history. The private go loads a feed, loads
 * an album, or asks the view system to show the view id, and can first add the location to
 * History. The public go records the location; reload and the previous helpers don't. last holds
 * the most recently recorded or revisited location.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.feed.FeedManager;
import com.cyvotia.app159922.feed.callback.FeedLoadCallBack;
import com.cyvotia.app159922.history.History;
import com.cyvotia.app159922.history.HistoryLocation;

public final class HistorySystem extends BaseSystem {
    private History history;
    private HistoryLocation last;

    @Override
    protected void doOnCreate(Context context) throws Exception {
        this.history = new History();
    }

    public boolean goToPrevious(final BaseActivity source) {
        if (history != null) {
            final HistoryLocation loc = history.previous();
            if (loc != null) {
                this.last = loc;
                go(source, loc.url, loc.section, loc.view, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Same as goToPrevious, but it reads the location with peekPrevious instead of previous.
     */
    public boolean sneakPrevious(final BaseActivity source) {
        if (history != null) {
            final HistoryLocation loc = history.peekPrevious();
            if (loc != null) {
                this.last = loc;
                go(source, loc.url, loc.section, loc.view, false);
                return true;
            }
        }
        return false;
    }

    public final FeedLoadCallBack go(final BaseActivity source, final HistoryLocation loc) {
        return this.go(source, loc.url, loc.section, loc.view);
    }

    public final FeedLoadCallBack reload(final BaseActivity source, final String url, final String section, final int id) {
        return this.go(source, url, section, id, false);
    }

    public final FeedLoadCallBack go(final BaseActivity source, final String url, final String section, final int id) {
        return this.go(source, url, section, id, true);
    }

    private final FeedLoadCallBack go(final BaseActivity source, final String url, final String section, final int id, final boolean record) {
        FeedLoadCallBack cb = null;
        if (record) {
            // history must exist here: a recording go before onCreate throws NullPointerException,
            // whereas the previous helpers check for null.
            this.last = history.add(url, section, id);
        }
        // Only the feed case returns a callback; album loads and plain views return null.
        switch (id) {
            case R.id.feedview:
                cb = FeedManager.getInstance().loadFeed(source, url, section);
                break;
            case R.id.albumview:
                FeedManager.getInstance().loadAlbum(source, url, section);
                break;
            default:
                // Any id other than the feed and album views is treated as a view id to show.
                SystemManager.getInstance().getViewSystem().showView(id);
        }
        return cb;
    }

    public final HistoryLocation getLast() {
        return this.last;
    }
}
