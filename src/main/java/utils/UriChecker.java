package utils;

import android.net.Uri;
import android.provider.DocumentsContract;

public class UriChecker {
    /**
     * True for a tree uri of the external storage documents provider whose volume is not the
     * primary one, i.e. a removable card the user picked.
     */
    public boolean isSdCardUri(Uri uri) {
        // The tree document id has the form "volume:path", and "primary" is the internal shared
        // storage, so any other volume id counts as a card.
        return "com.android.externalstorage.documents".equals(uri.getAuthority())
                && DocumentsContract.isTreeUri(uri)
                && !DocumentsContract.getTreeDocumentId(uri).split(":")[0].equals("primary");
    }

    /**
     * A video's title: "a.b.mp4" gives "a", the name up to its first dot; a name without a dot is
     * returned as it is.
     */
    public static String title(String fileName) {
        // The first dot is used, so a hidden name like ".a.mp4" gives an empty title.
        int dot = fileName.indexOf('.');
        return dot == -1 ? fileName : fileName.substring(0, dot);
    }

    /**
     * "a.b.mp4" gives "a.b"; a name without a dot is returned as it is.
     */
    public static String baseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? fileName : fileName.substring(0, dot);
    }
}
