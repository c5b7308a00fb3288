/*
 * Keeps ad view factories keyed by type and decides whether ads are on. On create it registers the
 * debug and millennial factories. createAd and triggerUpdate look up a factory by type: an unknown
 * type yields a plain empty View, or no update at all.
 */
package com.cyvotia.app159922.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.ads.IAdViewFactory;
import com.cyvotia.app159922.ads.debug.DebugAdViewFactory;
import com.cyvotia.app159922.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app159922.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {
    /**
     * This is a TreeMap, so passing a null type to getFactory throws NullPointerException instead
     * of returning null.
     */
    private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();
    private boolean enabled = true;

	@Override
	protected void doOnCreate(Context context) throws Exception {
        // Initialize AdFactories.  The type of ad displayed will depend on
        // 1) if "ads.enabled" is enabled 
        // AND
        // 2) the type of ads are set in the appbuildr
        factories.put("debug", new DebugAdViewFactory());
        factories.put("millennial", new MillennialAdViewFactory());

        // Ads are on only if ads.enabled is true (the default) and StringUtils.isNull doesn't
        // reject the app config's ad type; both come from ConfigSystem, so it must be created
        // first.
        enabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true)
            && !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
	}

    public final <T, V extends View> IAdViewFactory<T, V> getFactory(final String type) {
        // The cast is unchecked, so mismatched type arguments surface later as a
        // ClassCastException where the factory is used.
        return (IAdViewFactory<T, V>)factories.get(type);
    }

    public void triggerUpdate(Activity activity, View ad, final String type) {
        IAdViewFactory factory = getFactory(type);
        if (factory != null) {
            //noinspection unchecked
            factory.triggerUpdate(activity, ad);
        }
    }

    public View createAd(Activity activity, final String type) {
        View view;

        IAdViewFactory factory = getFactory(type);
        if (factory != null) {
            //noinspection unchecked
            view = factory.createAd(activity, factory.getExtras(activity));
        } else {
            view = new View(activity);
        }

        return view;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
