package utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Toasts, snackbars and the MediaStore upkeep after a file is renamed, hidden or deleted.
 */
public class FileUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The error, message and tip helpers differ only in name; each shows the same short toast or
     * snackbar.
     */
    public static void showError(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * context is not used; Snackbar finds its parent from view.
     */
    public static void showSnackbar(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, View view, String message) {
        showSnackbar(context, view, message);
    }

    public static void showMessageOn(Context context, View view, String message) {
        showSnackbar(context, view, message);
    }

    public static void showTip(Context context, View view, String message) {
        showSnackbar(context, view, message);
    }

    /**
     * True when the device has a second (removable) external storage volume.
     */
    public static boolean hasSdCard(Context context) {
        // Index 0 is primary storage; a null second entry means that volume is not available now.
        File[] dirs = context.getExternalFilesDirs(null);
        return dirs.length > 1 && dirs[1] != null;
    }

    /**
     * Deletes the MediaStore video row whose _data is the given path.
     */
    public void removeFromMediaStore(String path, Context context) {
        // Instance method, unlike the static helpers above. Removes only the MediaStore row; the
        // file itself is untouched.
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + " = ?", new String[]{path});
    }

    /**
     * Hands the path to the media scanner, which adds, updates or drops its MediaStore row.
     */
    public void scanFile(String path, Context context) {
        // The scan runs asynchronously with no callback, so the row may not be updated yet when
        // this returns.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
