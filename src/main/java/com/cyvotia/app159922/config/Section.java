package com.cyvotia.app159922.config;

/**
 * One section of the app: a feed ("rss") or an album ("album"), with its icon under
 * assets/tabbar_images/.
 */
public class Section {
    private final String sectionName;
    private final String url;
    private final String sectionType;
    private final String iconPath;

    public Section(String sectionName, String url, String sectionType, String iconPath) {
        this.sectionName = sectionName;
        this.url = url;
        this.sectionType = sectionType;
        this.iconPath = iconPath;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getUrl() {
        return url;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getIconPath() {
        return iconPath;
    }
}
