/*
 * Robolectric tests of ImageOutLineActivity. Each test drives the activity through its views and
 * then checks NavbarPrefs, the services the application started and the broadcasts it recorded.
 * The public static helpers read the image rows and the IMAGE_REFRESH intents, and they stay
 * public so other tests can reuse them; EmojiListFragmentTest calls lastRefresh. Each test builds
 * a fresh activity with setupActivity. The clock test changes the JVM's default time zone and
 * restores it in a finally block, so later tests see the real zone.
 */
package org.velvelin.melody.navbars.navbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velvelin.melody.navbars.navbar.ColoringNavigationBarService;
import org.velvelin.melody.navbars.navbar.MainActivityTest;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ImageOutLineActivityTest {
    /**
     * The application Robolectric gives each test; shadowOf on it exposes the recorded broadcasts
     * and started services that the assertions read.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    public static ViewGroup rows(android.app.Activity activity) {
        // The container whose children are the image rows, one per image in listed order; each
        // row's tag holds the image name that a tap stores.
        return (ViewGroup) activity.findViewById(R.id.ll_navbar_bg);
    }

    public static int imageOf(View row) {
        // Reads the resource id that the row's drawable was created from, through the Robolectric
        // shadow, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_item_navbar)).getDrawable()).getCreatedFromResId();
    }

    public static boolean checked(View row) {
        // Reads the row's radio state as it is at call time.
        return ((RadioButton) row.findViewById(R.id.btn_radio)).isChecked();
    }

    /** The last IMAGE_REFRESH sent, or null. */
    public static Intent lastRefresh(Application app) {
        // Walks the recorded broadcasts from newest to oldest, so the most recent IMAGE_REFRESH
        // wins over those sent by earlier taps in the same test.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("IMAGE_REFRESH".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** A row tap with the bar off enables it and starts the service; with it on, checks the row and redraws. */
    public static void assertRowTapSelectsItsImage(Application app, ViewGroup rows, int index) {
        // The caller must pass an index below the last row, because the row after it is tapped
        // too.
        View row = rows.getChildAt(index);
        String name = (String) row.getTag();
        // Seeds the state the first tap must undo: a custom image, the emoji bar flag and a
        // disabled bar, so the tap takes the enable-and-start path.
        NavbarPrefs.setLocalCustomImage(app, "custom.png");
        NavbarPrefs.setShowAndroidEmojiNavbar(app, true);
        NavbarPrefs.setEnabled(app, false);

        row.performClick();
        // After the tap, the row's tag is the stored name, the style is 0, the custom image is
        // emptied, the emoji bar is off and the bar is enabled.
        assertEquals(name, NavbarPrefs.getNavbarName(app));
        assertEquals(0, NavbarPrefs.getStyle(app));
        assertEquals("", NavbarPrefs.getLocalCustomImage(app));
        assertFalse(NavbarPrefs.isShowAndroidEmojiNavbar(app));
        assertTrue(NavbarPrefs.isEnabled(app));
        assertEquals(ColoringNavigationBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The bar is on now, so this tap starts no service; it sends IMAGE_REFRESH with the tapped
        // row's tag as its name extra.
        View other = rows.getChildAt(index + 1);
        other.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(other.getTag(), lastRefresh(app).getStringExtra("name"));
        // Only the second tapped row is checked, so checking one row clears every other.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(i == index + 1, checked(rows.getChildAt(i)));
        }
    }

    @Test
    public void rowsShowThePhoneImagesAndATapMakesTheRowsImageTheBars() {
        ImageOutLineActivity activity = Robolectric.setupActivity(ImageOutLineActivity.class);
        ViewGroup rows = rows(activity);

        // The default screen lists 30 rows, running from whitewinter to hipter; the wide-screen
        // test below gets 26, so the list depends on screen width.
        assertEquals(30, rows.getChildCount());
        assertEquals("whitewinter", rows.getChildAt(0).getTag());
        assertEquals(R.drawable.navbar_image_whitewinter, imageOf(rows.getChildAt(0)));
        assertEquals(R.drawable.navbar_image_hipter, imageOf(rows.getChildAt(29)));
        assertRowTapSelectsItsImage(app, rows, 7);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void screensOf600dpAndWiderListTheTabletImages() {
        ViewGroup rows = rows(Robolectric.setupActivity(ImageOutLineActivity.class));

        assertEquals(26, rows.getChildCount());
        assertEquals("shengdanshu", rows.getChildAt(2).getTag());
        assertEquals(R.drawable.navbar_image_shengdanshu, imageOf(rows.getChildAt(2)));
    }

    @Test
    public void showImageBarBoxStoresItsFlagAndAsksForARefresh() {
        ImageOutLineActivity activity = Robolectric.setupActivity(ImageOutLineActivity.class);
        CheckBox box = (CheckBox) activity.findViewById(R.id.show_imagebar);
        // The box starts checked, and opening the activity alone sends no refresh.
        assertTrue(box.isChecked());
        assertNull(lastRefresh(app));

        // Unchecking stores false for the image bar and broadcasts IMAGE_REFRESH with the name
        // refreshBar.
        box.performClick();
        assertFalse(NavbarPrefs.isShowImageBar(app));
        assertEquals("refreshBar", lastRefresh(app).getStringExtra("name"));
    }

    @Test
    public void clockShowsZeroPaddedHoursAndMinutesIn24HourFormOnlyWhenSetTo24() {
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now 15:05.
        long dayMillis = 24 * 60 * 60 * 1000L;
        // The offset is target time-of-day minus current UTC time-of-day. At 10:00 UTC (36,000,000
        // ms), the target 54,300,000 ms gives +18,300,000 ms (+5:05). At 20:00 UTC the difference
        // is negative and Java's % keeps the sign, giving -4:55. Either way UTC plus the offset
        // lands on 15:05.
        long offset = ((15 * 60 + 5) * 60 * 1000L - System.currentTimeMillis() % dayMillis) % dayMillis;
        // The absolute offset stays below one day, 86,400,000 ms, so the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "at-15-05"));
        try {
            // With no TIME_12_24 value the clock shows 03:05, the same as the 12 setting; only 24
            // gives 15:05. Hours are zero-padded in both forms.
            assertEquals("03:05", clockOf(Robolectric.setupActivity(ImageOutLineActivity.class)));
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
            assertEquals("03:05", clockOf(Robolectric.setupActivity(ImageOutLineActivity.class)));
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
            assertEquals("15:05", clockOf(Robolectric.setupActivity(ImageOutLineActivity.class)));
        } finally {
            // Restores the real zone even when an assertion fails, so later tests in the same JVM
            // are unaffected.
            TimeZone.setDefault(zone);
        }
    }

    private static String clockOf(android.app.Activity activity) {
        // The text of the time view.
        return ((TextView) activity.findViewById(R.id.tv_showtime)).getText().toString();
    }

    @Test
    public void everyThirdStartShowsTheRatingPromptAndUpCloses() {
        // The start count carries across these three activities in the shared application, so no
        // dialog shows after two starts and one shows after the third. This matches the cycle of
        // three checked in PromptCounterTest.
        Robolectric.setupActivity(ImageOutLineActivity.class);
        Robolectric.setupActivity(ImageOutLineActivity.class);
        MainActivityTest.idle(900);
        assertFalse(MainActivityTest.dialogShowing());
        ImageOutLineActivity third = Robolectric.setupActivity(ImageOutLineActivity.class);
        MainActivityTest.idle(900);
        assertTrue(MainActivityTest.dialogShowing());

        // The Home menu item finishes the activity, and the activity has a support action bar.
        shadowOf(third).clickMenuItem(android.R.id.home);
        assertTrue(third.isFinishing());
        assertNotNull(third.getSupportActionBar());
    }
}
