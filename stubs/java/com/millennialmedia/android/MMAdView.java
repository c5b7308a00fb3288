// Stand-in for the Millennial Media ad SDK's MMAdView (the ad service is not served): an empty
// view that writes each ad request, with what it was built with, to the log under "MMAdView".
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    private final String apid;
    private final String adType;
    private final boolean testMode;
    private final Hashtable<String, String> metaData;

    public MMAdView(Context context, String apid, String adType, int refreshInterval, boolean testMode,
                    Hashtable<String, String> metaData) {
        super(context);
        this.apid = apid;
        this.adType = adType;
        this.testMode = testMode;
        this.metaData = metaData;
    }

    public void callForAd() {
        Log.i("MMAdView", "callForAd apid=" + apid + " type=" + adType + " test=" + testMode
                + " width=" + metaData.get("width") + " height=" + metaData.get("height"));
    }
}
