// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.ya`
// (its mediation adapter creator; not served here). Stand-in: only what the app calls.
package b6;

/** Would create mediation adapters; the stand-in has no mediation networks, so it holds nothing. */
public final class ya {
    public ya() {
    }
}
