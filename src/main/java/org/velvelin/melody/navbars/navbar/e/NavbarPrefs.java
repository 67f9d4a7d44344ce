/*
 * Persists navbar, battery-bar and emoji settings as separate keys in one SharedPreferences file
 * named "NAV_NAME", opened with mode 0 (MODE_PRIVATE). Every setter opens an editor, writes one
 * key and calls apply. apply updates the in-memory copy at once and writes to disk in the
 * background, so a getter called right after sees the new value. Each getter supplies its own
 * default for a missing key, and these defaults decide how the app behaves before anything is
 * saved. The key strings are repeated literals in each setter and getter pair, so renaming a key
 * means changing both.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;
import android.content.SharedPreferences;

public class NavbarPrefs {
    /**
     * apply returns immediately and reports no write failure to the caller.
     */
    public static void setNavbarName(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putString("navbar_name", str);
        edit.apply();
    }

    public static String getNavbarName(Context context) {
        // Returns an empty string, not null, when no name has been saved.
        return context.getSharedPreferences("NAV_NAME", 0).getString("navbar_name", "");
    }

    public static void setLocalCustomImage(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putString("local_custom_image", str);
        edit.apply();
    }

    /**
     * Returns an empty string until setLocalCustomImage has been called.
     */
    public static String getLocalCustomImage(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getString("local_custom_image", "");
    }

    public static void setColor(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putInt("color_value", i);
        edit.apply();
    }

    public static int getColor(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getInt("color_value", 0);
    }

    public static void setStyle(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putInt("style_value", i);
        edit.apply();
    }

    /**
     * Returns -1 until setStyle is first called, unlike the other int settings here, which default
     * to 0.
     */
    public static int getStyle(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getInt("style_value", -1);
    }

    public static void setEnabled(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putBoolean("isenable", z);
        edit.apply();
    }

    /**
     * Defaults to true, so the feature counts as enabled when no value has been saved, until
     * setEnabled(false) is stored.
     */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getBoolean("isenable", true);
    }

    public static void setFullScreen(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putBoolean("isEnableFullScreen", z);
        edit.apply();
    }

    public static boolean isFullScreen(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getBoolean("isEnableFullScreen", false);
    }

    public static void setBatteryTransparency(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putInt("battery_transparency", i);
        edit.apply();
    }

    /**
     * Battery transparency, value and size all read 0 when unset. The stored ints come back
     * exactly as written, with no range check.
     */
    public static int getBatteryTransparency(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getInt("battery_transparency", 0);
    }

    public static void setBatteryValue(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putInt("battery_value", i);
        edit.apply();
    }

    public static int getBatteryValue(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getInt("battery_value", 0);
    }

    public static void setShowBatteryChange(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putBoolean("show_battery_change", z);
        edit.apply();
    }

    public static boolean isShowBatteryChange(Context context) {
        // Defaults to false, so the battery-change display stays off until it is explicitly
        // switched on.
        return context.getSharedPreferences("NAV_NAME", 0).getBoolean("show_battery_change", false);
    }

    public static void setBatterySize(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putInt("battery_size", i);
        edit.apply();
    }

    public static int getBatterySize(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getInt("battery_size", 0);
    }

    public static void setBatteryColor(Context context, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putInt("battery_color", i);
        edit.apply();
    }

    public static int getBatteryColor(Context context) {
        // The fallback is the framework resource identifier android.R.color.background_light,
        // returned as a raw int. A saved value is whatever int was passed to setBatteryColor.
        return context.getSharedPreferences("NAV_NAME", 0).getInt("battery_color", android.R.color.background_light);
    }

    /**
     * Off by default, unlike the background-navbar and image-bar flags below, which default to on.
     */
    public static boolean isShowAndroidEmojiNavbar(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getBoolean("show_android_emoji_navbar", false);
    }

    public static void setShowAndroidEmojiNavbar(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putBoolean("show_android_emoji_navbar", z);
        edit.apply();
    }

    public static void setSaveAndroidEmojiKey(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putString("save_android_emoji_key", str);
        edit.apply();
    }

    public static String getSaveAndroidEmojiKey(Context context) {
        // Returns an empty string when no emoji key has been saved.
        return context.getSharedPreferences("NAV_NAME", 0).getString("save_android_emoji_key", "");
    }

    public static void setShowBgNavbar(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putBoolean("show_bgnavbar", z);
        edit.apply();
    }

    public static boolean isShowBgNavbar(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getBoolean("show_bgnavbar", true);
    }

    public static void setShowImageBar(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("NAV_NAME", 0).edit();
        edit.putBoolean("show_imagebar", z);
        edit.apply();
    }

    public static boolean isShowImageBar(Context context) {
        return context.getSharedPreferences("NAV_NAME", 0).getBoolean("show_imagebar", true);
    }
}
