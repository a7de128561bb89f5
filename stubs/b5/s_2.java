// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.s_2`
// (its VideoOptions and VideoOptions.Builder `s_2.a`; not served here). Stand-in: only what the app calls.
package b5;

/** Video options of a native ad: whether its video starts muted. */
public final class s_2 {
    final boolean startMuted;

    s_2(a builder) {
        this.startMuted = builder.a;
    }

    public static final class a {
        /** startMuted; the SDK's default is true. */
        public boolean a = true;

        public s_2 a() {
            return new s_2(this);
        }
    }
}
