/*
 * A plain holder with one public flag and no behaviour of its own.
 */
package com.welsavex.texttoimage.model;

/**
 * The server's answer on whether the free version must be upgraded.
 */
public final class FreeVersionUpgradeInfo {
    public boolean isForceUpgrade;
}
