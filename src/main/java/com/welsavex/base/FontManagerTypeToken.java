package com.welsavex.base;

import java.util.HashMap;

/**
 * Subclassing fixes the type argument HashMap<String, String>; convertRecords passes its b field
 * to rl.a.
 */
final class FontManagerTypeToken extends aik<HashMap<String, String>> {

}
