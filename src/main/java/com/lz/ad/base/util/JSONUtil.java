/*
 * Serializes org.json arrays and objects to bytes via their toString text in the platform default
 * charset, returning null for null input.
 */
package com.lz.ad.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONUtil {

    public static byte[] jsonArray2Bytes(JSONArray jsonArray) {
        return jsonArray == null ? null : jsonArray.toString().getBytes();
    }

    public static byte[] jsonObject2Bytes(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.toString().getBytes();
    }
}
