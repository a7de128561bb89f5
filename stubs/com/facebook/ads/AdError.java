// Stand-in for Facebook Audience Network `com.facebook.ads.AdError` (not served here). Stand-in: only what the app calls.
package com.facebook.ads;

/** The error a listener's onError receives; every stand-in load fails with NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    /**
     * Unlike the SDK's AdError, this stub has no getErrorCode or getErrorMessage.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
