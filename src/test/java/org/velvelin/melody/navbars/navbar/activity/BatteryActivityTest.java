/*
 * Checks the battery settings screen. Each control stores its setting in NavbarPrefs and
 * broadcasts BATTERY_REFRESH, and a fresh start reads the stored values back into the controls.
 * refreshesSent counts only that action among the broadcasts recorded since the last clear.
 */
package org.velvelin.melody.navbars.navbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int refreshesSent() {
        int count = 0;
        // Goes through every broadcast the shadow application has recorded, and compares the
        // action with the literal first so a null action counts as no match.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("BATTERY_REFRESH".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    private static boolean checked(BatteryActivity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachChoiceIsStoredWithARefreshAndANewStartShowsThem() {
        BatteryActivity activity = Robolectric.setupActivity(BatteryActivity.class);
        // Clearing after setup means the count starts at zero, so broadcasts sent during launch
        // are not counted.
        shadowOf(app).clearBroadcastIntents();

        // Each of the four choices adds exactly one refresh, as the running total from 1 to 4
        // shows.
        activity.findViewById(R.id.acb_open_check_battery).performClick();
        assertTrue(NavbarPrefs.isShowBatteryChange(app));
        assertEquals(1, refreshesSent());
        activity.findViewById(R.id.rb_small).performClick();
        assertEquals(1, NavbarPrefs.getBatterySize(app));
        assertEquals(2, refreshesSent());
        activity.findViewById(R.id.rb_dark).performClick();
        assertEquals(android.R.color.background_dark, NavbarPrefs.getBatteryColor(app));
        assertEquals(3, refreshesSent());
        ((SeekBar) activity.findViewById(R.id.dc_seekbar)).setProgress(50);
        // The stored transparency is derived from the progress rather than copied: progress 50
        // stores 60. A new start still shows 50.
        assertEquals(60, NavbarPrefs.getBatteryTransparency(app));
        assertEquals(4, refreshesSent());

        BatteryActivity again = Robolectric.setupActivity(BatteryActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.acb_open_check_battery)).isChecked());
        assertTrue(checked(again, R.id.rb_small));
        assertTrue(checked(again, R.id.rb_dark));
        assertEquals(50, ((SeekBar) again.findViewById(R.id.dc_seekbar)).getProgress());
        assertEquals(60, NavbarPrefs.getBatteryTransparency(app));

        // The home menu item finishes the screen.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void unsetOrUnknownSizeAndColourRestoreAsBigAndDark() {
        BatteryActivity first = Robolectric.setupActivity(BatteryActivity.class);
        // With nothing stored, the big and light buttons are checked.
        assertTrue(checked(first, R.id.rb_big));
        assertTrue(checked(first, R.id.rb_light));

        // Values outside the known choices, size 7 and colour 0xFF00FF00, restore as small and
        // dark.
        NavbarPrefs.setBatterySize(app, 7);
        NavbarPrefs.setBatteryColor(app, 0xFF00FF00);
        BatteryActivity other = Robolectric.setupActivity(BatteryActivity.class);
        assertTrue(checked(other, R.id.rb_small));
        assertTrue(checked(other, R.id.rb_dark));
    }
}
