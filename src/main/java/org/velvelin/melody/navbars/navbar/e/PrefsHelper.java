/*
 * Typed get and put helpers for any named SharedPreferences file in private mode; callers pass the
 * file name and key on every call.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static boolean getBooleanPref(Context context, String name, String key, boolean defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putLongPref(Context context, String name, String key, long value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        // commit writes to disk synchronously and blocks the calling thread until the write is
        // done; its boolean result is discarded.
        edit.commit();
    }

    public static long getLongPref(Context context, String name, String key, long defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putBooleanPref(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
