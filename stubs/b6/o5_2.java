// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.o5_2`
// (its wrapper of the native-ad-loaded listener; not served here). Stand-in: only what the app calls.
package b6;

import d5.k_2;

/** Carries the listener that receives a loaded native ad. */
public final class o5_2 {
    final k_2.OnUnifiedNativeAdLoadedListener listener;

    public o5_2(k_2.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
