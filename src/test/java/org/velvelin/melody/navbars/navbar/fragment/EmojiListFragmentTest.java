/*
 * Robolectric tests of EmojiListFragment, whose rows come from EmojiCatalog, together with public
 * helpers that EmojiDbFragmentTest shares. show hosts a fragment in Host, a bare support activity
 * that implements ActionCallback and counts onAction calls, and returns the fragment's emoji list.
 * The tap helper drives rows and checks NavbarPrefs, started services and IMAGE_REFRESH
 * broadcasts. It reaches the counter by casting the list's context to Host.
 */
package org.velvelin.melody.navbars.navbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velvelin.melody.navbars.navbar.ColoringNavigationBarService;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.activity.ImageOutLineActivityTest;
import org.velvelin.melody.navbars.navbar.d.ActionCallback;
import org.velvelin.melody.navbars.navbar.e.DensityUtils;
import org.velvelin.melody.navbars.navbar.e.EmojiCatalog;
import org.velvelin.melody.navbars.navbar.e.NavbarPrefs;

@RunWith(RobolectricTestRunner.class)
public class EmojiListFragmentTest {

    /** The host's part: a plain support activity that counts the fragment's calls. */
    public static class Host extends FragmentActivity implements ActionCallback {
        /**
         * Counts onAction calls from the fragment; the tap helper loops until this leaves 0.
         */
        public int actions;

        @Override
        public void onAction() {
            actions++;
        }
    }

    public static ListView show(Fragment fragment) {
        // visible() attaches the window before the fragment is added.
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        // commitNow runs the transaction at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (ListView) fragment.getView().findViewById(R.id.list_emoji);
    }

    public static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call, so checks read the
        // adapter's state at call time rather than a view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static boolean checked(ListView list, int position) {
        return ((RadioButton) row(list, position).findViewById(R.id.btn_radio)).isChecked();
    }

    /**
     * Taps rows[0], then rows[1] once the bar is on, and the last row until the host has been told
     * once: the tap count at that moment is returned.
     */
    public static int assertTapsMakeTheRowTheBarsEmoji(ListView list, String firstKey, String secondKey) {
        // Seeds a disabled bar with the image bar on, both of which the first tap must reverse.
        Application app = RuntimeEnvironment.getApplication();
        NavbarPrefs.setEnabled(app, false);
        NavbarPrefs.setShowImageBar(app, true);
        // The cast holds only for lists placed by show, whose context is a Host.
        Host host = (Host) list.getContext();

        // Row 1 is tapped first, skipping row 0, which is the placeholder in the stored-emoji
        // list. The tap stores the row's key, sets style 3, turns the emoji bar on and the image
        // bar off, enables the bar and starts the service.
        row(list, 1).performClick();
        assertEquals(firstKey, NavbarPrefs.getSaveAndroidEmojiKey(app));
        assertEquals(3, NavbarPrefs.getStyle(app));
        assertTrue(NavbarPrefs.isShowAndroidEmojiNavbar(app));
        assertFalse(NavbarPrefs.isShowImageBar(app));
        assertTrue(NavbarPrefs.isEnabled(app));
        assertEquals(ColoringNavigationBarService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(checked(list, 1));

        // The bar is on now, so no service starts; an IMAGE_REFRESH with androidEmoji true is sent
        // instead, and the check moves from row 1 to row 2.
        row(list, 2).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(ImageOutLineActivityTest.lastRefresh(app).getBooleanExtra("androidEmoji", false));
        assertEquals(secondKey, NavbarPrefs.getSaveAndroidEmojiKey(app));
        assertTrue(checked(list, 2));
        assertFalse(checked(list, 1));

        // Counts the two taps already made; the cap of 20 ends the loop and returns 20 if the host
        // is never told.
        int taps = 2;
        while (host.actions == 0 && taps < 20) {
            row(list, 1).performClick();
            taps++;
        }
        return taps;
    }

    @Test
    public void rowsComeFromTheCatalogAndATapMakesTheRowTheBarsEmoji() {
        EmojiListFragment fragment = new EmojiListFragment();
        ListView list = show(fragment);
        // The list shows one row per catalog entry.
        assertEquals(EmojiCatalog.getEmojiList().size(), list.getAdapter().getCount());

        View row = row(list, 3);
        // For each catalog entry, index 0 is the stored key, index 1 shows in the left1 view and
        // index 4 in the right2 view.
        String[] mdr = EmojiCatalog.getEmojiList().get(3);
        TextView left1 = (TextView) row.findViewById(R.id.tv_left1);
        assertEquals(mdr[1], left1.getText().toString());
        assertEquals(mdr[4], ((TextView) row.findViewById(R.id.tv_right2)).getText().toString());
        // Measures at exactly 1000 px wide with unbounded height, then lays out, so the views have
        // real sizes: both left1's width and right1's height are 40dp converted to px.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        assertEquals(DensityUtils.dpToPx(list.getContext(), 40), left1.getWidth());
        assertEquals(DensityUtils.dpToPx(list.getContext(), 40), row.findViewById(R.id.tv_right1).getHeight());

        int taps = assertTapsMakeTheRowTheBarsEmoji(list, EmojiCatalog.getEmojiList().get(1)[0],
                EmojiCatalog.getEmojiList().get(2)[0]);
        // With the catalog rows, the host is first told on the 5th tap.
        assertEquals(5, taps);

        // Back from the back stack, the fragment makes its view again and lists each row once.
        FragmentManager manager = ((Host) list.getContext()).getSupportFragmentManager();
        // Replacing the fragment onto the back stack and popping it makes the fragment build its
        // view again; the unchanged count shows rows are not appended a second time.
        manager.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
        list = (ListView) fragment.getView().findViewById(R.id.list_emoji);
        assertEquals(EmojiCatalog.getEmojiList().size(), list.getAdapter().getCount());
    }
}
