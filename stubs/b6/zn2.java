// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.zn2`
// (its internal ad request builder; not served here). Stand-in: only what the app calls.
package b6;

import java.util.HashSet;

/** d = the test device ids. */
public final class zn2 {
    public final HashSet<String> d = new HashSet<>();

    public zn2() {
    }
}
