// Stand-in for the Google Mobile Ads SDK class the app calls under the obfuscated name `b5.h_2`
// (its banner AdView; not served here). Stand-in: only what the app calls.
// A load answers "no fill" (u, then v) on the main Looper after the caller returns, to the
// listener set by then (the app sets it after the load call); only a test's
// stubsupport.AdFill.armAdmob makes one load fill.
package b5;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubsupport.AdFill;

/** A banner slot: empty until a load fills it, then it shows the creative's headline. */
public class h_2 extends FrameLayout {
    private f_2 adSize;
    private c_2 adListener;

    public h_2(Context context) {
        super(context);
    }

    public h_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        // Every unit answers alike here.
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /** loadAd. */
    public void a(e_2 request) {
        final AdFill.Creative creative = AdFill.takeAdmob();
        AdFill.post(new Runnable() {
            @Override
            public void run() {
                if (creative == null) {
                    if (adListener != null) {
                        m_2.noFill(adListener);
                    }
                    return;
                }
                removeAllViews();
                TextView headline = new TextView(getContext());
                headline.setGravity(Gravity.CENTER);
                headline.setText(creative.headline);
                addView(headline, new LayoutParams(dp(adSize.width), dp(adSize.height), Gravity.CENTER));
                if (adListener != null) {
                    adListener.A();
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
