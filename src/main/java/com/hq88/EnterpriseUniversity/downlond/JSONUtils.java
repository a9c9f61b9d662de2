/*
 * Null-tolerant getters over org.json values. Each returns the stored value when the container is
 * non-null and holds the key or index, and otherwise a fallback, so callers never handle
 * JSONException. Conversion failures are caught, mostly logged with printStackTrace, and mapped to
 * the same fallback as a missing key. Without a defaultVal argument the fallbacks are "" for
 * strings, -1 for int and long, 0 for float and false for booleans, while nested objects, arrays
 * and fromTxt fall back to null.
 */
package com.hq88.EnterpriseUniversity.downlond;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static String getString(JSONArray object, int keyId) {
        if (object != null) {
            try {
                // An index outside the array throws here and ends in the "" fallback.
                return object.getString(keyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getString(JSONObject object, String keyStr) {
        // has() is checked first so a missing key skips the exception path entirely.
        if (object !=null && object.has(keyStr)) {
            try {
                return object.getString(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static int getInt(JSONObject object, String keyStr) {
        return getInt(object, keyStr, -1);
    }

    public static int getInt(JSONObject object, String keyStr, int defaultVal) {
        if (object != null && object.has(keyStr)) {
            try {
                // org.json coerces numeric strings, so {"n":"12"} gives 12, while {"n":"abc"}
                // throws and returns defaultVal.
                return object.getInt(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    public static float getFloat(JSONObject object, String keyStr) {
        return getFloat(object, keyStr, 0);
    }

    public static float getFloat(JSONObject object, String keyStr, float defaultVal) {
        if (object != null && object.has(keyStr)) {
            try {
                // The double is narrowed to float, so large or very precise values lose digits.
                return (float) object.getDouble(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        } else {
            return defaultVal;
        }
    }

    public static double getDouble(JSONObject object, String keyStr,
                                   double defaultVal) {
        if (object != null && object.has(keyStr)) {
            try {
                return object.getDouble(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    public static long getLong(JSONObject object, String keyStr, long defaultVal) {
        if (object != null && object.has(keyStr)) {
            try {
                return object.getLong(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    public static long getLong(JSONObject object, String keyStr) {
        return getLong(object, keyStr, -1);
    }

    public static JSONObject getJSONObject(JSONObject object, String keyStr) {
        if (object != null && object.has(keyStr)) {
            try {
                return object.getJSONObject(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONArray getJSONArray(JSONObject object, String keyStr) {
        if (object != null && object.has(keyStr)) {
            try {
                return object.getJSONArray(keyStr);
            } catch (Exception e) {
                // This failure path returns null without logging, unlike the other getters.
                return null;
            }
        }
        return null;
    }

    public static boolean getBoolean(JSONObject object, String keyStr) {
        return getBoolean(object, keyStr, false);
    }

    public static boolean getBoolean(JSONObject object, String keyStr,
                                     boolean defaultVal) {
        if (object != null && object.has(keyStr)) {
            try {
                return object.getBoolean(keyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    public static JSONObject fromTxt(String src) {
        try {
            // Malformed text such as "{" yields null, so callers must check for null.
            return new JSONObject(src);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
