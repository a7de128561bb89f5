// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.tk2`
// (its request-parcel maker; not served here). Stand-in: only what the app calls.
package b6;

import android.content.Context;

/** a(context, request) makes the parcel a native ad loader's i1 takes. */
public final class tk2 {
    private tk2() {
    }

    public static tk2 a(Context context, wn2 request) {
        return new tk2();
    }
}
