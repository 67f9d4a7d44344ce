/*
 * Keeps an overlay window over the system navigation bar that shows either a drawable image or a
 * solid color, according to the stored style. onCreate registers the stop, configuration-change
 * and image-refresh receivers, and inflates the overlay. It then lets applyRotation build
 * layoutParams for the current rotation, adds the view with them, fills it through updateNavBar
 * and goes foreground with a notification. The rotation and layoutParams fields carry state
 * between these steps, so applyRotation has to run before addView. onDestroy unregisters the
 * receivers and removes the overlay.
 */
package org.velvelin.melody.navbars.navbar;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;

/**
 * Service class to show color navigation bar
 */
public class ColoringNavigationBarService extends Service {

    /**
     * Last display rotation read, one of the Surface.ROTATION_ constants; set in onCreate,
     * overwritten by buildImageName and read by applyRotation to pick a layout.
     */
    int rotation;
    WindowManager windowManager;
    View navBarView;
    private ImageView navBarImage;
    private View navBarBackground;
    private Point screenSize = new Point();
    /**
     * Rebuilt on each applyRotation call; onCreate hands it to addView, so it must be set before
     * that.
     */
    WindowManager.LayoutParams layoutParams;

    private StopServiceReceiver stopReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerStopReceiver();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

        IntentFilter imageRefreshFilter = new IntentFilter();
        // Broadcasts with the plain action string IMAGE_REFRESH are delivered to imageReceiver.
        imageRefreshFilter.addAction("IMAGE_REFRESH");
        registerReceiver(imageReceiver, imageRefreshFilter);

        navBarView = LayoutInflater.from(this).inflate(R.layout.navbar, null, false);
        navBarImage = (ImageView) navBarView.findViewById(R.id.iv_nav_bar);
        navBarBackground = navBarView.findViewById(R.id.view_nav_bg);

        rotation = windowManager.getDefaultDisplay().getRotation();

        applyRotation();

        windowManager.addView(navBarView, layoutParams);

