/*
 * SQLite store of play progress in one table, duration_table, opened as video_db version 1. Each
 * read or write method opens the database, runs one statement or query and closes it again, so
 * callers hold no connection between calls. saveProgress always inserts a new row, while
 * updatePercentage rewrites the row picked by id; readRow turns each row into a VideoItem.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.VideoItem;

/**
 * Saved play positions: duration_table(id, name, duration, percentage), where name is the
 * video's path, duration the position in ms and percentage the watched part.
 */
public class VideoDbHelper extends SQLiteOpenHelper {

    public VideoDbHelper(Context context) {
        super(context, "video_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE duration_table (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, duration INTEGER, percentage INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every saved position: the table is dropped and created empty again.
        db.execSQL("DROP TABLE IF EXISTS duration_table");
        onCreate(db);
    }

    public void saveProgress(String path, long positionMs, int percent) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", path);
        values.put("duration", positionMs);
        values.put("percentage", percent);
        // name has no uniqueness constraint, so saving the same path twice gives two rows; the id
        // comes from AUTOINCREMENT.
        db.insert("duration_table", null, values);
        db.close();
    }

    public void updatePercentage(String path, long positionMs, int id, int percent) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", path);
        values.put("duration", positionMs);
        values.put("percentage", percent);
        // Matches on id only; the path passed in overwrites name, and an id with no row changes
        // nothing.
        db.update("duration_table", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * The row with that id, or null when there is none.
     */
    public VideoItem getVideo(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("duration_table", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        VideoItem item = cursor.moveToFirst() ? readRow(cursor) : null;
        cursor.close();
        db.close();
        return item;
    }

    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by id, and AUTOINCREMENT ids grow, so rows come back in insertion order.
        Cursor cursor = db.query("duration_table", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            items.add(readRow(cursor));
        }
        cursor.close();
        db.close();
        return items;
    }

    private VideoItem readRow(Cursor cursor) {
        VideoItem item = new VideoItem();
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // name stores the path, so both fields get the same value; videoId, durationText, duration
        // and viewType keep their defaults.
        item.path = item.name;
        item.position = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        item.percentage = cursor.getInt(cursor.getColumnIndexOrThrow("percentage"));
        return item;
    }
}
