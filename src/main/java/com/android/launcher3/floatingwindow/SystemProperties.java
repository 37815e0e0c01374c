/*
 * Reads Android system properties through reflection. A static initializer looks up the class
 * android.os.SystemProperties and its public get(String) method once, and both get overloads
 * invoke that cached method statically. If the class or the method cannot be found, the cached
 * method is null, and every lookup then falls back to an empty string or to the caller's default.
 */
package com.android.launcher3.floatingwindow;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 用于获取系统属性。
 */
public class SystemProperties {


    private static final Method getStringProperty;


    /**
     * Tries Class.forName first and then the system class loader; if both fail it returns null,
     * which getMethod turns into a null method.
     */
    private static Class<?> getClass(String className) {
        try {
            Class<?> glass = Class.forName(className);
            if (glass != null) {
                return glass;
            } else {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e) {
            try {
                // if failed, try to get it from ClassLoader
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException ignore) {
                // Return null!
            }
        }
        return null;
    }

    /**
     * 获取类中某个方法。
     *
     * @param kclass 类。
     * @return 方法。
     */
    private static Method getMethod(Class<?> kclass) {
        if (kclass == null) {
            return null;
        }
        try {
            return kclass.getMethod("get", String.class);
        } catch (Exception e) {
            // Return null!
        }
        return null;
    }

    static {
        // Runs once when the class loads, so every later call reuses this Method or its null.
        getStringProperty = getMethod(getClass("android.os.SystemProperties"));
    }

    /**
     * 根据key获取到对应的value。
     *
     * @param key 要获取的key。
     * @return 对应的value。
     */
    public static String get(String key) {
        if (getStringProperty != null) {
            try {
                Object property = getStringProperty.invoke(null, key);
                // A value of "  abc " comes back as "abc"; a null result or any invocation failure
                // yields "".
                return property == null ? "" : trimToEmpty(property.toString());
            } catch (Exception e) {
                // Return ""!
            }
        }
        return "";

    }

    /**
     * 根据key获取到对应的value。
     *
     * @param key 要获取的property。
     * @param def 默认返回的值。
     * @return 获取的值如果为空则返回默认值。
     */
    public static String get(String key, String def) {
        if (getStringProperty != null) {
            try {
                String property = (String) getStringProperty.invoke(null, key);
                // Null, empty or whitespace-only values become null after trimming and are
                // replaced by def, so "  " returns def; a non-String result fails the cast and
                // also returns def.
                return defaultString(trimToNull(property), def);
            } catch (Exception e) {
                // Return the default value!
            }
        }
        return def;
    }


    private static String trimToNull(final String str) {
        final String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }

    private static String trimToEmpty(final String str) {
        return str == null ? "" : str.trim();
    }

    private static String trim(final String str) {
        return str == null ? null : str.trim();
    }

    private static String defaultString(final String str, final String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
