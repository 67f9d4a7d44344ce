/*
 * Robolectric tests of InputEmojiActivity, which takes an emoji as four text fields and stores it
 * through CropEmojiDbHelper. setUp installs a fresh helper and stores save_1, so the listed emojis
 * start as the placeholder plus one row. Each test fills fields, then saves, presses done or
 * cancels, and checks the rows read back, the result code and that the activity finishes.
 */
package org.velvelin.melody.navbars.navbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velvelin.melody.navbars.navbar.R;
import org.velvelin.melody.navbars.navbar.bean.EmojiItem;
import org.velvelin.melody.navbars.navbar.database.CropEmojiDbHelper;
import org.velvelin.melody.navbars.navbar.database.CropEmojiDbHelperTest;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputEmojiActivityTest {
    /**
     * Reads the same database the activity writes to, so rows saved by the activity show up in
     * getEmojis.
     */
    private CropEmojiDbHelper db;

    @Before
    public void setUp() {
        db = CropEmojiDbHelperTest.freshInstance();
        // With save_1 present, the next save must use save_2, and getEmojis then returns three
        // rows: the placeholder, save_1 and the new one.
        db.insertEmoji(CropEmojiDbHelperTest.emoji("save_1", "x", "x", "x", "x"));
    }

    private static InputEmojiActivity start() {
        // visible() attaches the activity's window, so the focus changes between fields can be
        // observed with hasFocus.
        return Robolectric.buildActivity(InputEmojiActivity.class).setup().visible().get();
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void typingMovesFocusOnAndSaveStoresTheFourTextsUnderTheNextKey() {
        InputEmojiActivity activity = start();
        // Filling a field moves focus to the next one, in the order left1, left2, right1, right2.
        field(activity, R.id.et_left1).requestFocus();
        field(activity, R.id.et_left1).setText("(");
        assertTrue(field(activity, R.id.et_left2).hasFocus());
        field(activity, R.id.et_left2).setText("^");
        assertTrue(field(activity, R.id.et_right1).hasFocus());
        field(activity, R.id.et_right1).setText("^");
        assertTrue(field(activity, R.id.et_right2).hasFocus());
        field(activity, R.id.et_right2).setText(")");

        // The save button stores the four texts in field order, so the values concatenate to (^^).
        // It then sets RESULT_OK and finishes.
        activity.findViewById(R.id.btn_save).performClick();
        List<EmojiItem> emojis = db.getEmojis();
        assertEquals(3, emojis.size());
        EmojiItem saved = emojis.get(2);
        assertEquals("save_2", saved.getEmojiKey());
        assertEquals("(^^)", saved.getEmojiValue1() + saved.getEmojiValue2() + saved.getEmojiValue3() + saved.getEmojiValue4());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneOnTheLastFieldSavesButFourBlankFieldsSaveNothing() {
        InputEmojiActivity activity = start();
        // Done on the last field saves as the save button does; only the fourth field is filled,
        // so the new row's fourth value is *.
        field(activity, R.id.et_right2).setText("*");
        field(activity, R.id.et_right2).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("*", db.getEmojis().get(2).getEmojiValue4());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        InputEmojiActivity blank = start();
        // A field holding only spaces counts as blank, so done ends with RESULT_CANCELED and
        // stores nothing.
        field(blank, R.id.et_left1).setText("  ");
        field(blank, R.id.et_right2).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
        // Saving four untouched fields stores nothing either; the count stays at the three rows
        // left by the save earlier in this test.
        InputEmojiActivity blankSave = start();
        blankSave.findViewById(R.id.btn_save).performClick();
        assertEquals(3, db.getEmojis().size());
        assertTrue(blank.isFinishing() && blankSave.isFinishing());
    }

    @Test
    public void cancelFinishesWithNoResult() {
        InputEmojiActivity activity = start();
        field(activity, R.id.et_left1).setText("a");
        // Cancel discards the typed text: only the placeholder and save_1 remain.
        activity.findViewById(R.id.btn_cancle).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(2, db.getEmojis().size());
    }
}
