package com.cyvotia.app159922.config;

import android.content.Context;

/**
 * Fills an AppConfig from some source.
 */
public interface IConfigLoader {
    public void loadConfig(Context context, AppConfig config) throws Exception;
}
