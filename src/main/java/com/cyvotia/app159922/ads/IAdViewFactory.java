/*
 * Ad view factory contract: getExtras builds settings of type T, createAd turns them into a view
 * of type V, and triggerUpdate refreshes that view.
 */
package com.cyvotia.app159922.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T, V extends View> {

    public V createAd(Activity context, T extras);

    public void triggerUpdate(Activity activity, V adView);

    public T getExtras(Activity activity);
}
