/*
 * Opens the named asset, parses it as one JSON object through JSONUtils, and copies its top-level
 * strings, theme colours and section list into the given AppConfig. The stream is closed in the
 * finally block, even when parsing throws.
 */
package com.cyvotia.app159922.config;

import android.content.Context;
import android.provider.Settings;

import com.cyvotia.app159922.util.JSONUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the app config from a JSON asset. The device id is the platform's ANDROID_ID.
 */
public class AssetJSONConfigLoader implements IConfigLoader {
    private final String assetName;

    public AssetJSONConfigLoader(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public void loadConfig(Context context, AppConfig config) throws Exception {
        JSONObject json;
        InputStream in = context.getAssets().open(assetName);
        try {
            json = JSONUtils.read(in);
        } finally {
            in.close();
        }

        // A missing string key leaves null, and a missing appID gives 0.
        config.appName = json.optString("appName", null);
        config.appID = json.optInt("appID");
        config.buildID = json.optString("buildID", null);
        config.cyvotiaHost = json.optString("cyvotiaHost", null);
        config.adType = json.optString("adType", null);
        config.adTag = json.optString("adTag", null);
        config.splashUrl = json.optString("splashUrl", null);
        config.deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Unlike the fields above, theme and sections are required: a missing key throws
        // JSONException. So does a section entry without a name or url.
        JSONObject theme = json.getJSONObject("theme");
        config.theme = new Theme(theme.getString("backgroundColor"), theme.getString("descriptionColor"),
                theme.getString("descriptionTitleColor"));

        JSONArray sections = json.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject s = sections.getJSONObject(i);
            Section section = new Section(s.getString("name"), s.getString("url"), s.optString("type", null),
                    s.optString("icon", null));
            // A repeated section name replaces the earlier section but keeps that section's first
            // position in the map.
            config.sections.put(section.getSectionName(), section);
        }
    }
}
