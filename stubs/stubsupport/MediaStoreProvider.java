// Stand-in for the device's MediaStore video table (the system MediaProvider, authority "media"),
// which is not there on the host. Stand-in: a ContentProvider over an in-memory SQLite table,
// registered by the launcher and the tests with register(); addVideo() inserts a file's row.
package stubsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Answers content://media/external/video/media (MediaStore.Video.Media.EXTERNAL_CONTENT_URI) and
 * a single row of it with /ID appended.
 * query, insert, update and delete apply the given selection, arguments and sort order in SQLite.
 * Other media tables are unknown: IllegalArgumentException, as the system provider does for an
 * unknown URI. A second row with the same _data is refused (insert returns null).
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final String TABLE = "video";
    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/video/media", VIDEOS);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
    }

    private SQLiteDatabase db;

    /**
     * Creates the provider, attaches it as authority "media" and registers it with Robolectric's
     * ShadowContentResolver (looked up by name, so this main-code class needs no Robolectric
     * types). Robolectric forgets registered providers after each test: call this in every test.
     * Without Robolectric on the class path it throws IllegalStateException.
     */
    public static MediaStoreProvider register(Context context) {
        MediaStoreProvider provider = new MediaStoreProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.name = MediaStoreProvider.class.getName();
        info.packageName = context.getPackageName();
        info.exported = true;
        provider.attachInfo(context, info);
        try {
            Class<?> resolver = Class.forName("org.robolectric.shadows.ShadowContentResolver", true,
                    MediaStoreProvider.class.getClassLoader());
            Method registerProvider = resolver.getMethod("registerProviderInternal", String.class, ContentProvider.class);
            registerProvider.invoke(null, AUTHORITY, provider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the MediaStore stand-in registers only under Robolectric", e);
        }
        return provider;
    }

    /**
     * Inserts the MediaStore row of a video file through the context's ContentResolver, with the
     * columns VideoScanner reads. Returns the row's uri, or null if the path already has a row.
     */
    public static Uri addVideo(Context context, File file, long durationMs, String resolution) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File parent = file.getAbsoluteFile().getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent == null ? null : parent.getName());
        values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these columns exist here. A projection or selection naming any other MediaStore
        // column, such as MIME_TYPE or WIDTH, fails in SQLite, while the system table has those
        // columns.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + MediaStore.Video.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Video.Media.DATA + " TEXT UNIQUE NOT NULL, "
                + MediaStore.Video.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Video.Media.TITLE + " TEXT, "
                + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + MediaStore.Video.Media.DATE_TAKEN + " INTEGER, "
                + MediaStore.Video.Media.DATE_ADDED + " INTEGER, "
                + MediaStore.Video.Media.SIZE + " INTEGER, "
                + MediaStore.Video.Media.DURATION + " INTEGER, "
                + MediaStore.Video.Media.RESOLUTION + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        if (match(uri) == VIDEO_ID) {
            cursor = db.query(TABLE, projection, whereId(selection), idArgs(uri, selectionArgs), null, null, sortOrder);
        } else {
            cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == VIDEO_ID ? "vnd.android.cursor.item/video" : "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != VIDEOS) {
            throw new IllegalArgumentException("Invalid URI for insert: " + uri);
        }
        long id = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if (match(uri) == VIDEO_ID) {
            count = db.delete(TABLE, whereId(selection), idArgs(uri, selectionArgs));
        } else {
            count = db.delete(TABLE, selection, selectionArgs);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        if (match(uri) == VIDEO_ID) {
            count = db.update(TABLE, values, whereId(selection), idArgs(uri, selectionArgs));
        } else {
            count = db.update(TABLE, values, selection, selectionArgs);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return match;
    }

    /** The row's id condition, and the caller's selection with it. */
    private static String whereId(String selection) {
        String where = MediaStore.Video.Media._ID + " = ?";
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[1 + extra];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }
}
