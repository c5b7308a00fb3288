/*
 * Opens AlbumImageActivity for a tapped thumbnail, passing the entry's image url and title as the
 * "url" and "caption" extras.
 */
package com.cyvotia.app159922.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app159922.activity.AlbumImageActivity;
import com.cyvotia.app159922.album.AlbumAdapter;
import com.cyvotia.app159922.feed.components.FeedEntry;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
	private Context context;

	public AlbumThumbnailOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    // The list's adapter must be an AlbumAdapter, and position indexes its entries list
	    // directly.
	    AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();
	    FeedEntry feedEntry = adapter.getEntries().get(position);
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("url", feedEntry.getImageUrl());
        intent.putExtra("caption", feedEntry.getTitle());
		// No new-task flag is set, so context should be an Activity.
		context.startActivity(intent);
	}

}
