// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b6.ao2`
// (the state behind its InterstitialAd; not served here). Stand-in: only what the app calls.
package b6;


import b5.c_2;
import b5.m_2;
import f5.a;
import stubsupport.AdFill;

/**
 * e is null until the first load, then holds whether an ad is loaded. A filled ad can be shown
 * once: show() reports closed (p), as if the user closed it at once.
 */
public final class ao2 {
    public im2 e;
    private c_2 adListener;

    public ao2() {
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    public void load() {
        if (e == null) {
            e = new im2();
        }
        final im2 state = e;
        final AdFill.Creative creative = AdFill.takeAdmob();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                state.loaded = creative != null;
                if (adListener == null) {
                    return;
                }
                if (creative == null) {
                    m_2.noFill(adListener);
                } else {
                    adListener.A();
                }
            }
        });
    }

    public void show() {
        if (e == null || !e.loaded) {
            a.o2("The interstitial has not loaded.", null);
            return;
        }
        e.loaded = false;
        final c_2 closedTo = adListener;
        if (closedTo != null) {
            AdFill.post(new Runnable() {
                @Override
                public void run() {
                    closedTo.p();
                }
            });
        }
    }
}
