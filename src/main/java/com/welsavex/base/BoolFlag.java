/*
 * Two shared immutable boolean holders; since the constructor is private, TRUE and FALSE are the
 * only instances.
 */
package com.welsavex.base;

public final class BoolFlag {
    public static final BoolFlag TRUE = new BoolFlag(true);
    public static final BoolFlag FALSE = new BoolFlag(false);
    public final boolean value;

    private BoolFlag(boolean value) {
        this.value = value;
    }
}
