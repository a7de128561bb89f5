// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.nk2`
// (its wrapper of an AdListener; not served here). Stand-in: only what the app calls.
package b6;

import b5.c_2;

/** Carries the AdListener of a native ad loader. */
public final class nk2 {
    final c_2 listener;

    public nk2(c_2 listener) {
        this.listener = listener;
    }
}
