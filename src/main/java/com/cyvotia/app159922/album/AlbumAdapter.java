/*
 * Shows album entries as fixed-size thumbnails in an AbsListView. The thumbnail size is read from
 * the config and scaled by screen density once, in the constructor. createView builds a bare
 * ImageView of that size. Because the row view is itself the image, holder setup and binding do
 * nothing, and getImageView just casts the view back.
 */
package com.cyvotia.app159922.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.album.callback.AlbumLoadCallBack;
import com.cyvotia.app159922.feed.AbstractFeedAdapter;
import com.cyvotia.app159922.feed.components.FeedEntry;
import com.cyvotia.app159922.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {
    int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
    int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);
    
	public AlbumAdapter(Context context, AlbumLoadCallBack callback) {
		super(context, callback);
	    // The field initializers have already run when super returns, so this scales the config
	    // values. For example, 64 at density 1.5 gives 96 px, and because the int cast truncates,
	    // 64 at density 1.33 gives 85.
	    float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
	    
	    thumbWidth = (int)(thumbWidth * density); 
	    thumbHeight = (int)(thumbHeight * density);
	}

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(thumbWidth, thumbHeight);
        imageView.setLayoutParams(layoutParams);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is 5 raw pixels and, unlike the size, is not scaled by density.
        imageView.setPadding(5,5,5,5);

        return imageView;
    }

    @Override
    public void initViewHolder(View view, ViewHolder vh) {
    	// Just need the view as the ViewHolder
    }

    @Override
    public void updateViewHolder(View view, ViewHolder vh, FeedEntry feedEntry) {
        // Nothing to bind since ViewHolder is just the view
    }


    @Override
    public ImageView getImageView(View view) {
        // Works only for views made by createView; any other view type throws ClassCastException.
        return (ImageView) view;
    }

}
