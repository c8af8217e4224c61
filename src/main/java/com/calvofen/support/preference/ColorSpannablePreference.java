package com.calvofen.support.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A {@link Preference} class which allows the summary to
 * [href][/href] as a hyperlink.Fix the color problem of the HTML tag,
 * such as highlight text.
 *
 */
public class ColorSpannablePreference extends Preference {

    /**
     * Instantiates a ColorSpannablePreference.
     *
     * @param context The current {@link Context}
     * @param attrs The attributes of the XML tag that inflated the Preference.
     */
    public ColorSpannablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a ColorSpannablePreference.
     *
     * @param context The current {@link Context}
     * @param attrs The attributes of the XML tag that inflated the Preference.
     * @param style The default style to apply to this Preference.
     */
    public ColorSpannablePreference(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            // A transparent highlight stops a tapped link span from getting a colored background.
            summaryView.setHighlightColor(getContext().getResources().getColor(
                    android.R.color.transparent));
            // LinkMovementMethod makes spans in the summary clickable.
            summaryView.setMovementMethod(LinkMovementMethod.getInstance());
            summaryView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int kind = event.getActionMasked ();
                    int selectionStart = summaryView.getSelectionStart();
                    int selectionEnd = summaryView.getSelectionEnd();
                    float mx = event.getX();
                    float my = event.getY();
                    int touchPos = summaryView.getOffsetForPosition(mx, my);

                    // True only for a non-empty selection with the touch strictly inside it;
                    // touching either boundary offset does not count.
                    boolean touchInSelection = (selectionStart != selectionEnd)
                            && touchPos > selectionStart && touchPos < selectionEnd;

                    switch (kind) {
                        case MotionEvent.ACTION_DOWN:
                            if (touchInSelection) {
                                summaryView.setPressed(true);
                                summaryView.invalidate();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Pressed state is cleared on both up and cancel, so an aborted
                            // gesture does not leave it set.
                            summaryView.setPressed(false);
                            // Redraws after 70 ms rather than at once.
                            summaryView.postInvalidateDelayed(70L);
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the movement method still receive every event, so links
                    // keep working.
                    return false;
                }
            });
        }
    }
}
