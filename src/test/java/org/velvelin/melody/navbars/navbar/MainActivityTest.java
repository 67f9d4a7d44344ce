/*
 * Exercises the home screen: the enable switch starting and stopping the overlay service, the
 * palette and image sections, the share and rate menu items, and the rating prompt on some starts.
 * The helpers advance the main looper by simulated time, read a section's radio button, fake
 * installed store activities and search a dialog's views for the colour pad. installStore, idle
 * and dialogShowing are public static so other tests can reuse them. Prefs and the queues of
 * started services persist within a test, so each check depends on the actions before it.
 */
package org.velvelin.melody.navbars.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;
import org.velvelin.melody.navbars.navbar.e.PromptCounter;
import org.velvelin.melody.navbars.navbar.widget.ColorPattleView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * idleFor runs tasks posted with delays up to the given time. idle(0) flushes pending work,
     * and idle(900) lets a delayed dialog appear.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean sectionChecked(MainActivity activity, int sectionId) {
        // The first child of each section must be its RadioButton, otherwise the cast fails.
        return ((RadioButton) ((ViewGroup) activity.findViewById(sectionId)).getChildAt(0)).isChecked();
    }

    /** Lets the store's market and web addresses resolve to an activity, as an installed app would. */
    public static void installStore(String scheme) {
        // Adds one fake component per scheme. With checkActivities(true), startActivity fails for
        // any intent that nothing resolves, so the scheme added here decides which rate address
        // can open.
        ComponentName store = new ComponentName("store." + scheme, "store.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        // addIntentFilterForActivity declares a checked exception, which is rethrown as an
        // assertion failure.
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static boolean dialogShowing() {
        // getLatestDialog is null until some dialog has been shown, hence the null check.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * A depth-first search that includes the root. It returns the first view of the type, or null
     * when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchStoresTheFlagAndStartsOrStopsTheService() {
        // With no flag stored, launching the screen starts the service.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(ColoringNavigationBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Each click toggles the stored flag and stops or starts the service to match.
        activity.findViewById(R.id.sw_enable_navbar).performClick();
        assertFalse(NavbarPrefs.isEnabled(app));
        assertEquals(ColoringNavigationBarService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.sw_enable_navbar).performClick();
        assertTrue(NavbarPrefs.isEnabled(app));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void launchWithTheFlagOffStopsTheService() {
        // With the flag stored as off, launching starts nothing and stops the service.
        NavbarPrefs.setEnabled(app, false);
        Robolectric.setupActivity(MainActivity.class);

        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paletteOpensTheColourPadAndAPickedColourReachesTheRunningBar() {
        // The service is created first so that its IMAGE_REFRESH receiver is registered when the
        // picked colour is broadcast.
        ColoringNavigationBarService service = Robolectric.buildService(ColoringNavigationBarService.class).create().get();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The click checks the palette section, unchecks the image section and opens the colour
        // pad dialog. idle(0) lets the dialog show.
        activity.findViewById(R.id.ll_pattle).performClick();
        idle(0);
        assertTrue(sectionChecked(activity, R.id.ll_pattle));
        assertFalse(sectionChecked(activity, R.id.ll_image));
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());

        ColorPattleView colorPad = find(pad.getWindow().getDecorView(), ColorPattleView.class);
        // The pad is drawn into a bitmap under native graphics before being touched, so the press
        // and release at (5, 5) have drawn content to pick from.
        colorPad.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                colorPad.getWidth(), colorPad.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        colorPad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        colorPad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);

        // The listener stores style 1 and the background flag. Its broadcast reaches the running
        // service, which stores the colour and paints the background with it.
        assertEquals(1, NavbarPrefs.getStyle(app));
        assertTrue(NavbarPrefs.isShowBgNavbar(app));
        assertEquals(0xFFE53935, NavbarPrefs.getColor(app));
        View background = service.navBarView.findViewById(R.id.view_nav_bg);
        assertEquals(0xFFE53935, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void imageSectionOpensTheImageChooserAndIsHighlighted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Tapping the image section starts the activity package's ImageOutLineActivity and leaves
        // only that section checked.
        activity.findViewById(R.id.ll_image).performClick();

        assertEquals(org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sectionChecked(activity, R.id.ll_image));
        assertFalse(sectionChecked(activity, R.id.ll_pattle));
    }

    @Test
    public void shareSendsTheAppNameAndTextAndRateOpensTheStore() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Share wraps an ACTION_SEND intent in a chooser. The subject is the app name and the text
        // is the share message string.
        shadowOf(activity).clickMenuItem(R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.setting_share_msg_content), share.getStringExtra(Intent.EXTRA_TEXT));

        // From here on an unresolved start fails, so rate can only reach the market address
        // because a market handler is faked.
        shadowOf(app).checkActivities(true);
        installStore("market");
        shadowOf(activity).clickMenuItem(R.id.nav_rate);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebAddressWithoutAMarketApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With only an http handler present, rate falls back to the web store address built from
        // the package name.
        shadowOf(app).checkActivities(true);
        installStore("http");

        shadowOf(activity).clickMenuItem(R.id.nav_rate);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void everyThirdStartShowsTheRatingPromptAndRateTurnsItOffForGood() {
        // The image screen's start counts too: main, image, then main again is the third start.
        // The first two show nothing even after 2 s.
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivity.class);
        idle(2000);
        assertFalse(dialogShowing());

        MainActivity third = Robolectric.setupActivity(MainActivity.class);
        // On the third start the prompt is not shown at once, only after a delay of at most 900
        // ms.
        assertFalse(dialogShowing());
        idle(900);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // Rate closes the prompt and opens the market address. checkActivities is off in this
        // test, so no store needs to be faked.
        prompt.findViewById(R.id.btn_comment_rate).performClick();
        idle(200);
        assertFalse(prompt.isShowing());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(third).getNextStartedActivity().getData());

        // After rate, six more starts, two full cycles of three, never make the prompt due again.
        for (int i = 0; i < 6; i++) {
            Robolectric.setupActivity(MainActivity.class);
            assertFalse(PromptCounter.shouldShowPrompt(app));
        }
    }

    @Test
    public void laterStartsTheCountAgain() {
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        idle(900);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Later closes the prompt and restarts the count: the next two starts show nothing, and
        // the third one shows it again.
        prompt.findViewById(R.id.btn_comment_later).performClick();
        idle(200);
        assertFalse(prompt.isShowing());

        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        idle(900);
        assertFalse(dialogShowing());
        Robolectric.setupActivity(MainActivity.class);
        idle(900);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
