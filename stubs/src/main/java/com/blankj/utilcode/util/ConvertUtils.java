// Stand-in for blankj utilcode's ConvertUtils: reads a stream as lines (stubs/).
package com.blankj.utilcode.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** A blank charset name means the platform charset; null when the stream is null or unreadable. */
    public static List<String> inputStream2Lines(InputStream is, String charsetName) {
        if (is == null) {
            return null;
        }
        Charset charset = charsetName == null || charsetName.trim().isEmpty()
                ? Charset.defaultCharset() : Charset.forName(charsetName);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset))) {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            return null;
        }
    }
}
