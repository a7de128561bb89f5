// Stand-in support for the ad SDK stand-ins (com.facebook.ads.* and com.google.android.gms.ads.*): not part of any SDK.
// It holds the test switch and the main-Looper delivery the stand-ins share.
package stubsupport;

import android.os.Handler;
import android.os.Looper;

/**
 * Every ad load answers "no fill" unless a test armed a fill for that network first. Only tests
 * call armFacebook/armAdmob/reset; nothing in the app or the launcher does. An armed fill is used
 * by exactly one load (the next one of that network) and then gone. The state is static and
 * outlives a test inside one Robolectric sandbox, so tests call reset() when they finish.
 */
public final class AdFill {

    /** The text a filled ad shows. */
    public static final class Creative {
        public final String headline;
        public final String body;
        public final String callToAction;

        public Creative(String headline, String body, String callToAction) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
        }
    }

    private static Creative facebook;
    private static Creative admob;

    private AdFill() {
    }

    /** Test only: the next Facebook Audience Network load fills with this creative. */
    public static synchronized void armFacebook(String headline, String body, String callToAction) {
        facebook = new Creative(headline, body, callToAction);
    }

    /** Test only: the next Google Mobile Ads load fills with this creative. */
    public static synchronized void armAdmob(String headline, String body, String callToAction) {
        admob = new Creative(headline, body, callToAction);
    }

    /** Test only: no armed fill is left; every load answers "no fill" again. */
    public static synchronized void reset() {
        facebook = null;
        admob = null;
    }

    /** Called by a Facebook load: the armed creative (then disarmed), or null for "no fill". */
    public static synchronized Creative takeFacebook() {
        Creative creative = facebook;
        facebook = null;
        return creative;
    }

    /** Called by a Google load: the armed creative (then disarmed), or null for "no fill". */
    public static synchronized Creative takeAdmob() {
        Creative creative = admob;
        admob = null;
        return creative;
    }

    /** Runs the answer on the main Looper, so it comes after the calling code has returned. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
