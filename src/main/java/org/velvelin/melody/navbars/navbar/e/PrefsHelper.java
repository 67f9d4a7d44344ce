package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over private preference files named by the caller. Writes use commit(), which
 * blocks until written; its success result is ignored.
 */
public class
PrefsHelper {
    public static boolean getBooleanPref(Context context, String str, String str2, boolean z) {
        return context.getSharedPreferences(str, 0).getBoolean(str2, z);
    }

    public static void putLongPref(Context context, String str, String str2, long j) {
        SharedPreferences.Editor edit = context.getSharedPreferences(str, 0).edit();
        edit.putLong(str2, j);
        edit.commit();
    }

    public static long getLongPref(Context context, String str, String str2, long j) {
        return context.getSharedPreferences(str, 0).getLong(str2, j);
    }

    public static void putBooleanPref(Context context, String str, String str2, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences(str, 0).edit();
        edit.putBoolean(str2, z);
        edit.commit();
    }
}
