/*
 * Caches a list row's child views along with the feed entry and url it shows, so an adapter can
 * refill a row without looking up its views again.
 */
package com.cyvotia.app159922.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app159922.feed.components.FeedEntry;

public final class ViewHolder {
   public ViewGroup row;
   public FeedEntry entry;
   public TextView title;
   public TextView pubDate;
   public TextView summary;
   public ImageView imageView;
   public ImageView movieIcon;
   public TextView authorName;
   public ImageView audioIcon;
   public ImageView geoIcon;
   /**
    * Starts as an empty string rather than null.
    */
   public String url = "";
}
