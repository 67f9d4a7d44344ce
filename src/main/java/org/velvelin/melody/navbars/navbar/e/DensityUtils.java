package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;

public class DensityUtils {
    /**
     * Converts dp to pixels with the display density, rounded, e.g. 20dp at density 3 gives 60.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
