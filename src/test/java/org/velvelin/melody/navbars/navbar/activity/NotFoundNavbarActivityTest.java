/*
 * Robolectric test that NotFoundNavbarActivity shows its close view, tints the status bar with
 * colorPrimaryDark, and finishes when that view is clicked.
 */
package org.velvelin.melody.navbars.navbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velvelin.melody.navbars.navbar.R;

@RunWith(RobolectricTestRunner.class)
public class NotFoundNavbarActivityTest {
    @Test
    public void showsTheNoticeAndCloseFinishes() {
        NotFoundNavbarActivity activity = Robolectric.setupActivity(NotFoundNavbarActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_closeapp).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());

        // performClick runs the listener at once, so the activity is already finishing on the next
        // line.
        activity.findViewById(R.id.tv_closeapp).performClick();
        assertTrue(activity.isFinishing());
    }
}
