/*
 * Reads the static int fields of the generated R.layout and R.id classes by reflection, turning a
 * resource name into its id.
 */
package com.tellerel.sdk2.utils;

import com.tellerel.sdk2.R;

/**
 * Looks up the SDK's own resource ids by name, so no Context is needed.
 */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return getResId(R.layout.class, name);
    }

    public static int getId(String name) {
        return getResId(R.id.class, name);
    }

    private static int getResId(Class<?> type, String name) {
        try {
            // getInt(null) reads the static field. An unknown name throws IllegalArgumentException
            // naming the class and the field, for example "no resource id.tvNme".
            return type.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no resource " + type.getSimpleName() + "." + name, e);
        }
    }
}
