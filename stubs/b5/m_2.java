// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.m_2`
// (its LoadAdError; not served here). Stand-in: only what the app calls.
package b5;

/** Why a load failed; the stand-in loads fail with NO_FILL. */
public final class m_2 {
    /** The SDK's "no fill" error code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public m_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** Delivers "no fill" to a listener the way the SDK does: u(code), then v(error). */
    public static void noFill(c_2 listener) {
        listener.u(ERROR_CODE_NO_FILL);
        listener.v(new m_2(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
    }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
