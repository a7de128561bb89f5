// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.u2_2`
// (its wrapper of NativeAdOptions; not served here). Stand-in: only what the app calls.
package b6;

import d5.d_2;

/** Carries native ad options to a loader builder. */
public final class u2_2 {
    public u2_2(d_2 options) {
    }
}
