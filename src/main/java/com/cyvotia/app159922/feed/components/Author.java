/*
 * Holds an author's name, email and url; the class offers setters only.
 */
package com.cyvotia.app159922.feed.components;

/**
 * The author of an Atom feed.
 */
public class Author {
    private String name;
    private String email;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
