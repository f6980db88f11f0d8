package com.pelvizo.fakecallprank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Saved conversations. Columns by index: 0 _id, 1 name, 2 number, 3 avatar path, 4 chat type,
 * 5 messages joined by ",", 6 sender spinner index.
 */
public class SmsDatabase extends SQLiteOpenHelper {
    static final String TABLE = "conversations";

    public SmsDatabase(Context context) {
        super(context, "fakechat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " number TEXT, avatar TEXT, chattype INTEGER, messages TEXT, spinner INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the cursor on the record with this _id, moved to it.
     */
    public Cursor getRecord(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE _id = ?", new String[]{id});
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getAllRecords() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE, null);
    }

    /**
     * Updates the record with this _id, or inserts a new one when id is null. Returns the record's
     * _id.
     */
    public String saveRecord(String id, String name, String number, String avatarPath, int chatType,
                             String messages, int spinnerIndex) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("avatar", avatarPath);
        values.put("chattype", chatType);
        values.put("messages", messages);
        values.put("spinner", spinnerIndex);
        if (id == null) {
            return String.valueOf(getWritableDatabase().insert(TABLE, null, values));
        }
        getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{id});
        return id;
    }
}
