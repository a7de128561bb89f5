// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `d5.d_2`
// (its NativeAdOptions and NativeAdOptions.Builder `d_2.a`; not served here). Stand-in: only what the app calls.
package d5;

import b5.s_2;

/** Native ad options: e = the video options. */
public final class d_2 {
    final s_2 videoOptions;

    d_2(a builder) {
        this.videoOptions = builder.e;
    }

    public static final class a {
        public s_2 e;

        public d_2 a() {
            return new d_2(this);
        }
    }
}
