// Stand-in for the Google Mobile Ads SDK's native ad loader (the object b5.d_2.b holds; the app
// does not name its class, so `b6.am2` is the stand-in's own name). Not served here.
// A load answers "no fill" (u, then v) on the main Looper after the caller returns; only a
// test's stubsupport.AdFill.armAdmob makes one load fill, and then the loaded-ad listener gets a
// b6.f5_2 with the creative's texts.
package b6;

import android.os.RemoteException;

import b5.m_2;
import stubsupport.AdFill;

/** i1 = loadAd. */
public final class am2 {
    private final o5_2 loadedListener;
    private final nk2 adListener;

    am2(o5_2 loadedListener, nk2 adListener) {
        this.loadedListener = loadedListener;
        this.adListener = adListener;
    }

    public void i1(tk2 request) throws RemoteException {
        final AdFill.Creative creative = AdFill.takeAdmob();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                if (creative == null) {
                    if (adListener != null) {
                        m_2.noFill(adListener.listener);
                    }
                } else if (loadedListener != null) {
                    loadedListener.listener.onUnifiedNativeAdLoaded(new f5_2(creative));
                }
            }
        });
    }
}
