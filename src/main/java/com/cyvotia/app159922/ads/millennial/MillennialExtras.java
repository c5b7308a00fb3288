/*
 * Plain holder for the settings that MillennialAdViewFactory hands to the MMAdView constructor;
 * nothing here validates them.
 */
package com.cyvotia.app159922.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {

    private String appId;

    private String adType;

    /**
     * Stays -1 unless setRefreshInterval is called, and MillennialAdViewFactory never calls it.
     */
    private int refreshInterval = -1;

    /**
     * Null until set; getMetaData returns this same map, so a caller's changes show up here.
     */
    private Hashtable<String, String> metaData;

    /**
     * False by default, although MillennialAdViewFactory.getExtras always sets it to true.
     */
    private boolean testMode = false;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final Hashtable<String, String> getMetaData() {
        return metaData;
    }

    public final void setMetaData(Hashtable<String, String> metaData) {
        this.metaData = metaData;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

}
