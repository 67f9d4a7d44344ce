/*
 * Checks the colour palette screen. The preview tint starts at the stored colour, a press on the
 * pad only previews a colour, and a release picks it. The select button or the confirm menu item
 * then store style 1 with the background shown and broadcast the colour. setUp stores style 0, no
 * background and a custom image, so each path's changes can be seen. The last IMAGE_REFRESH is
 * read through a helper of ImageOutLineActivityTest.
 */
package org.velvelin.melody.navbars.navbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPattleActivityTest {
    /**
     * The colour the pad gives at the touched spot, (10, 10).
     */
    private static final int PAD_COLOUR = 0xFFE53935;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NavbarPrefs.setStyle(app, 0);
        NavbarPrefs.setShowBgNavbar(app, false);
        NavbarPrefs.setLocalCustomImage(app, "custom.png");
    }

    private static int preview(ColorPattleActivity activity) {
        // The preview shows its colour through the background tint, not through a background
        // drawable.
        return activity.findViewById(R.id.navbar_selected).getBackgroundTintList().getDefaultColor();
    }

    private static void touch(View pad, int action) {
        long now = SystemClock.uptimeMillis();
        // Press and release use the same time and the same spot, so only the action differs.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Starts the screen, draws its pad and presses on it; the colour is previewed, not yet picked. */
    private ColorPattleActivity pressOnThePad() {
        // visible() gives the pad a laid-out size for the bitmap. With no colour stored, the
        // preview starts black.
        ColorPattleActivity activity = Robolectric.buildActivity(ColorPattleActivity.class).setup().visible().get();
        assertEquals(Color.BLACK, preview(activity));
        View pad = activity.findViewById(R.id.color_padview);
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(pad, MotionEvent.ACTION_DOWN);
        assertEquals(PAD_COLOUR, preview(activity));
        return activity;
    }

    private void assertColourSent() {
        assertEquals(1, NavbarPrefs.getStyle(app));
        assertTrue(NavbarPrefs.isShowBgNavbar(app));
        assertEquals(PAD_COLOUR, ImageOutLineActivityTest.lastRefresh(app).getIntExtra("colorValue", 0));
    }

    @Test
    public void selectSendsThePickedColourAndKeepsTheCustomImage() {
        // Until a colour is picked, the select button sends the stored one that the preview shows.
        NavbarPrefs.setColor(app, 0xFF112233);
        // With a colour stored and nothing picked, the preview shows that colour and select sends
        // it.
        ColorPattleActivity activity = Robolectric.setupActivity(ColorPattleActivity.class);
        assertEquals(0xFF112233, preview(activity));
        activity.findViewById(R.id.btn_select_color).performClick();
        assertEquals(0xFF112233, ImageOutLineActivityTest.lastRefresh(app).getIntExtra("colorValue", 0));
        // Clearing the stored colour lets the next check tell "sent the stored zero" apart from
        // "sent the pressed colour", since the extra is read with -1 as its default.
        NavbarPrefs.setColor(app, 0);

        activity = pressOnThePad();
        activity.findViewById(R.id.btn_select_color).performClick();
        // Only a release picks: a press alone sends the stored colour, here none.
        assertEquals(0, ImageOutLineActivityTest.lastRefresh(app).getIntExtra("colorValue", -1));

        activity = pressOnThePad();
        // A release after the press picks the previewed colour. Select then sends it, keeps the
        // custom image and finishes the screen.
        touch(activity.findViewById(R.id.color_padview), MotionEvent.ACTION_UP);
        activity.findViewById(R.id.btn_select_color).performClick();
        assertColourSent();
        assertEquals("custom.png", NavbarPrefs.getLocalCustomImage(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmAlsoClearsTheCustomImageAndUpCloses() {
        ColorPattleActivity activity = pressOnThePad();
        touch(activity.findViewById(R.id.color_padview), MotionEvent.ACTION_UP);
        // Confirm sends the colour the same way, but it also clears the custom image.
        shadowOf(activity).clickMenuItem(R.id.confirm_ok);
        assertColourSent();
        assertEquals("", NavbarPrefs.getLocalCustomImage(app));
        assertTrue(activity.isFinishing());

        ColorPattleActivity other = Robolectric.setupActivity(ColorPattleActivity.class);
        // Up finishes the screen even when no colour was picked.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }
}
