/*
 * Opens a clicked feed entry in WebViewActivity, passing the adapter's feed URL as "url" and the
 * clicked row position as "index".
 */
package com.cyvotia.app159922.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app159922.activity.WebViewActivity;
import com.cyvotia.app159922.feed.FeedAdapter;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {
	
	private Context context;
	
	public FeedEntryOnClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires the clicked list's adapter to be a FeedAdapter; any other adapter type
		// throws ClassCastException here.
		FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
		
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", adapter.getUrl());
		intent.putExtra("index", position);
		context.startActivity(intent);
	}
}
