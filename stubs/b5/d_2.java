// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.d_2`
// (its AdLoader; not served here). Stand-in: only what the app calls.
package b5;

import android.content.Context;

/** A native ad loader: a_4 is the context, b the loader that b6.bm2.s1() built. */
public final class d_2 {
    public final Context a_4;
    public final b6.am2 b;

    public d_2(Context context, b6.am2 loader) {
        this.a_4 = context;
        this.b = loader;
    }
}
