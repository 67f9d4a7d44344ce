/*
 * Sends named analytics events through EventTracker, grouped by screen or feature into static
 * nested classes. Each nested class has a private logEvent that fixes the category string. Its
 * public methods therefore only choose the action name, and some append a caller-supplied index or
 * suffix. Nothing is stored between calls; every method forwards straight to
 * EventTracker.trackEvent with the given context.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;

import com.tracking.analytics.EventTracker;

public class AnalyticsEvents {
    /**
     * Category "NavbarStore" covers a store click and the index of a chosen navbar.
     */
    public static class NavbarStoreEvents {
        private static void logEvent(Context context, String action) {
            EventTracker.trackEvent(context, "NavbarStore", action);
        }

        public static void logStoreClick(Context context) {
            logEvent(context, "Click_NavbarStore");
        }

        public static void logNavbarSelected(Context context, int index) {
            // Event name carries the index, e.g. 3 gives "Navbar_3".
            logEvent(context, "Navbar_" + index);
        }
    }

    public static class EmojiNavbarEvents {
        private static void logEvent(Context context, String action) {
            EventTracker.trackEvent(context, "EmojiNavbar", action);
        }

        public static void logNavbarEmojiClick(Context context) {
            logEvent(context, "Click_NavbarEmoji");
        }

        public static void logEmojiSelected(Context context, int index) {
            // Event name carries the index, e.g. 12 gives "Emoji_12".
            logEvent(context, "Emoji_" + index);
        }
    }

    /**
     * Category "Batterybar"; the action names here use different casing from the other groups, so
     * copy them exactly as written.
     */
    public static class BatteryEvents {
        private static void logEvent(Context context, String action) {
            EventTracker.trackEvent(context, "Batterybar", action);
        }

        public static void logBatteryBarClick(Context context) {
            logEvent(context, "Click_batterybar");
        }

        public static void logOpenBattery(Context context) {
            logEvent(context, "openBattery");
        }
    }

    /**
     * Uses the same action names as SettingsEvents (Click_camera, Click_gallery, ClickAdd); only
     * the category, ImportImage versus Settings, tells the two sources apart.
     */
    public static class ImportImageEvents {
        private static void logEvent(Context context, String action) {
            EventTracker.trackEvent(context, "ImportImage", action);
        }

        public static void logImportClick(Context context) {
            logEvent(context, "Click_ImportImage");
        }

        public static void logCameraClick(Context context) {
            logEvent(context, "Click_camera");
        }

        public static void logGalleryClick(Context context) {
            logEvent(context, "Click_gallery");
        }

        public static void logAddClick(Context context) {
            logEvent(context, "ClickAdd");
        }

        /**
         * The suffix is appended as given, so "photo" yields "remove_photo"; string concatenation
         * turns a null suffix into "remove_null".
         */
        public static void logRemove(Context context, String suffix) {
            logEvent(context, "remove_" + suffix);
        }
    }

    public static class SettingsEvents {
        private static void logEvent(Context context, String action) {
            EventTracker.trackEvent(context, "Settings", action);
        }

        public static void logCameraClick(Context context) {
            logEvent(context, "Click_camera");
        }

        public static void logGalleryClick(Context context) {
            logEvent(context, "Click_gallery");
        }

        public static void logAddClick(Context context) {
            logEvent(context, "ClickAdd");
        }
    }
}
