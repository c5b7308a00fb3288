/*
 * Supplies a fixed banner image as the ad, with no settings and no refresh, so ad screens can run
 * without a real ad network.
 */
package com.cyvotia.app159922.ads.debug;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

    @Override
    public ImageView createAd(Activity context, Object extra) {
        // The extra argument is ignored, so the null that getExtras returns is acceptable here.
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.banner);
        return image;
    }

    @Override
    public void triggerUpdate(Activity activity, ImageView adView) {
        // nothing to do

    }

    @Override
    public Object getExtras(Activity activity) {
        return null;
    }

}
