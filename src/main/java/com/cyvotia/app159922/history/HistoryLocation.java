package com.cyvotia.app159922.history;

/**
 * A place in the app: the url shown, its section name and the view id that shows it. Two
 * locations are equal when their urls are.
 */
public class HistoryLocation {
    public String url;
    public String section;
    public int view;

    @Override
    public boolean equals(Object o) {
        return (o instanceof HistoryLocation)
                && (url == null ? ((HistoryLocation) o).url == null : url.equals(((HistoryLocation) o).url));
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
