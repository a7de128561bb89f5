package helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentPaths {
    /**
     * Returns the _data column (the file path) of the first row the query finds, or null.
     */
    public static String getDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row counts; later rows are ignored.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                // Closed on every path, including the early return above.
                cursor.close();
            }
        }
        return null;
    }
}
