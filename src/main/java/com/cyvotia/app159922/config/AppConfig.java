/*
 * Plain holder for the parsed config. Its fields are package-private, so a loader in the same
 * package, such as AssetJSONConfigLoader, fills them directly, and the rest of the app reads them
 * through the getters.
 */
package com.cyvotia.app159922.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's settings from config.json. Sections keep the config's order.
 */
public class AppConfig {
    String appName;
    int appID;
    String buildID;
    String deviceID;
    String cyvotiaHost;
    String adType;
    String adTag;
    String splashUrl;
    Theme theme;
    /**
     * Keyed by section name, in the order each name was first seen; getSections returns this live
     * map.
     */
    final Map<String, Section> sections = new LinkedHashMap<String, Section>();

    public String getAppName() {
        return appName;
    }

    public int getAppID() {
        return appID;
    }

    public String getBuildID() {
        return buildID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getCyvotiaHost() {
        return cyvotiaHost;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public Theme getTheme() {
        return theme;
    }

    public Map<String, Section> getSections() {
        return sections;
    }

    /**
     * The first section of the config, or null when there is none.
     */
    public Section getHomeSection() {
        return sections.isEmpty() ? null : sections.values().iterator().next();
    }
}
