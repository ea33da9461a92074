/*
 * Stores and reads typed values in one private SharedPreferences file named by NAME. put picks the
 * typed setter from the value's runtime class. get picks the typed getter from the class of the
 * default, so the default must have the same type as the stored value. Writes go through
 * SharedPreferencesCompat, which calls apply through reflection and falls back to commit.
 * setParam, getParam and the typed helpers only forward to put and get.
 */
package com.brivetor.stv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

/*-----------------------------------
@Description: 本地数据存储工具类
-----------------------------------*/
public class SharedPreferencesUtil {

    static final String NAME = "zenroza_share_data";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param context 上下文
     * @param key     键
     * @param object  值
     */
    public static void put(Context context, String key, Object object) {
        // A null context or null value silently does nothing, so passing null cannot clear a key.
        if (context == null || object == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double, is stored as its toString, and reading it back needs
            // a String default. For example, put(ctx, "k", 1.5d) stores "1.5".
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param context       上下文
     * @param key           键
     * @param defaultObject 默认值
     * @return 返回值
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject) {
        // Unlike put, context is not null-checked here.
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A null default or one of another type, such as Double, leaves this "" whatever is
        // stored. The unchecked cast then fails at the caller when T is not String.
        Object result = "";
        // Reading a key with a default of a different type than was stored, such as an Integer
        // read with a String default, makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            result = sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            result = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            result = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            result = sp.getLong(key, (Long) defaultObject);
        }
        return (T) result;
    }

    /** 与 put 相同 */
    public static void setParam(Context context, String key, Object object) {
        put(context, key, object);
    }

    /** 与 get 相同 */
    public static <T> T getParam(Context context, String key, T defaultObject) {
        return get(context, key, defaultObject);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The boolean default is boxed to Boolean, which selects the getBoolean branch, and the
        // result is unboxed on return.
        return get(context, key, defaultValue);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {

        /**
         * Resolved once when the class is first used. It is null if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return apply方法，找不到时为null
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            Method applyMethod = null;

            try {
                @SuppressWarnings("rawtypes")
                Class cls = SharedPreferences.Editor.class;
                applyMethod = cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // Method not found
            }

            return applyMethod;
        }

        /**
         * 如果找到则适用apply方法，如果找不到则使用commit方法
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply writes to disk asynchronously. If invoking it throws, the error is
                    // printed and control falls through to commit, which writes synchronously, so
                    // the edit is still saved.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            editor.commit();
        }
    }

}
