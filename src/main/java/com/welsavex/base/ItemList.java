package com.welsavex.base;

import java.util.ArrayList;

/**
 * The rows of an about page, in the order they are shown.
 */
public final class ItemList extends ArrayList<Object> {
}
