// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.bm2`
// (its native ad loader builder; not served here). Stand-in: only what the app calls.
package b6;

import android.os.RemoteException;

/**
 * O5 = the loaded-ad listener, F1 = native ad options (the stand-in ads have no video, so the
 * options change nothing), x5 = the AdListener, s1 = build.
 */
public final class bm2 {
    private o5_2 loadedListener;
    private nk2 adListener;

    bm2() {
    }

    public void O5(o5_2 loadedListener) throws RemoteException {
        this.loadedListener = loadedListener;
    }

    public void F1(u2_2 options) throws RemoteException {
    }

    public void x5(nk2 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public am2 s1() throws RemoteException {
        return new am2(loadedListener, adListener);
    }
}
