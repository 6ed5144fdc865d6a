// Stand-in for blankj utilcode's ResourceUtils: reads a raw resource as text (stubs/).
package com.blankj.utilcode.util;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** A null or blank charset name means the platform charset; null when the read fails. */
    public static String readRaw2String(int resId, String charsetName) {
        try (InputStream is = Utils.getApp().getResources().openRawResource(resId)) {
            byte[] bytes = is.readAllBytes();
            return charsetName == null || charsetName.trim().isEmpty()
                    ? new String(bytes) : new String(bytes, charsetName);
        } catch (IOException e) {
            return null;
        }
    }
}
