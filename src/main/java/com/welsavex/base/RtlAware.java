/*
 * Lets a panel react to a boolean layout-direction flag.
 */
package com.welsavex.base;

public interface RtlAware {
    void setRtl(boolean rtl);
}
