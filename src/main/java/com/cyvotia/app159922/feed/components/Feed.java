/*
 * Collects a feed's header fields and its entries. It is filled through the setters and addItem,
 * and WebViewActivity picks an entry by its index in getEntries.
 */
package com.cyvotia.app159922.feed.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed RSS or Atom feed with its entries in document order.
 */
public class Feed {
    private String title;
    private String baseUrl;
    private String id;
    private Author author;
    /**
     * getEntries returns this list itself, and an entry's index follows the order of the addItem
     * calls.
     */
    private final List<FeedEntry> entries = new ArrayList<FeedEntry>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public List<FeedEntry> getEntries() {
        return entries;
    }

    public void addItem(FeedEntry entry) {
        entries.add(entry);
    }
}
