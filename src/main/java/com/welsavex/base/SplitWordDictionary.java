/*
 * Builds a lookup from a raw text resource of space-separated tokens, each a key character
 * followed by its value string, and logs the load time in ms.
 */
package com.welsavex.base;

import com.blankj.utilcode.util.ResourceUtils;
import com.welsavex.texttoimage.R;

import java.util.HashMap;
import java.util.Map;

public final class SplitWordDictionary {

    public final Map<Character, String> wordMap;

    private SplitWordDictionary() {
        long time = System.currentTimeMillis();

        String content = ResourceUtils.readRaw2String(R.raw.split_word_1, null);
        String[] parts = content.split(" ");

        wordMap = new HashMap<>(parts.length);
        // Each token must be non-empty, or substring(1) throws. For the token "abc", 'a' maps to
        // "bc", and a repeated key keeps its last value.
        for (String part : parts) {
            String value = part.substring(1);
            char key = part.charAt(0);
            wordMap.put(key, value);
        }

        long diff = System.currentTimeMillis() - time;
        Logger.log("diff: %d", diff);
    }

    public static final class SplitWordDictionaryHolder {
        private static final SplitWordDictionary INSTANCE = new SplitWordDictionary();

        public static SplitWordDictionary getInstance() {
            return INSTANCE;
        }
    }
}
