// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.gl2`
// (its factory of ad loader builders; not served here). Stand-in: only what the app calls.
package b6;

/** Makes the builder of a native ad loader. */
public final class gl2 {
    bm2 newAdLoaderBuilder() {
        return new bm2();
    }
}
