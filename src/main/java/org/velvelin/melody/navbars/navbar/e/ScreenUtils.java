/*
 * Reads screen and system-bar sizes, resolves drawable IDs by name, and builds overlay window
 * parameters; each method is independent and keeps no state.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.velvelin.melody.navbars.navbar.R;

public class ScreenUtils {
    /**
     * The context must be an Activity, since it is cast to one. The real display size includes
     * system decorations and getMetrics excludes them, so any positive difference means a bar is
     * present; for example, a real height of 2340 against 2214 gives true.
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return realWidth - displayMetrics.widthPixels > 0 || realHeight - displayMetrics.heightPixels > 0;
    }

    public static int getNavigationBarHeight(Resources resources) {
        // Looks up the framework dimen by name, and returns 0 when the platform does not define
        // it.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            Log.d("getNavigationBarHeight", "getNavigationBarHeight: " + resources.getDimensionPixelSize(identifier));
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static int getStatusBarHeight(Resources resources) {
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Sixty percent of the navigation bar height; for example, 126 px gives 75.6.
     */
    public static float getScaledNavbarHeight(Resources resources) {
        return getNavigationBarHeight(resources) * 0.6f;
    }

    /**
     * The shorter screen side in pixels, which is the same in portrait and landscape.
     */
    public static int getScreenMinSize(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Reads the generated R.drawable fields by reflection, so the name must match a drawable
     * resource name exactly. An unknown name logs an error and returns 0.
     */
    public static int getDrawableId(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR", "PICTURE NOT　FOUND！");
            return 0;
        }
    }

    /**
     * Builds a non-touchable 1x0 system overlay that lets touches pass through. atTop true anchors
     * it top-start; false anchors it to the bottom.
     */
    public static WindowManager.LayoutParams createOverlayLayoutParams(boolean atTop) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int gravity = Gravity.TOP | Gravity.START;
        if (!atTop) {
            gravity = Gravity.BOTTOM;
        }
        layoutParams.gravity = gravity;
        layoutParams.height = 0;
        layoutParams.width = 1;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        return layoutParams;
    }
}
