/*
 * Parses JSON into the given class through one shared Gson instance. Any parse error is logged and
 * turned into null, and Gson itself also returns null for null input.
 */
package com.brivetor.stv.utils;

import com.google.gson.Gson;

/*-----------------------------------
@Description: JSON 解析, 解析失败返回 null
-----------------------------------*/
public class GsonHelper {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            SLog.log("GsonHelper", "fromJson=>" + e.getMessage());
            return null;
        }
    }
}
