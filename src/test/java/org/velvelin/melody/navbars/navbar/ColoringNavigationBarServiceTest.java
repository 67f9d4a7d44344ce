/*
 * Drives the overlay service under Robolectric. Each test stores a style and image name through
 * NavbarPrefs, then creates the service. It then checks three things: that the bar view was added
 * to the window manager, the drawable and background colour inside that view, and its window
 * layout parameters. Redraws are set off the way the app sets them off, by sending IMAGE_REFRESH
 * or ACTION_CONFIGURATION_CHANGED and then idling the main looper so the service's receivers run
 * before the assertions. Prefs written earlier in a test stay in force, so the order of writes,
 * broadcasts and checks matters.
 */
package org.velvelin.melody.navbars.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class ColoringNavigationBarServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Prefs are written before create() because the bar is already drawn from the stored style and
     * name once creation returns. The controller is returned so a test can destroy the service
     * later.
     */
    private ServiceController<ColoringNavigationBarService> start(int style, String name) {
        NavbarPrefs.setStyle(app, style);
        NavbarPrefs.setNavbarName(app, name);
        return Robolectric.buildService(ColoringNavigationBarService.class).create();
    }

    /**
     * Reads back the resource id that the bar image's drawable was created from, through
     * Robolectric's drawable shadow. This lets tests compare plain R.drawable ids.
     */
    private static int imageOf(ColoringNavigationBarService service) {
        ImageView image = (ImageView) service.navBarView.findViewById(R.id.iv_nav_bar);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static View background(ColoringNavigationBarService service) {
        return service.navBarView.findViewById(R.id.view_nav_bg);
    }

    /**
     * The cast throws if the background was never set to a plain colour. The zero-colour test
     * checks the type first for that reason.
     */
    private static int backgroundColor(ColoringNavigationBarService service) {
        return ((ColorDrawable) background(service).getBackground()).getColor();
    }

    /**
     * sendBroadcast only queues delivery. Idling the main looper runs the registered receivers, so
     * the overlay is redrawn before the caller asserts.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayShowsImageRefreshesAndStopsFromItsNotification() {
        ServiceController<ColoringNavigationBarService> controller = start(0, "nyan");
        ColoringNavigationBarService service = controller.get();
        WindowManager wm = service.windowManager;

        // Right after create, the bar view must be among the views held by the shadow window
        // manager.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.navBarView));
        assertEquals(R.drawable.navbar_image_nyan, imageOf(service));

        // The service runs in the foreground with an ongoing notification. Its first action is
        // used further down to stop the service.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // A broadcast with colorValue shows the background in that colour and also stores it, so
        // the pref ends up equal to the sent value.
        broadcast(new Intent("IMAGE_REFRESH").putExtra("colorValue", 0xFF00FF00));
        assertEquals(View.VISIBLE, background(service).getVisibility());
        assertEquals(0xFF00FF00, backgroundColor(service));
        assertEquals(0xFF00FF00, NavbarPrefs.getColor(app));

        // Without colorValue the receiver redraws from the stored prefs and ignores the name
        // extra. That is why style and name are stored before the broadcast.
        NavbarPrefs.setStyle(app, 0);
        NavbarPrefs.setNavbarName(app, "cherry");
        broadcast(new Intent("IMAGE_REFRESH").putExtra("name", "cherry"));
        assertEquals(R.drawable.navbar_image_cherry, imageOf(service));

        // PendingIntent.send declares a checked exception. It is rethrown as an assertion failure
        // that keeps the cause.
        try {
            notification.actions[0].actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The action is delivered on the main looper. After idling, the service must have stopped
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Destroying the service must remove the view from the window manager and unregister both
        // receivers. Empty receiver lists show that no later broadcast would reach it.
        controller.destroy();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.navBarView));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("IMAGE_REFRESH")).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CONFIGURATION_CHANGED)).isEmpty());
    }

    @Test
    public void otherStylesShowTheStoredColour() {
        // Style 1 hides the image and shows the background in the colour stored before start.
        NavbarPrefs.setColor(app, 0xFF112233);
        ColoringNavigationBarService service = start(1, "nyan").get();

        assertEquals(View.VISIBLE, background(service).getVisibility());
        assertEquals(View.INVISIBLE, service.navBarView.findViewById(R.id.iv_nav_bar).getVisibility());
        assertEquals(0xFF112233, backgroundColor(service));
    }

    @Test
    public void showColorOfZeroUsesTheStoredColourAndKeepsTheLastOneWhenNoneIsStored() {
        ColoringNavigationBarService service = start(0, "nyan").get();

        // With no colour stored, showColor(0) leaves the background untouched, so it is not a
        // ColorDrawable.
        service.showColor(0);
        assertFalse(background(service).getBackground() instanceof ColorDrawable);

        // A zero argument falls back to the stored colour. A stored zero counts as none, so
        // 0xFF0000FF, the last colour shown, stays.
        service.showColor(0xFF0000FF);
        NavbarPrefs.setColor(app, 0);
        service.showColor(0);
        assertEquals(0xFF0000FF, backgroundColor(service));

        // Once a nonzero colour is stored, showColor(0) switches to it.
        NavbarPrefs.setColor(app, 0xFFFF0000);
        service.showColor(0);
        assertEquals(0xFFFF0000, backgroundColor(service));
    }

    @Test
    public void portraitStripLiesAlongTheBottomEdge() {
        // In portrait the strip is as wide as the real display and as tall as the navigation bar.
        // It is anchored bottom-left with y set to minus its height, so a 48px bar gives y = -48.
        ColoringNavigationBarService service = start(0, "nyan").get();
        Point size = new Point();
        service.windowManager.getDefaultDisplay().getRealSize(size);
        int navbar = ScreenUtils.getNavigationBarHeight(app.getResources());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.navBarView.getLayoutParams();

        // A positive height keeps the size and offset checks below from passing trivially with
        // zero.
        assertTrue(navbar > 0);
        assertEquals(size.x, params.width);
        assertEquals(navbar, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals(-navbar, params.y);
        assertEquals(0, params.x);
        // The window is a system alert type that takes neither focus nor touches. The mask ignores
        // any other flags the service sets.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        assertEquals(flags, params.flags & flags);
    }

    @Test
    public void rotationToLandscapeRelaysTheStripAlongTheRightEdgeWithTheLandImage() {
        ColoringNavigationBarService service = start(0, "nyan").get();
        // Setting the shadow display's rotation and then broadcasting the configuration change is
        // the path a real rotation takes through the receiver, which reads the rotation, re-lays
        // the strip out and redraws.
        shadowOf(service.windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));

        Point size = new Point();
        service.windowManager.getDefaultDisplay().getRealSize(size);
        int navbar = ScreenUtils.getNavigationBarHeight(app.getResources());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.navBarView.getLayoutParams();
        // In landscape the roles swap: the strip is the bar's height wide and the full real
        // display height tall. It is anchored top-right with x = -navbar and y = minus the status
        // bar height, and it shows the _land variant of the image.
        assertEquals(navbar, params.width);
        assertEquals(size.y, params.height);
        assertEquals(Gravity.RIGHT | Gravity.TOP, params.gravity);
        assertEquals(-navbar, params.x);
        assertEquals(-ScreenUtils.getStatusBarHeight(app.getResources()), params.y);
        assertEquals(R.drawable.navbar_image_nyan_land, imageOf(service));

        // ROTATION_180 groups with portrait.
        shadowOf(service.windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        // Checking the gravity and the image is enough to show that the portrait branch ran again.
        broadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((WindowManager.LayoutParams) service.navBarView.getLayoutParams()).gravity);
        assertEquals(R.drawable.navbar_image_nyan, imageOf(service));
    }

    @Test
    public void aNameWithNoDrawableLeavesTheBarAsItWas() {
        ColoringNavigationBarService service = start(0, "nyan").get();
        // A stored name with no matching drawable leaves the previous image and its visibility as
        // they were, rather than blanking the bar.
        NavbarPrefs.setNavbarName(app, "no_such_image");
        broadcast(new Intent("IMAGE_REFRESH"));

        assertEquals(R.drawable.navbar_image_nyan, imageOf(service));
        assertEquals(View.VISIBLE, service.navBarView.findViewById(R.id.iv_nav_bar).getVisibility());
    }
}
