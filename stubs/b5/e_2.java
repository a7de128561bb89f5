// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.e_2`
// (its AdRequest and AdRequest.Builder `e_2.a`; not served here). Stand-in: only what the app calls.
package b5;

/** An ad request; the app builds it from an empty builder. */
public final class e_2 {
    public e_2(a builder) {
    }

    public static final class a {
        public a() {
        }
    }
}
