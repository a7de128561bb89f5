// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.l_2`
// (its InterstitialAd; not served here). Stand-in: only what the app calls.
// A load answers "no fill" (u, then v) on the main Looper after the caller returns, to the
// listener set by then (the app sets it after the load call); only a test's
// stubsupport.AdFill.armAdmob makes one load fill.
package b5;

import android.content.Context;

import b6.ao2;

/** c = setAdUnitId, a = loadAd, b = setAdListener, e = show; a_4 holds the state. */
public final class l_2 {
    public final ao2 a_4;

    public l_2(Context context) {
        this.a_4 = new ao2();
    }

    public void c(String adUnitId) {
        // Every unit answers alike here.
    }

    public void a(e_2 request) {
        a_4.load();
    }

    public void b(c_2 adListener) {
        a_4.setAdListener(adListener);
    }

    public void e() {
        a_4.show();
    }
}
