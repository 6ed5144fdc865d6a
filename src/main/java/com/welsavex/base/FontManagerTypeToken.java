package com.welsavex.base;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Subclassing fixes the type argument HashMap<String, String>; convertRecords passes its type
 * to Gson.
 */
final class FontManagerTypeToken extends TypeToken<HashMap<String, String>> {

}
