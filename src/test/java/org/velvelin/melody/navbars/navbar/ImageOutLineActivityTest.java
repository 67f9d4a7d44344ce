/*
 * Checks ImageOutLineActivity using helpers imported from the test of the same name in the
 * activity package. The screen builds sixteen rows: the first is tagged colors and the last shows
 * the hipter drawable. A tap on row 3 goes through the shared selection check, and back finishes
 * the screen.
 */
package org.velvelin.melody.navbars.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivityTest.assertRowTapSelectsItsImage;
import static org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivityTest.imageOf;
import static org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivityTest.rows;

@RunWith(RobolectricTestRunner.class)
public class ImageOutLineActivityTest {
    @Test
    public void sixteenRowsAndATapMakesTheRowsImageTheBarsThenBackCloses() {
        ImageOutLineActivity activity = Robolectric.setupActivity(ImageOutLineActivity.class);
        // The rows container comes from the shared helper, so the counts and tags below depend on
        // the layout it looks up.
        ViewGroup rows = rows(activity);

        assertEquals(16, rows.getChildCount());
        assertEquals("colors", rows.getChildAt(0).getTag());
        assertEquals(R.drawable.navbar_image_hipter, imageOf(rows.getChildAt(15)));
        assertRowTapSelectsItsImage(RuntimeEnvironment.getApplication(), rows, 3);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
