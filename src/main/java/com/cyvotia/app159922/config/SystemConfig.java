/*
 * Loads key-value pairs from a properties asset into one shared Properties object. Values are
 * parsed on read into strings, ints, longs or booleans, with the caller's default for keys that
 * are absent.
 */
package com.cyvotia.app159922.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Process-wide settings from the "system.properties" asset. A key that is missing, or read before
 * init, gives the default.
 */
public final class SystemConfig {
    private static SystemConfig instance;

    private final Properties properties = new Properties();

    public static synchronized SystemConfig getInstance() {
        if (instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }

    public void init(Context context) throws Exception {
        InputStream in = context.getAssets().open("system.properties");
        try {
            // Calling init again adds keys to those already loaded, and later values replace
            // earlier ones.
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getStringProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public int getIntProperty(String key, int defaultValue) {
        String value = getProperty(key);
        // Surrounding spaces are trimmed, so " 42 " gives 42; text that is not a number throws
        // NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public long getLongProperty(String key, long defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Only "true", in any case, gives true; any other present value gives false, not the
        // default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
