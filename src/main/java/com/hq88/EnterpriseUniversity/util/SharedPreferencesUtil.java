/*
 * Persists settings in one private preferences file. It offers typed get/set pairs for primitives
 * and strings, and stores Java-serialized objects and lists as Base64 strings. All access goes
 * through the cached instance from getSp, and each write commits synchronously before returning.
 * Every key shares one namespace, so an object stored with put reads back through getString as
 * Base64 text.
 */
package com.hq88.EnterpriseUniversity.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.hq88.EnterpriseUniversity.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SharedPreferencesUtil {

    /**
     * Filled on the first getSp call and kept for the life of the process. That first call needs
     * AppContext.getInstance() to return a usable context.
     */
    static SharedPreferences sp;

    /**
     * 获取到SharePerfence实例,单例模式
     *
     * @return
     */
    static SharedPreferences getSp() {
        if (null == sp)
            sp = AppContext.getInstance().getSharedPreferences(
                    "RemoteControl", Activity.MODE_PRIVATE);
        return sp;
    }

    /**
     * 存放布尔变量
     *
     * @param key
     * @param value
     */
    public static void setBoolean(String key, boolean value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putBoolean(key, value);
            // commit writes on the calling thread, and its boolean result is not checked, so a
            // failed write goes unreported.
            editor.commit();
        }
    }


    /**
     * 获取一个布尔变量，如果该布尔变量不存在，返回参数的defValue值，该返回值不会存放在SharedPerfection中
     *
     * @param key
     * @param defValue
     * @return
     */

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            // If the key holds a value of a different type, SharedPreferences throws
            // ClassCastException instead of returning defValue. The same holds for every typed
            // getter here.
            return sp.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 获取一个字符串变量，如果不存在，返回defValue的值
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String key, String defValue) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            return sp.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 存入一个字符变量到SharedPreferences
     *
     * @param key
     * @param value
     */
    public static void setString(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            Editor editor = sp.edit();
            // Storing null removes the key, so a later getString returns defValue.
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 从SharedPreferences中取出一个int值，若果该int值不存在，则返回defValue的值
     *
     * @param key
     * @param defValue
     * @return
     */
    public static int getInt(String key, int defValue) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            return sp.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 存入一个int值
     *
     * @param key
     * @param value
     */
    public static void setInt(String key, int value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * 获取一个Long类型的变量，如果不存在就返回defValue的值
     *
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(String key, long defValue) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            return sp.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 存入一个Long类型的值
     *
     * @param key
     * @param value
     */
    public static void setLong(String key, long value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * 存入一个float类型的值
     *
     * @param key
     * @param value
     */
    public static void setFloat(String key, float value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    /**
     * 获取一个float类型的变量，如果不存在就返回defValue的值
     *
     * @param key
     * @param defValue
     * @return
     */
    public static float getFloat(String key, float defValue) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            return sp.getFloat(key, defValue);
        } else {
            return defValue;
        }
    }

    public static void putList(String key, List<? extends Serializable> list) {
        try {
            // The List implementation itself must also be serializable (ArrayList is). Failures
            // are only printed, and the previous value under key stays in place.
            put(key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <E extends Serializable> List<E> getList(String key) {
        try {
            // The cast checks only that the stored object is a List, not its element types. A
            // wrong E shows up later as ClassCastException where the elements are used, while a
            // non-List value is caught here and returns null.
            return (List<E>) get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void put(String key, Object obj) {
        if (obj == null) {
            // A null obj leaves any existing value under key untouched rather than clearing it.
            return;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            // Base64 turns the binary serialization stream into storable text. The line breaks
            // DEFAULT inserts are skipped again by the decode in get.
            String content = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            baos.close();
            out.close();
            setString(key, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Object get(String key) {
        try {
            String content = getString(key);
            // A missing key comes back as the empty string from getString(key), and this check
            // turns it into null.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            byte[] bytes = Base64.decode(content.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream in = new ObjectInputStream(bais);
            // The stored class must still be compatible when read. A changed class or text that is
            // not valid Base64 lands in the catch and yields null.
            Object myObject = in.readObject();
            bais.close();
            in.close();
            return myObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getString(String key) {
        // The empty-string default lets get treat a missing key and an empty stored value the same
        // way.
        return getString(key, "");
    }
}
