/*
 * Concrete row adapter for the feed list. It inflates the feed_entry layout and caches that
 * layout's child views in a ViewHolder once for each new row. On every bind it fills in the title,
 * summary, author and date, and it shows or hides the movie, audio and map icons according to the
 * entry's data. Text colours come from the theme in the app config, and the image view it returns
 * is the one the base class loads thumbnails into.
 */
package com.cyvotia.app159922.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.config.AppConfig;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app159922.ui.ViewHolder;
import com.cyvotia.app159922.util.StringUtils;

/**
 * Adapter for associating a view with each element in the feed.
 */
public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {
	public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
		super(context, callback);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// With no parent given, the layout root's own layout attributes are not turned into layout
		// params during inflation.
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public void initViewHolder(View view, ViewHolder holder) {
		holder.row = (ViewGroup) view.findViewById(R.id.list_row);
		holder.title = (TextView) view.findViewById(R.id.entryTitle);
		holder.summary = (TextView) view.findViewById(R.id.entryDescription);
		holder.authorName = (TextView) view.findViewById(R.id.authorName);
		holder.pubDate = (TextView) view.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);

		// These colours are set only once for each new row; updateViewHolder sets the title and
		// summary colours again on every bind, so reused rows still follow the current theme.
		holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
		holder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
		holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	@Override
	public void updateViewHolder(View view, ViewHolder holder, FeedEntry entry) {
		String audioUrl = entry.getPlayableAudioUrl();
		String movieUrl = entry.getPlayableVideoUrl();
		String geoPoint = entry.getGeoPointLat();

		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

		// Each icon is visible when its URL or latitude is non-empty and is set to GONE otherwise,
		// so it takes no space. Every check is guarded because findViewById gives null if the
		// layout lacks that view.
		if (holder.movieIcon != null) {
			if (!StringUtils.isNull(movieUrl)) {
				holder.movieIcon.setVisibility(View.VISIBLE);
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}
		}

		if (holder.audioIcon != null) {
			if (!StringUtils.isNull(audioUrl)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}

		if (holder.geoIcon != null) {
			if (!StringUtils.isNull(geoPoint)) {
				holder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}

		if (holder.title != null) {
			holder.title.setText(entry.getTitle());
			holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
		}

		if (holder.summary != null) {
			holder.summary.setText(entry.getSummary());
			holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
		}

		// Author and date collapse entirely when they are empty; for example, an entry with no
		// author shows only its title, summary and date.
		if (holder.authorName != null) {
			if (!StringUtils.isNull(entry.getAuthorName())) {
				holder.authorName.setVisibility(View.VISIBLE);
				holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
				holder.authorName.setText(entry.getAuthorName());
			} else {
				holder.authorName.setVisibility(View.GONE);
			}
		}

		if (holder.pubDate != null) {
			if (!StringUtils.isNull(entry.getPubdate())) {
				holder.pubDate.setVisibility(View.VISIBLE);
				holder.pubDate.setText(entry.getPubdate());
			} else {
				holder.pubDate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public ImageView getImageView(View view) {
		return (ImageView) view.findViewById(R.id.entryIcon);
	}


}
