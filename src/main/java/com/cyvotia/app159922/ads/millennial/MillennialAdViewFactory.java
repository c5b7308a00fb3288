/*
 * Builds Millennial Media banner views. getExtras reads the ad type and height from the system
 * config and the app id from the app config's ad tag, then packs them with the screen width into a
 * MillennialExtras. createAd passes those fields straight to the MMAdView constructor, and
 * triggerUpdate requests an ad with callForAd. createAd dereferences the extras without checks, so
 * they must come from getExtras or be filled the same way.
 */
package com.cyvotia.app159922.ads.millennial;

import android.app.Activity;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.ads.IAdViewFactory;
import com.cyvotia.app159922.config.SystemConfig;
import com.cyvotia.app159922.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

    @Override
    public MMAdView createAd(Activity context, MillennialExtras extras) {

        return new MMAdView(context, extras.getAppId(),
                        extras.getAdType(), extras.getRefreshInterval(),
                        extras.isTestMode(), extras.getMetaData());
    }

    @Override
    public void triggerUpdate(Activity activity, MMAdView adView) {
        adView.callForAd();
    }

    @Override
    public MillennialExtras getExtras(Activity activity) {
        MillennialExtras extras = new MillennialExtras();

        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem()
                        .getSysConfig();

        String type = sysConfig.getStringProperty("ads.millennial.type",
                        "MMBannerAdBottom");

        // The config height defaults to 53 and goes through DisplayUtils.getDIP, as the screen
        // width does below.
        int height = sysConfig.getIntProperty("ads.raw.height", 53);

        String adTag = SystemManager.getInstance().getConfigSystem()
                        .getAppConfig().getAdTag();

        extras.setAppId(adTag);
        extras.setAdType(type);
        // Test mode is set regardless of config, and the refresh interval keeps the
        // MillennialExtras default of -1.
        extras.setTestMode(true);

        // Values are strings because String.valueOf never yields null, and Hashtable rejects null
        // values.
        Hashtable<String, String> metaData = new Hashtable<String, String>();
        metaData.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager
                        .getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
        metaData.put("height", String.valueOf(DisplayUtils.getDIP(height)));
        extras.setMetaData(metaData);

        return extras;
    }

}
