// Stand-in for the TypeWriterView library's in.codeshuffle.typewriterview.TypeWriterView (not
// served here). Stand-in: only what the app calls.
package in.codeshuffle.typewriterview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.TextView;

/**
 * A TextView that types its text out: animateText shows one more character every delay ms.
 * With music on, every typed character plays the system click sound.
 */
public class TypeWriterView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    private int index;
    private long delay = 150;
    private boolean withMusic;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            index++;
            setText(fullText.subSequence(0, index));
            if (withMusic) {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            if (index < fullText.length()) {
                handler.postDelayed(typeNext, delay);
            }
        }
    };

    public TypeWriterView(Context context) {
        super(context);
    }

    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds between two typed characters. */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setWithMusic(boolean withMusic) {
        this.withMusic = withMusic;
    }

    /** Clears the view and types text out from its first character. */
    public void animateText(CharSequence text) {
        handler.removeCallbacks(typeNext);
        fullText = text;
        index = 0;
        setText("");
        if (fullText.length() > 0) {
            handler.postDelayed(typeNext, delay);
        }
    }

    /** Stops typing; the characters typed so far stay. */
    public void removeAnimation() {
        handler.removeCallbacks(typeNext);
    }
}
