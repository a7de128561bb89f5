// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `f5.a`
// (its logging and precondition helper; not served here). Stand-in: only what the app calls.
package f5;

import android.util.Log;

/** i = checkNotNull; d2 logs an error, i2 and o2 a warning, under the SDK's tag "Ads". */
public final class a {
    private static final String TAG = "Ads";

    private a() {
    }

    public static <T> T i(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void d2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void i2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void o2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
