/*
 * Loads a character substitution table from a raw resource of exactly two lines. The character at
 * each position of the first line maps to the character at the same position of the second line.
 */
package com.welsavex.base;

import com.blankj.utilcode.util.ConvertUtils;
import com.welsavex.texttoimage.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MartianCharMap {

    public final Map<Character, Character> charMap;

    public static final class MartianMapHolder {
        private static final MartianCharMap INSTANCE = new MartianCharMap();

        public static MartianCharMap getInstance() {
            return INSTANCE;
        }

    }

    private MartianCharMap() {
        InputStream is = AppContext.get().getResources().openRawResource(R.raw.martian_language);
        List<String> lines = ConvertUtils.inputStream2Lines(is, "");
        // Any other line count, or a null result from the read, leaves the map empty instead of
        // throwing.
        if (lines == null || lines.size() != 2) {
            charMap = new HashMap<>();
            return;
        }

        String alphabets = lines.get(0);
        String replaces = lines.get(1);

        final int size = alphabets.length();
        charMap = new HashMap<>(size);
        // The second line must be at least as long as the first, or charAt throws. A repeated
        // character in the first line keeps its last mapping. For lines "ab" and "xy", 'a' maps to
        // 'x' and 'b' to 'y'.
        for (int i = 0; i < size; i++) {
            char alphabet = alphabets.charAt(i);
            char replace = replaces.charAt(i);
            charMap.put(alphabet, replace);
        }
    }
}