        updateNavBar();
        startForegroundNotification();

    }

    /**
     * Builds the drawable name from the stored name and the current rotation: for a stored name
     * "nyan", ROTATION_0 or ROTATION_180 gives "navbar_image_nyan", while ROTATION_90 or
     * ROTATION_270 gives "navbar_image_nyan_land".
     */
    private String buildImageName() {
        rotation = windowManager.getDefaultDisplay().getRotation();
        String prefixImageName = NavbarPrefs.getNavbarName(this);
        boolean isPortraitOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        if (!isPortraitOrientation) {
            prefixImageName += "_land";
        }
        return "navbar_image_" + prefixImageName;
    }


    public BroadcastReceiver configReceiver = new ConfigurationReceiver(this);

    final void updateNavBar() {
        // mode 0 shows an image, any other mode a plain color
        if (NavbarPrefs.getStyle(this) == 0) {
            showImage(ScreenUtils.getDrawableId(buildImageName()));
        } else {
            showColor(NavbarPrefs.getColor(this));
        }
    }

    BroadcastReceiver imageReceiver = new ImageRefreshReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForegroundNotification();
        // stopReceiver is null only if onCreate never reached registerStopReceiver.
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
        }
        unregisterReceiver(configReceiver);
        unregisterReceiver(imageReceiver);
        windowManager.removeView(navBarView);

    }

    final void showImage(int imageRsrc) {
        // 0 means no drawable matched the name, so the current image or color stays as it is.
        if (imageRsrc != 0) {
            navBarBackground.setVisibility(View.INVISIBLE);
            navBarImage.setVisibility(View.VISIBLE);
            navBarImage.setImageResource(imageRsrc);
        }
    }

    /**
     * A nonzero color becomes the stored preference, and zero falls back to the stored one. The
     * background is made visible either way, but its color is set only when the result is nonzero,
     * so with nothing stored it keeps its previous color.
     */
    final void showColor(int color) {
        navBarBackground.setVisibility(View.VISIBLE);
        navBarImage.setVisibility(View.INVISIBLE);
        if (color != 0) {
            NavbarPrefs.setColor(this, color);
        } else {
            color = NavbarPrefs.getColor(this);
        }
        if (color != 0) navBarBackground.setBackgroundColor(color);
    }

    void applyRotation() {
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        // ROTATION_180 falls through to the portrait case and ROTATION_270 to the default, so both
        // upright rotations share one layout and both sideways ones share the other.
        switch (rotation) {
            case Surface.ROTATION_180:
                Log.d("onOrientationChanged", ">> ROTATION_180");
            case Surface.ROTATION_0:
                // portrait
                Log.d("onOrientationChanged", "ROTATION_0");
                applyRotation0Layout();

                break;
            case Surface.ROTATION_270:
                Log.d("onOrientationChanged", ">> ROTATION_270");
            default: // landscape
                Log.d("onOrientationChanged", "ROTATION_90");
                applyRotation90Layout();
                break;

        }
    }

    /**
     * Portrait: a strip as wide as the real screen and as tall as the navigation bar, pinned
     * bottom-left. With bottom gravity a positive y moves up, so the negative bar height shifts
     * the strip down by one bar height; FLAG_LAYOUT_NO_LIMITS lets it go past the usual bounds.
     * NOT_FOCUSABLE and NOT_TOUCHABLE pass input to the windows underneath.
     */
    void applyRotation0Layout() {
        Log.d("onOrientationChanged", "setWindowManagerParamsTopRight");
        int w = screenSize.x;
        int h = ScreenUtils.getNavigationBarHeight(getResources());
        int t = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        int f = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        int fx = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        int pf = PixelFormat.TRANSLUCENT;

        layoutParams = new WindowManager.LayoutParams(
                w,
                h,
                t,
                f | fx,
                pf);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.y = -ScreenUtils.getNavigationBarHeight(getResources());
        layoutParams.x = 0;
        // On the first call from onCreate navBarView is not attached yet, so this throws and the
        // catch keeps layoutParams available for addView.
        try {
            windowManager.updateViewLayout(navBarView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape: a vertical strip as wide as the navigation bar height and as tall as the real
     * screen, pinned top-right. The negative x shifts it right by one bar width, and the negative
     * y shifts it up by the status bar height.
     */
    void applyRotation90Layout() {
        Log.d("onOrientationChanged", "setWindowManagerParamsTopRight");
        int w = ScreenUtils.getNavigationBarHeight(getResources());
        int h = screenSize.y;
        int t = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        int f = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        int fx = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        int pf = PixelFormat.TRANSLUCENT;

        layoutParams = new WindowManager.LayoutParams(
                w,
                h,
                t,
                f | fx,
                pf);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.y = -ScreenUtils.getStatusBarHeight(getResources());
        layoutParams.x = -ScreenUtils.getNavigationBarHeight(getResources());
        try {
            windowManager.updateViewLayout(navBarView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ongoing, minimum-priority notification. Tapping it opens MainActivity, and its Stop Service
     * action broadcasts packageName + "_StopService", the action registerStopReceiver listens for.
     */
    private Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.app_name) + " is active");

        builder.setContentText("Tap here to configure");
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setCategory("service");

        final Intent mainIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        Intent i = new Intent();
        i.setAction(getPackageName() + "_StopService");
        builder.addAction(0, "Stop Service", PendingIntent.getBroadcast(this, 111, i, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    private void startForegroundNotification() {
        startForeground(-1, buildNotification());
    }

    private void stopForegroundNotification() {
        stopForeground(true);
    }


    private void registerStopReceiver() {
        stopReceiver = new StopServiceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getPackageName() + "_StopService");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(stopReceiver, intentFilter);
    }

    class StopServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // stopSelf leads to onDestroy, which unregisters this receiver and removes the
            // overlay.
            if (intent != null
                    && !TextUtils.isEmpty(intent.getAction())
                    && intent.getAction().equals(getPackageName() + "_StopService")) {

                stopSelf();
            }
        }
    }
}
