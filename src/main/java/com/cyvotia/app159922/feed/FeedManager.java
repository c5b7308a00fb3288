/*
 * Singleton entry point that starts feed, album and section loading for an activity. Feed and
 * album loads both set the slider label to "Loading...", show the loader view and ask the feed
 * cache for the URL. Each passes a FeedLoadCallBack that names the view and message to use when
 * loading finishes. Only feed loads track their callback, so that a newer feed request can cancel
 * the older one.
 */
package com.cyvotia.app159922.feed;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.activity.BaseActivity;
import com.cyvotia.app159922.feed.callback.FeedLoadCallBack;
import com.cyvotia.app159922.message.Messages;
import com.cyvotia.app159922.section.SectionAdapter;
import com.cyvotia.app159922.systems.LogSystem;

/**
 * Main class for interfacing with the Feed subsystem.
 */
public final class FeedManager {
	private static final FeedManager	instance	= new FeedManager();
	private FeedLoadCallBack currentCallback;


	public static final FeedManager getInstance() {
		return instance;
	}

	public final FeedLoadCallBack loadFeed(BaseActivity source, final String url, String section) {
		LogSystem.getLogger().info("Loading feed [" + url + "]");
		TextView txt = (TextView) source.findViewById(R.id.sliderText);
		txt.setText("Loading...");
		// Before a new feed load, the previous callback is cancelled and the cache's last request
		// is dropped. Album loads are never stored here, so this step never cancels them.
		if (currentCallback != null) {
			currentCallback.cancel();
			SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
		}
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		currentCallback = new FeedLoadCallBack(source, url, section, R.id.feedview, Messages.FEED_LOADED);
		SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, currentCallback);
		return currentCallback;
	}

	public final void loadAlbum(BaseActivity source, final String url, String section) {
		LogSystem.getLogger().info("Loading album [" + url + "]");
		TextView txt = (TextView) source.findViewById(R.id.sliderText);
		txt.setText("Loading...");
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		FeedLoadCallBack callBack = new FeedLoadCallBack(source, url, section, R.id.albumview, Messages.ALBUM_LOADED);
		SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, callBack);
	}

	public final void loadSections(BaseActivity source, AdapterView.OnItemClickListener listener) {
		ListView lv = (ListView) source.findViewById(R.id.section_list);
		SectionAdapter adapter = new SectionAdapter(source);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(listener);

	}

}
