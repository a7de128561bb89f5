/*
 * A PIN field that a length filter caps at four characters. A text watcher hands the text to the
 * listener once it reaches that length, and drops the red error colour when new text arrives. The
 * colours read at construction are kept so that setError(false) can restore them.
 */
package com.syralix.saxvideoplayer.appcontent.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN field: reports the text to its listener when the fourth digit is typed.
 */
public class LockEditText extends AppCompatEditText {

    public interface OnPinCompleteListener {
        void onPinComplete(CharSequence pin);
    }

    private static final int PIN_LENGTH = 4;

    private OnPinCompleteListener pinListener;
    private final ColorStateList normalColors;
    private boolean error;

    public LockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured before any setError call, so it holds the colours the layout gave;
        // setError(false) restores these rather than a fixed colour.
        normalColors = getTextColors();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new entry after a wrong PIN drops the error state.
                if (error && s.length() > 0) {
                    setError(false);
                }
                // Fires on every change that leaves exactly four characters, so deleting and
                // retyping the last digit reports the PIN again; with no listener set, a full PIN
                // is ignored.
                if (s.length() == PIN_LENGTH && pinListener != null) {
                    pinListener.onPinComplete(s.toString());
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinCompleteListener listener) {
        this.pinListener = listener;
    }

    /** Shows the error state as red text. */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            setTextColor(Color.RED);
        } else {
            setTextColor(normalColors);
        }
    }
}
