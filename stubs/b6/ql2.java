// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.ql2`
// (its client singleton; not served here). Stand-in: only what the app calls.
package b6;

/** j is the singleton; b makes the native ad loader builders. */
public final class ql2 {
    public static final ql2 j = new ql2();

    public final gl2 b = new gl2();

    private ql2() {
    }
}
