/*
 * Switches the main ViewFlipper between the feed, album, error and loading panes, each found by
 * resource id. doOnCreate finds the flipper only when given an Activity, and showView, getView and
 * getFlipper then use it. showView can attach caller state to the shown view's tag. getViewForType
 * maps a section type string to a pane id.
 */
package com.cyvotia.app159922.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app159922.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSystem extends BaseSystem {

    public static final int FEED = R.id.feedview;
    public static final int ALBUM = R.id.albumview;
    public static final int FEED_ERROR = R.id.errorview;
    public static final int LOADING = R.id.loaderview;

    /**
     * Maps a section type to a pane id; types not listed here fall back to FEED.
     */
    private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();

    static {
        sectionMap.put("album", ALBUM);
        sectionMap.put("rss", FEED);
    }

    /**
     * Stays null if doOnCreate got a non-Activity context or the layout lacks the flipper, and
     * showView and getView need it set.
     */
    private ViewFlipper flipper;

    @Override
    protected void doOnCreate(final Context cx) throws Exception {
        if (cx instanceof Activity) {
            final Activity activity = (Activity) cx;
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                flipper.setInAnimation(cx, android.R.anim.fade_in);
                flipper.setOutAnimation(cx, android.R.anim.fade_out);
            }
        }
    }

    public final View showView(final int viewId) {
        // Passes a null array, so the view's existing tag is kept.
        return showView(viewId, (Object[]) null);
    }

    public final View showView(final int viewId, final Object... state) {
        final View v = flipper.findViewById(viewId);
        if (state != null) {
            // The tag is the Object[] itself, so showView(FEED, url) stores a one-element array.
            v.setTag(state);
        }
        // indexOfChild finds only direct children of the flipper.
        final int index = flipper.indexOfChild(v);
        flipper.setDisplayedChild(index);
        return v;
    }

    public final View getView(final int viewId) {
        return flipper.findViewById(viewId);
    }

    public final int getViewForType(String sectionType) {
        // Null is checked first because TreeMap.containsKey throws on a null key. For example,
        // "album" gives ALBUM, while "video" or null gives FEED.
        if (sectionType == null || !sectionMap.containsKey(sectionType)) {
            return FEED;
        } else {
            return sectionMap.get(sectionType);
        }
    }

    public final ViewFlipper getFlipper() {
        return flipper;
    }

}
