/*
 * Stores and reads two kinds of saved items in a local SQLite database: image paths in crop_table
 * and emoji navbar entries in emoji_table. Callers share one helper through getInstance, and each
 * method opens the writable database itself, so no method needs another to be called first.
 * getEmojis always puts a fixed placeholder entry first, ahead of the stored rows, and the emoji
 * fragments rely on that entry being at position 0.
 */
package org.velvelin.melody.navbars.navbar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.velvelin.melody.navbars.navbar.bean.EmojiItem;

public class CropEmojiDbHelper extends SQLiteOpenHelper {
    /**
     * Shared helper that getInstance returns; it is created on the first call and is never reset.
     */
    private static CropEmojiDbHelper instance;
    /**
     * Only the first call's context is used, through its application context, so no activity is
     * kept. Later calls return the same helper whatever context they pass.
     */
    public static CropEmojiDbHelper getInstance(Context context){
        if(instance == null){
            instance = new CropEmojiDbHelper(context.getApplicationContext());
        }
        return instance;
    }
    public CropEmojiDbHelper(Context context) {
        // The file is CROP_db at schema version 2; raising the version makes SQLite call onUpgrade
        // on the next open, passing the old and new numbers.
        super(context, "CROP_db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLite runs this only when no database file exists yet, so a fresh install gets both
        // tables at version 2 and never passes through onUpgrade.
        sqLiteDatabase.execSQL("CREATE TABLE crop_table (" +
                "_id integer primary key autoincrement," +
                "show_img_path VARCHAR)");
        sqLiteDatabase.execSQL("CREATE TABLE emoji_table (" +
                "_id integer primary key autoincrement," +
                "emoji_key INTEGER," +
                "emoji_value1 varchar," +
                "emoji_value2 varchar," +
                "emoji_value3 varchar," +
                "emoji_value4 varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if(newVersion > oldVersion){
            // Only a target version of 2 does any work, and that work is creating emoji_table;
            // crop_table and its rows are left as they are, and a move to any other version
            // changes nothing.
            switch (newVersion){
                case 2:
                    sqLiteDatabase.execSQL("CREATE TABLE emoji_table (" +
                            "_id integer primary key autoincrement," +
                            "emoji_key INTEGER," +
                            "emoji_value1 varchar," +
                            "emoji_value2 varchar," +
                            "emoji_value3 varchar," +
                            "emoji_value4 varchar)");
                    break;
                default:
                    break;
            }
        }
    }

    public long insertCropPath(String path) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("show_img_path", path);
        // Returns the new row's _id, or -1 if the insert fails.
        return db.insert("crop_table", null, cv);
    }

    public int deleteCropPath(String path) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose path matches exactly and returns how many were removed, 0 if
        // none matched.
        return db.delete("crop_table", "show_img_path=?", new String[]{path});
    }

    public List<String> getCropPaths() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // Returns one path per row in the order the query gives them; an empty table gives an
        // empty list.
        Cursor cur = db.rawQuery("select * from crop_table", null);
        while (cur.moveToNext()) {
            list.add(cur.getString(cur.getColumnIndex("show_img_path")));
        }
        cur.close();
        return list;
    }

    public List<EmojiItem> getEmojis() {
        List<EmojiItem> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cur = db.rawQuery("select * from emoji_table", null);
        // The first entry is always a fixed placeholder row
        EmojiItem empty = new EmojiItem();
        empty.setEmojiKey("save_emoji_empty");
        empty.setEmojiValue1(null);
        empty.setEmojiValue2(null);
        empty.setEmojiValue3(null);
        empty.setEmojiValue4(null);
        list.add(empty);
        // Stored rows follow the placeholder, so a row's list index is one more than its place in
        // the query result; with three stored rows the list has four entries.
        while (cur.moveToNext()) {
            EmojiItem item = new EmojiItem();
            item.setEmojiKey(cur.getString(cur.getColumnIndex("emoji_key")));
            item.setEmojiValue1(cur.getString(cur.getColumnIndex("emoji_value1")));
            item.setEmojiValue2(cur.getString(cur.getColumnIndex("emoji_value2")));
            item.setEmojiValue3(cur.getString(cur.getColumnIndex("emoji_value3")));
            item.setEmojiValue4(cur.getString(cur.getColumnIndex("emoji_value4")));
            list.add(item);
        }
        cur.close();
        return list;
    }

    public long insertEmoji(EmojiItem data) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("emoji_key", data.getEmojiKey());
        cv.put("emoji_value1", data.getEmojiValue1());
        cv.put("emoji_value2", data.getEmojiValue2());
        cv.put("emoji_value3", data.getEmojiValue3());
        cv.put("emoji_value4", data.getEmojiValue4());
        // Returns the new _id, or -1 on failure; nothing stops two rows from having the same key.
        return db.insert("emoji_table", null, cv);
    }

    public long getLastEmojiId() {
        long id = 0;
        SQLiteDatabase db = getWritableDatabase();
        // Sorting by _id descending puts the highest autoincrement id first, so only that first
        // row is read; an empty table leaves id at 0.
        Cursor cur = db.rawQuery("select * from emoji_table order by _id desc", null);
        if (cur.moveToFirst()) {
            id = cur.getInt(cur.getColumnIndex("_id"));
        }
        cur.close();
        return id;
    }

    public int deleteEmoji(String key) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes all rows that share this key, so duplicate entries are removed together, and
        // returns the count.
        return db.delete("emoji_table", "emoji_key = ?", new String[]{key});
    }
}
