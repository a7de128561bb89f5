// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.f_2`
// (its AdSize; not served here). Stand-in: only what the app calls.
package b5;

/** A banner size in dp; h is the 320x50 banner. */
public final class f_2 {
    public static final f_2 h = new f_2(320, 50);

    final int width;
    final int height;

    private f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
