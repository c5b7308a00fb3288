/*
 * Refreshes a feed list when a message arrives, but only while the adapter allows reloading.
 * Otherwise it only marks a reload as pending on the adapter and does not redraw anything.
 */
package com.cyvotia.app159922.feed.handler;

import android.os.Message;

import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.feed.AbstractFeedAdapter;
import com.cyvotia.app159922.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {

	private AbstractFeedAdapter<?> adapter;
	
	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		
		if(adapter.isCanReload()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.markReloadPending();
		}
	}
}
