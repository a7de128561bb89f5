// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.nl2`
// (its "create ad loader builder" call; not served here). Stand-in: only what the app calls.
package b6;

import android.content.Context;

/** b(context, remote) runs the call and returns the builder (a bm2). */
public final class nl2 {
    private final gl2 factory;

    public nl2(gl2 factory, Context context, String adUnitId, ya adapterCreator) {
        this.factory = factory;
    }

    public Object b(Context context, boolean remote) {
        return factory.newAdLoaderBuilder();
    }
}
