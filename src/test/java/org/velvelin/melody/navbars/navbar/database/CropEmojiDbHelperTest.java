/*
 * Robolectric tests of CropEmojiDbHelper, which keeps emoji rows and cropped-image paths in the
 * SQLite file CROP_db. The public helpers freshInstance and emoji are shared with the activity and
 * fragment tests. The tests cover insert, list and delete for both tables, and opening a version 1
 * file that holds only crop_table.
 */
package org.velvelin.melody.navbars.navbar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velvelin.melody.navbars.navbar.bean.EmojiItem;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropEmojiDbHelperTest {
    /**
     * The Robolectric application whose database path the upgrade test writes to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app's helper on this test's database: the one an earlier test made is dropped first, as
     * Robolectric keeps the class but not that test's database.
     */
    public static CropEmojiDbHelper freshInstance() {
        try {
            // Clearing the private static field makes the next getInstance build a helper bound to
            // this test's application.
            Field instance = CropEmojiDbHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the calling test instead of surfacing as a
            // checked exception.
            throw new AssertionError(e);
        }
        return CropEmojiDbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Needs at least four values, or indexing throws ArrayIndexOutOfBoundsException; a null value
     * is stored as null, which the second insert below relies on.
     */
    public static EmojiItem emoji(String key, String... values) {
        EmojiItem item = new EmojiItem();
        item.setEmojiKey(key);
        item.setEmojiValue1(values[0]);
        item.setEmojiValue2(values[1]);
        item.setEmojiValue3(values[2]);
        item.setEmojiValue4(values[3]);
        return item;
    }

    @Test
    public void emojisAreListedAfterThePlaceholderAndDeletedByKey() {
        CropEmojiDbHelper db = freshInstance();
        // The last id is 0 on an empty table and 2 after two inserts, so ids start at 1.
        assertEquals(0, db.getLastEmojiId());
        db.insertEmoji(emoji("save_1", "a", "b", "c", "d"));
        db.insertEmoji(emoji("save_2", "e", null, null, "h"));
        assertEquals(2, db.getLastEmojiId());

        List<EmojiItem> emojis = db.getEmojis();
        // getEmojis puts a save_emoji_empty row with null values first, so the list size is the
        // stored rows plus one.
        assertEquals(3, emojis.size());
        assertEquals("save_emoji_empty", emojis.get(0).getEmojiKey());
        assertNull(emojis.get(0).getEmojiValue1());
        assertEquals("save_2", emojis.get(2).getEmojiKey());
        assertEquals("h", emojis.get(2).getEmojiValue4());
        assertNull(emojis.get(2).getEmojiValue2());

        // deleteEmoji returns the number of rows removed: 1 for a present key, and 0 once it is
        // gone.
        assertEquals(1, db.deleteEmoji("save_1"));
        assertEquals(2, db.getEmojis().size());
        assertEquals("save_2", db.getEmojis().get(1).getEmojiKey());
        assertEquals(0, db.deleteEmoji("save_1"));
    }

    @Test
    public void cropPathsAreStoredListedAndDeleted() {
        CropEmojiDbHelper db = freshInstance();
        // Paths may repeat, and getCropPaths returns them in insertion order.
        db.insertCropPath("/sdcard/a.png");
        db.insertCropPath("/sdcard/b.png");
        db.insertCropPath("/sdcard/a.png");
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/a.png"), db.getCropPaths());

        // Deleting by path removes every match, so the two copies of a.png give a count of 2.
        assertEquals(2, db.deleteCropPath("/sdcard/a.png"));
        assertEquals(Arrays.asList("/sdcard/b.png"), db.getCropPaths());
    }

    @Test
    public void aVersionOneDatabaseKeepsItsCropsAndGainsTheEmojiTable() {
        // Builds a version 1 file by hand, holding only crop_table with one row, before any helper
        // opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("CROP_db"), null);
        old.execSQL("CREATE TABLE crop_table (_id integer primary key autoincrement, show_img_path VARCHAR)");
        old.execSQL("INSERT INTO crop_table (show_img_path) VALUES ('/sdcard/old.png')");
        old.setVersion(1);
        old.close();

        // The constructor is called directly rather than getInstance, so no cached helper bound to
        // an earlier database can interfere.
        CropEmojiDbHelper db = new CropEmojiDbHelper(app);
        // Opening upgrades the file to version 2: the old path survives and the emoji table now
        // exists, listing the placeholder plus the one inserted row.
        assertEquals(Arrays.asList("/sdcard/old.png"), db.getCropPaths());
        db.insertEmoji(emoji("save_1", "a", "b", "c", "d"));
        assertEquals(2, db.getEmojis().size());
        assertEquals(2, db.getReadableDatabase().getVersion());
    }
}
