/*
 * SQLite store of download progress in nmssp_download.db, with one row per URL holding the file
 * name, total length and finished bytes. save upserts a FileInfo, and load fills a FileInfo from
 * its row.
 */
package com.seldenix.ssp.ad.imageloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "nmssp_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so each URL keeps one row.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, file_name TEXT, length INTEGER, finished INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void save(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("file_name", info.fileName);
        values.put("length", info.length);
        values.put("finished", info.finished);
        // CONFLICT_REPLACE makes the insert replace an existing row for the same URL.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void load(FileInfo info) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT length, finished FROM download WHERE url = ?", new String[]{info.url})) {
            // With no row, the FileInfo keeps its values, which are 0 for a new one.
            if (c.moveToFirst()) {
                info.length = c.getInt(0);
                info.finished = c.getInt(1);
            }
        }
    }
}
