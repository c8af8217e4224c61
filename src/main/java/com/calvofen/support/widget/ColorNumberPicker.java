package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.coloros.flowmarket.R;

/**
 * Number spinner on the platform's NumberPicker, with the library's formatter and listener types.
 * Its text field carries R.id.numberpicker_input, the id callers look it up by.
 */
public class ColorNumberPicker extends NumberPicker {

    /** Shows the plain value. */
    public static final Formatter DEFAULT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            // The plain decimal form of the value.
            return String.valueOf(value);
        }
    };

    private EditText input;

    public ColorNumberPicker(Context context) {
        this(context, null);
    }

    public ColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform builds its text field as a child; without a break, the last EditText found
        // is the one kept. setAlignPosition works on the field found here.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                input = (EditText) getChildAt(i);
                input.setId(R.id.numberpicker_input);
                // The wheel draws the formatted middle value; the field shows only while typing.
                input.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Not an override: the wrapper hands the listener this ColorNumberPicker instead of the
        // platform picker. Passing null clears the listener.
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(ColorNumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * Where the typed value sits in its field: 1 at the end, 2 at the start, else in the middle.
     */
    public void setAlignPosition(int position) {
        input.setGravity(position == 1 ? Gravity.END : position == 2 ? Gravity.START : Gravity.CENTER);
    }

    /**
     * Extends the platform type so it goes straight to setFormatter.
     */
    public interface Formatter extends NumberPicker.Formatter {
    }

    public interface OnValueChangeListener {
        void onValueChange(ColorNumberPicker picker, int oldVal, int newVal);
    }
}
