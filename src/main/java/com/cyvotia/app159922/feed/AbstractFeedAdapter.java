/*
 * Base list adapter that binds feed entries to row views and loads each row's image through the
 * shared image cache. getView creates or reuses a row, hands layout lookup and text binding to the
 * four abstract hooks, then picks the thumbnail URL, falling back to the full image URL. A cached
 * image that is not recycled and is large enough is shown at once; otherwise a fetch is started
 * once per URL and its result goes to the constructor's callback. The requests set records started
 * fetches so that repeated binds do not refire them, and reset empties it.
 */
package com.cyvotia.app159922.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.feed.components.Feed;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.ui.ViewHolder;
import com.cyvotia.app159922.util.StringUtils;
import com.cyvotia.app159922.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {
	private List<FeedEntry>	entries;
	private Feed			feed;

	private String			url;
	private boolean			canReload		= true;
	private boolean			pendingReload	= false;

	/**
	 * URLs whose fetch has already been started; an entry is removed when its cached bitmap turns
	 * out to be recycled, and reset clears the whole set.
	 */
	private Set<String>		requests		= null;
	private LayoutInflater	inflater;
	private C		callback;

	protected Context		context;

	public AbstractFeedAdapter(Context context, C callback) {
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		requests = new TreeSet<String>();
		this.context = context;
	}

	public final List<FeedEntry> getEntries() {
		return entries;
	}

	public final void setEntries(List<FeedEntry> entries) {
		this.entries = entries;
	}

	/**
	 * Before setEntries is called the list counts as empty, so the list shows no rows.
	 */
	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	public Object getItem(int i) {
		return entries == null ? null : entries.get(i);
	}

	public long getItemId(int position) {
		return position;
	}

	public void reset() {
		LogSystem.getLogger().info("Adapter reset");
		if (requests != null) {
			requests.clear();
		}
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		FeedEntry entry = entries.get(position);

		ViewHolder holder;
		if (view == null) {
			view = createView(inflater);

			holder = new ViewHolder();
			initViewHolder(view, holder);
			holder.imageView = getImageView(view);
			holder.imageView.setVisibility(View.GONE);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.entry = entry;

		// A failure in a subclass's binding is reported, but the image step still runs and the row
		// is still returned.
		try {
			updateViewHolder(view, holder, entry);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		//now load the image.
		String url = entry.getThumbnailUrl();
		if (StringUtils.isNull(url)) {
			url = entry.getImageUrl();
		}

		if (!StringUtils.isNull(url)) {
			LogSystem.getLogger().debug("Feed entry has image [" + url + "]");
			ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);

			boolean okToDisplay = false;
			if (thumb != null && thumb.getThumbnail() != null) {
				// A recycled bitmap can no longer be drawn, so its URL is dropped from requests to
				// let the branch below fetch it again.
				if (thumb.getThumbnail().isRecycled()) {
					requests.remove(url);
				} else {
					okToDisplay = true;
				}

			}

			if (okToDisplay) {
				Vector2D vector = thumb.getOriginalDimensions();
				// The sum of width and height, not a true area, must reach 100: a 40x50 image (90)
				// stays hidden, while a 60x50 one (110) is shown.
				int area = vector.x + vector.y;
				okToDisplay = area >= 100;
				if (!okToDisplay) {
					LogSystem.getLogger().debug("image is too small [" + area + "], ");
				}
			}

			// Clearing the image first stops a reused row from showing the previous entry's
			// picture while this entry's image is missing or still loading.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
			if (okToDisplay) {
				holder.imageView.setImageDrawable(thumb.getThumbnail());
				holder.imageView.setVisibility(View.VISIBLE);

			} else if (thumb != null && !requests.contains(url)) {
				// A URL is requested only once until it is removed from requests, so scrolling
				// back to the row does not start a second fetch.
				LogSystem.getLogger().debug("No image for [" + url + "], last result was [" + Result.decode(thumb.getLastResult()) + "]. Requesting...");
				requests.add(url);
				SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);

			} else if (thumb == null) {
				LogSystem.getLogger().error("No cache record for [" + url + "].  This should not happen. Check the cache factory for this type.");
			}
		} else {
			LogSystem.getLogger().debug("Feed entry has NO image");
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
		}

		return view;
	}

	public abstract View createView(LayoutInflater inflater);

	public abstract void initViewHolder(View view, ViewHolder holder);

	public abstract void updateViewHolder(View view, ViewHolder holder, FeedEntry entry);

	public abstract ImageView getImageView(View view);

	/**
	 * Test whether this feed can be reloaded
	 * @return true if the feed can be reloaded
	 */
	public final synchronized boolean isCanReload() {
		return canReload;
	}

	protected final synchronized void setCanReload(boolean canReload) {
		this.canReload = canReload;
	}

	/**
	 * Marks this adapter as needing to be reloaded.
	 */
	public synchronized void markReloadPending() {
		this.pendingReload = true;
	}

	/**
	 * Marks this adapter as not needing to be reloaded.
	 */
	public synchronized void clearReloadPending() {
		this.pendingReload = false;
	}

	/**
	 * True if this adapter is marked for reloading.
	 * @return true if a reload is pending
	 */
	public boolean isPendingReload() {
		return this.pendingReload;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
