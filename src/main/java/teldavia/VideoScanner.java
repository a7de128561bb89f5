package teldavia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

import model.FileItem;

public class VideoScanner {
    /**
     * Appends to the given list and never clears it. Rows arrive newest first by date taken. Any
     * exception is printed and swallowed, and items added before it stay in the list. The cursor
     * is closed either way.
     */
    public void loadVideos(Context context, ArrayList<FileItem> fileItems) {
        Cursor cursor = null;
        try {
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.RESOLUTION,
                    MediaStore.Video.Media.SIZE
            };

            Uri sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            cursor = context.getContentResolver().query(sourceUri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            Log.i("ListingVideo", " query count=" + cursor.getCount());

            // An empty result makes moveToFirst false, so nothing is added.
            if (cursor.moveToFirst()) {

                int columnIndexId = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int columnIndexTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                int columnIndexPath = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int columnIndexBucket = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int columnIndexDateTaken = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                int columnIndexDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                int columnIndexResolution = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
                int columnIndexSize = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
               FileItem fileItem;
                do {
                    if (cursor.getString(columnIndexBucket) != null) {

                        // Duration is in milliseconds. Clips of one second or less are skipped,
                        // e.g. 1000 is skipped and 1001 is kept. A missing or non-numeric duration
                        // reads as 0, so that row is skipped and the scan goes on.
                        if (cursor.getLong(columnIndexDuration) <= 1000)
                            continue;

                        fileItem = new FileItem(cursor.getString(columnIndexId), cursor.getString(columnIndexTitle), cursor.getString(columnIndexPath), cursor.getString(columnIndexBucket), cursor.getString(columnIndexDateTaken), cursor.getString(columnIndexDuration), cursor.getString(columnIndexResolution), cursor.getString(columnIndexSize));
                    } else {
                        if (cursor.getLong(columnIndexDuration) <= 1000)
                            continue;
                        // Rows with no bucket name get the album name "Unknown".
                        fileItem = new FileItem(cursor.getString(columnIndexId), cursor.getString(columnIndexTitle), cursor.getString(columnIndexPath), "Unknown", cursor.getString(columnIndexDateTaken), cursor.getString(columnIndexDuration), cursor.getString(columnIndexResolution), cursor.getString(columnIndexSize));
                    }
                    fileItems.add(fileItem);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
