// Stand-in for the equalizer library's fragment the app calls under the obfuscated name
// `y1.EqualizerFragment` (not served here). Stand-in: only what the app calls.
package y1;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One SeekBar per band of an android.media.audiofx.Equalizer on audio session m0, tinted with
 * the accent colour n0; moving a bar sets that band's level. The equalizer is released with the
 * fragment. Where the device has no equalizer for the session, the fragment says so instead.
 */
public class EqualizerFragment extends Fragment {
    /** Accent colour of the bars. */
    public static int n0 = Color.parseColor("#B24242");

    /** Audio session id the equalizer is attached to (0 = the output mix). */
    public int m0;

    private Equalizer equalizer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        scroll.setBackgroundColor(Color.BLACK);
        // Touches on the panel stay on it and do not reach the player below.
        scroll.setClickable(true);
        LinearLayout bands = new LinearLayout(getContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        bands.setPadding(padding, padding, padding, padding);
        scroll.addView(bands);

        TextView title = new TextView(getContext());
        title.setText("Equalizer");
        title.setTextColor(n0);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        bands.addView(title);

        try {
            equalizer = new Equalizer(0, m0);
            equalizer.setEnabled(true);
            addBands(bands);
        } catch (RuntimeException e) {
            // No equalizer for this session, or the effect engine cannot answer its parameters.
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            bands.removeViews(1, bands.getChildCount() - 1);
            TextView missing = new TextView(getContext());
            missing.setText("Equalizer not available");
            missing.setTextColor(Color.WHITE);
            bands.addView(missing);
        }
        return scroll;
    }

    /** One label (centre frequency) and one SeekBar (level in millibels) per band. */
    private void addBands(LinearLayout bands) {
        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];
        short maxLevel = range[1];
        if (maxLevel <= minLevel) {
            throw new IllegalStateException("no band level range");
        }
        short count = equalizer.getNumberOfBands();
        for (short band = 0; band < count; band++) {
            final short bandIndex = band;
            TextView label = new TextView(getContext());
            int hz = equalizer.getCenterFreq(band) / 1000;
            label.setText(hz >= 1000 ? (hz / 1000) + " kHz" : hz + " Hz");
            label.setTextColor(Color.WHITE);
            bands.addView(label);

            SeekBar bar = new SeekBar(getContext());
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setProgressTintList(ColorStateList.valueOf(n0));
            bar.setThumbTintList(ColorStateList.valueOf(n0));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && equalizer != null) {
                        equalizer.setBandLevel(bandIndex, (short) (progress + minLevel));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(bar);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }
}
