/*
 * Parses three colour strings once, at construction, into ARGB ints, then applies them to
 * activities and to HTML.
 */
package com.cyvotia.app159922.config;

import android.app.Activity;
import android.graphics.Color;

/**
 * The colours of config.json's theme.
 */
public class Theme {
    private final int backgroundColor;
    private final int descriptionColor;
    private final int descriptionTitleColor;

    public Theme(String backgroundColor, String descriptionColor, String descriptionTitleColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a bad
        // theme colour makes config loading fail.
        this.backgroundColor = Color.parseColor(backgroundColor);
        this.descriptionColor = Color.parseColor(descriptionColor);
        this.descriptionTitleColor = Color.parseColor(descriptionTitleColor);
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public int getDescriptionTitleColor() {
        return descriptionTitleColor;
    }

    public String getDescriptionTitleColorHTMLRGB() {
        // Drops the alpha byte: 0x80FF0000 becomes "#ff0000", always six lowercase hex digits.
        return String.format("#%06x", descriptionTitleColor & 0xFFFFFF);
    }

    /**
     * Gives the activity the app name as its title and the theme's background colour.
     */
    public void apply(Activity activity, String appName) {
        activity.setTitle(appName);
        activity.getWindow().getDecorView().setBackgroundColor(backgroundColor);
    }
}
