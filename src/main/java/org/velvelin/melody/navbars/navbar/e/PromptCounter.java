/*
 * Tracks a launch counter and dialog flags in the "crazyemoj_grid_send_perf" file through
 * PrefsHelper, and decides when a prompt is due. shouldShowPrompt is true only when the
 * show_dialog flag, which defaults to true, is set and the counter reads exactly 3.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;

public class PromptCounter {
    /**
     * Stored values of 4 or more read back as 1. Repeated increments from 0 therefore read 0, 1,
     * 2, 3; the next increment stores 4, which reads as 1, and the count then cycles 2, 3, 1. So
     * the prompt condition comes round every third increment.
     */
    public static long getStartCount(Context context) {
        long longPref = PrefsHelper.getLongPref(context, "crazyemoj_grid_send_perf", "start_time", 0);
        if (longPref >= 4) {
            return 1;
        }
        return longPref;
    }

    public static void incrementStartCount(Context context) {
        PrefsHelper.putLongPref(context, "crazyemoj_grid_send_perf", "start_time", getStartCount(context) + 1);
    }

    public static void markShareSaveShown(Context context) {
        PrefsHelper.putLongPref(context, "crazyemoj_grid_send_perf", "share_save_start_time", 0);
        PrefsHelper.putBooleanPref(context, "crazyemoj_grid_send_perf", "share_save_dialog", true);
    }

    public static void resetShareSaveState(Context context) {
        PrefsHelper.putLongPref(context, "crazyemoj_grid_send_perf", "share_save_start_time", -1);
        PrefsHelper.putBooleanPref(context, "crazyemoj_grid_send_perf", "share_save_dialog", false);
        PrefsHelper.putBooleanPref(context, "crazyemoj_grid_send_perf", "show_dialog", false);
    }

    public static void markDialogShown(Context context) {
        PrefsHelper.putLongPref(context, "crazyemoj_grid_send_perf", "start_time", 0);
        PrefsHelper.putBooleanPref(context, "crazyemoj_grid_send_perf", "show_dialog", true);
    }

    private static boolean shouldShowDialog(Context context) {
        return PrefsHelper.getBooleanPref(context, "crazyemoj_grid_send_perf", "show_dialog", true);
    }

    public static boolean shouldShowPrompt(Context context) {
        return shouldShowDialog(context) && getStartCount(context) == 3;
    }

    /**
     * Writing -1 and clearing show_dialog stops prompts. The counter climbs again from -1, but
     * shouldShowPrompt stays false until markDialogShown sets the flag back to true.
     */
    public static void resetStartState(Context context) {
        PrefsHelper.putLongPref(context, "crazyemoj_grid_send_perf", "start_time", -1);
        PrefsHelper.putBooleanPref(context, "crazyemoj_grid_send_perf", "show_dialog", false);
        PrefsHelper.putBooleanPref(context, "crazyemoj_grid_send_perf", "share_save_dialog", false);
    }
}
