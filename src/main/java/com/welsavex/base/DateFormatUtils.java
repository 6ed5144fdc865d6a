/*
 * Formats dates by pattern, using a new SimpleDateFormat per call so threads never share the
 * non-thread-safe formatter.
 */
package com.welsavex.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {

    /**
     * Formats with Locale.US, so file names built from the result keep ASCII digits.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
