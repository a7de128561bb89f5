// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.f5_2`
// (its UnifiedNativeAd implementation; not served here). Stand-in: only what the app calls.
package b6;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import d5.k_2;
import stubsupport.AdFill;

/**
 * A loaded native ad: a_4 answers headline (a), body (b) and call to action (c); c is the icon,
 * null when the ad has none. The stand-in creatives have no icon, advertiser, price, rating or
 * store.
 */
public final class f5_2 extends k_2 {
    public final Assets a_4;
    public final Image c = null;

    f5_2(AdFill.Creative creative) {
        this.a_4 = new Assets(creative);
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public Double c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    /** The ad's texts, read like the SDK's remote ad. */
    public static final class Assets {
        private final AdFill.Creative creative;

        Assets(AdFill.Creative creative) {
            this.creative = creative;
        }

        public String a() throws RemoteException {
            return creative.headline;
        }

        public String b() throws RemoteException {
            return creative.body;
        }

        public String c() throws RemoteException {
            return creative.callToAction;
        }
    }

    /** An image asset; b_3 is its drawable. */
    public static final class Image {
        public Drawable b_3;
    }
}
