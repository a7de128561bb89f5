// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.LoadAdError (not served
// here). Stand-in: only what the app calls.
package com.google.android.gms.ads;

/** Why a load failed; the stand-in loads fail with NO_FILL. */
public final class LoadAdError {
    /** The SDK's "no fill" error code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** Delivers "no fill" to a listener the way the SDK does: the code first, then the error. */
    static void noFill(AdListener listener) {
        listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
