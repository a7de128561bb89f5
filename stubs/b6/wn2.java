// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.wn2`
// (its internal ad request; not served here). Stand-in: only what the app calls.
package b6;

/** A request built from a zn2. */
public final class wn2 {
    public wn2(zn2 builder) {
    }
}
