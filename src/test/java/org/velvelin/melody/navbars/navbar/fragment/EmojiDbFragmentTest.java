/*
 * Robolectric tests of EmojiDbFragment, which lists the stored emojis from CropEmojiDbHelper
 * behind a blank placeholder row. It reuses the host, row and tap helpers from
 * EmojiListFragmentTest. setUp gives each test a fresh database with save_1 and save_2, so the
 * list starts at three rows. Long presses on stored rows go through a confirm dialog, and
 * refreshList re-reads the table.
 */
package org.velvelin.melody.navbars.navbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.velvelin.melody.navbars.navbar.fragment.EmojiListFragmentTest.row;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velvelin.melody.navbars.navbar.MainActivityTest;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.database.CropEmojiDbHelper;
import org.velvelin.melody.navbars.navbar.database.CropEmojiDbHelperTest;

@RunWith(RobolectricTestRunner.class)
public class EmojiDbFragmentTest {
    private CropEmojiDbHelper db;

    @Before
    public void setUp() {
        // A fresh helper each test keeps rows from earlier tests out of the list.
        db = CropEmojiDbHelperTest.freshInstance();
        db.insertEmoji(CropEmojiDbHelperTest.emoji("save_1", "a", "b", "c", "d"));
        db.insertEmoji(CropEmojiDbHelperTest.emoji("save_2", "e", "f", "g", "h"));
    }

    private static String leftText(ListView list, int position) {
        // Builds the row anew through the adapter and reads its first text.
        return ((TextView) row(list, position).findViewById(R.id.tv_left1)).getText().toString();
    }

    @Test
    public void placeholderAndStoredRowsAndATapMakesTheRowTheBarsEmoji() {
        ListView list = EmojiListFragmentTest.show(EmojiDbFragment.newInstance());
        assertEquals(3, list.getAdapter().getCount());
        // The placeholder's null values show as empty text, and row 2 is save_2, whose first value
        // is e.
        assertEquals("", leftText(list, 0));
        assertEquals("e", leftText(list, 2));

        // Row 1 is tapped until the host's onAction first runs; here that happens on the 8th tap.
        assertEquals(8, EmojiListFragmentTest.assertTapsMakeTheRowTheBarsEmoji(list, "save_1", "save_2"));
    }

    @Test
    public void longPressAsksAndOkDeletesTheRowFromListAndTableWhileCancelKeepsIt() {
        ListView list = EmojiListFragmentTest.show(EmojiDbFragment.newInstance());
        // A long press on the placeholder opens no dialog.
        row(list, 0).performLongClick();
        MainActivityTest.idle(0);
        assertFalse(MainActivityTest.dialogShowing());

        row(list, 1).performLongClick();
        // A long press on a stored row opens an AlertDialog; its negative button closes it and
        // leaves all three rows.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivityTest.idle(0);
        assertFalse(ask.isShowing());
        assertEquals(3, list.getAdapter().getCount());

        // The positive button deletes save_1 from both the list and the table, so row 1 now shows
        // save_2.
        row(list, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("e", leftText(list, 1));
        assertEquals(2, db.getEmojis().size());
        assertEquals("save_2", db.getEmojis().get(1).getEmojiKey());
    }

    @Test
    public void refreshListShowsRowsAddedSince() {
        EmojiDbFragment fragment = EmojiDbFragment.newInstance();
        ListView list = EmojiListFragmentTest.show(fragment);
        // A row inserted after the list is shown stays out of the adapter until refreshList
        // re-reads the table.
        db.insertEmoji(CropEmojiDbHelperTest.emoji("save_3", "i", "j", "k", "l"));
        assertEquals(3, list.getAdapter().getCount());

        fragment.refreshList();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("i", leftText(list, 3));
    }
}
