/*
 * Reads an HTTP response body as UTF-8 text and can trim it to its JSON part. Also provides
 * JSONObject getters that return fallback values instead of throwing. readBody reads the body the
 * same way for every status code, logs non-200 codes under the caller's context class name, and
 * returns null only when reading fails. The getters let parsing code take optional fields without
 * try blocks: a missing or mistyped key gives null, the given default, -1 or false.
 */
package com.foxykeep.datadroid.b;

import android.content.Context;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Both branches read and clean the body the same way; the status only decides whether an error
     * is logged, so an error page is still returned as text. When reading fails, str stays null.
     */
    public static String readBody(HttpResponse httpResponse, Context context, boolean stripDebug) {
        String str = null;
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            try {
                str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                if (stripDebug) {
                    str = cleanDebug(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                if (stripDebug) {
                    str = cleanDebug(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(context.getClass().getName(), "Bad response code: " + httpResponse.getStatusLine().getStatusCode());
        }
        return str;
    }

    // Cuts output before the JSON start and server debug markup after it.
    private static String cleanDebug(String str) {
        // Example: in "x[1,{}]" the '{' is at 4 and the '[' is at 1, so the text is cut from 1. If
        // '[' is at 0, neither branch runs and nothing is cut. If there is no '{', the start is
        // always kept.
        int indexOf = str.indexOf("{");
        if (indexOf > 0) {
            int arrayIndex = str.indexOf("[");
            if (arrayIndex > 0) {
                str = str.substring(Math.min(indexOf, arrayIndex));
            } else if (arrayIndex == -1) {
                str = str.substring(indexOf);
            }
        }
        // Drops everything from the last cache-timing marker onward.
        int lastIndexOf = str.lastIndexOf("<!-- Cached Render Time");
        if (lastIndexOf >= 0) {
            str = str.substring(0, lastIndexOf);
        }
        int tableIndex = str.indexOf("/*<table");
        return tableIndex >= 0 ? str.substring(0, tableIndex) : str;
    }

    /**
     * Returns null for a missing key and also for the text "null" in any letter case, so JSON null
     * and the string "null" look the same.
     */
    public static String getString(JSONObject json, String str) {
        try {
            String string = json.getString(str);
            if (string.equalsIgnoreCase("null")) {
                return null;
            }
            return string;
        } catch (Exception e) {
            Log.e("", "");
            return null;
        }
    }

    /**
     * Any failure returns defaultValue, so a missing key and a stored value equal to the default
     * can't be told apart.
     */
    public static int getInt(JSONObject json, String str, int defaultValue) {
        try {
            return json.getInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * -1 stands for a missing or unreadable value, so a stored -1 looks the same.
     */
    public static long getLong(JSONObject json, String str) {
        try {
            return json.getLong(str);
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * A missing or non-boolean value reads as false.
     */
    public static boolean getBoolean(JSONObject json, String str) {
        try {
            return json.getBoolean(str);
        } catch (Exception e) {
            return false;
        }
    }
}
