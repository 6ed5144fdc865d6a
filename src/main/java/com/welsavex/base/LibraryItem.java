package com.welsavex.base;

/**
 * An open source library on the about page; a tap opens its project page.
 */
public final class LibraryItem {

    public final String name;
    public final String author;
    public final String license;
    public final String url;

    public LibraryItem(String name, String author, String license, String url) {
        this.name = name;
        this.author = author;
        this.license = license;
        this.url = url;
    }
}
