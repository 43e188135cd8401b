/*
 * Shared literal strings: separators, file-type prefixes, log tags and one key name.
 */
package com.lz.ad.expand.constants;

public interface StringConstants {

    String IMG        = "IMG";
    /**
     * Zero-length string, distinct from NULL below.
     */
    String EMPTY      = "";
    String ZERO       = "0";
    String COMMA      = ",";
    String JPG        = "JPG";
    String POINT      = ".";
    /**
     * The four-letter text "null", not a null reference.
     */
    String NULL       = "null";
    String AND        = "&";
    String OR         = "|";
    String EQUALS     = "=";
    String UNDERLINE  = "_";
    String TAG_LIB    = "LZzz!LIB";
    String TAG_APP    = "LZzz!APP";
    String TAG        = "LZzz!";
    String STRIKETHROUGH = "-";
    String PRIVACY_POLICY_AGREEMENT = "privacy_policy_agreement";

}
