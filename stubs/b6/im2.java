// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.im2`
// (the remote ad manager behind its InterstitialAd; not served here). Stand-in: only what the app calls.
package b6;

import android.os.RemoteException;

/** l() = isLoaded. */
public final class im2 {
    boolean loaded;

    public boolean l() throws RemoteException {
        return loaded;
    }
}
