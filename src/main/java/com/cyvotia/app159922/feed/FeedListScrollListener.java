package com.cyvotia.app159922.feed;

import android.widget.AbsListView;

/**
 * Holds the adapter's reloads while the list scrolls, and runs a reload that came in meanwhile
 * once it stops.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {
    private final AbstractFeedAdapter<?> adapter;

    public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCanReload(true);
            if (adapter.isPendingReload()) {
                adapter.clearReloadPending();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setCanReload(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
