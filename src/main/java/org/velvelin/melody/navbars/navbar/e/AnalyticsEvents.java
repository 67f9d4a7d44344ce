package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;

import com.tracking.analytics.EventTracker;

/**
 * Groups event logging by feature; each nested class sends its own fixed category with every
 * event.
 */
public class AnalyticsEvents {
    public static class NavbarStoreEvents {
        private static void logEvent(Context context, String str) {
            EventTracker.trackEvent(context, "NavbarStore", str);
        }

        public static void logStoreClick(Context context) {
            logEvent(context, "Click_NavbarStore");
        }

        public static void logNavbarSelected(Context context, int i) {
            // Event name carries the index, e.g. i = 3 gives "Navbar_3".
            logEvent(context, "Navbar_" + i);
        }
    }

    public static class EmojiNavbarEvents {
        private static void logEvent(Context context, String str) {
            EventTracker.trackEvent(context, "EmojiNavbar", str);
        }

        public static void logNavbarEmojiClick(Context context) {
            logEvent(context, "Click_NavbarEmoji");
        }

        public static void logEmojiSelected(Context context, int i) {
            // Event name carries the index, e.g. i = 12 gives "Emoji_12".
            logEvent(context, "Emoji_" + i);
        }
    }

    public static class BatteryEvents {
        private static void logEvent(Context context, String str) {
            EventTracker.trackEvent(context, "Batterybar", str);
        }

        public static void logBatteryBarClick(Context context) {
            logEvent(context, "Click_batterybar");
        }

        public static void logOpenBattery(Context context) {
            logEvent(context, "openBattery");
        }
    }

    /**
     * These event names also appear under SettingsEvents; only the category ("ImportImage" vs
     * "Settings") tells them apart.
     */
    public static class ImportImageEvents {
        private static void logEvent(Context context, String str) {
            EventTracker.trackEvent(context, "ImportImage", str);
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

        public static void logRemove(Context context, String str) {
            // The suffix is appended as is, e.g. "photo" gives "remove_photo"; null gives
            // "remove_null".
            logEvent(context, "remove_" + str);
        }
    }

    public static class SettingsEvents {
        private static void logEvent(Context context, String str) {
            EventTracker.trackEvent(context, "Settings", str);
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
