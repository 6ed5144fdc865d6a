/*
 * Shared row value for the about page's contact entry; the private constructor keeps INSTANCE the
 * only one.
 */
package com.welsavex.base;

/**
 * The contact row of the about page: the address users write to.
 */
public final class ContactUsItem {

    public static final ContactUsItem INSTANCE = new ContactUsItem("support@texttoimage.example");

    public final String value;

    private ContactUsItem(String value) {
        this.value = value;
    }
}
