package com.welsavex.base;

/**
 * A web address on the about page; a tap opens it.
 */
public final class LinkItem {

    public final String url;

    public LinkItem(String url) {
        this.url = url;
    }
}
