/*
 * Shows a loaded feed in a list once a load message arrives. The message carries the feed URL and
 * the id of the list view. The parsed feed is fetched from the feed cache by that URL rather than
 * taken from the message, so the cache must already hold it. On success the adapter gets the feed
 * and is bound to the list, and the view id stored at construction is shown. If the cache has no
 * feed, the error view is shown instead.
 */
package com.cyvotia.app159922.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.feed.AbstractFeedAdapter;
import com.cyvotia.app159922.feed.FeedListScrollListener;
import com.cyvotia.app159922.feed.cache.FeedCacheRef;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.message.IMessageHandler;
import com.cyvotia.app159922.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {

	private AbstractFeedAdapter<?> feedAdapter;
	private FeedListScrollListener listener;
	private int viewId;
	
	public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int view) {
		this.feedAdapter = feedAdapter;
		viewId = view;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		
		Bundle data = message.getData();
		
		String url = data.getString("url");
		int listView = data.getInt("view");
		
		LogSystem.getLogger().info("Feed [" + url + "] loaded");
		
		AbsListView view = (AbsListView) activity.findViewById(listView);
		
		FeedCacheRef feedCacheRef = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url);
		
		// A new scroll listener is created and attached on every message, replacing the list's
		// previous one, even when the feed turns out to be missing.
		listener = new FeedListScrollListener(feedAdapter);
		view.setOnScrollListener(listener);
		
		if(feedCacheRef != null && feedCacheRef.getFeed() != null) {
			
			feedAdapter.setFeed(feedCacheRef.getFeed());
			feedAdapter.setUrl(url);
			
			List<FeedEntry> entries = feedCacheRef.getFeed().getEntries();
			if(entries != null && entries.size() > 0) {
				
				feedAdapter.setEntries(entries);
				// With no entries, the adapter still receives the feed and URL, but its entries,
				// reset and redraw are left untouched.
				feedAdapter.reset();
				feedAdapter.notifyDataSetChanged();
				
			} else {
				
				LogSystem.getLogger().warn("No entries for feed [" + url + "]");
			}
			
			view.setAdapter(feedAdapter);
			SystemManager.getInstance().getViewSystem().showView(viewId);	
		} else {
			
			LogSystem.getLogger().error("No reference for feed [" + url + "]");
			SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
		}
	}
}
