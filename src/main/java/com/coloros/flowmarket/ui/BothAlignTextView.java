/*
 * Draws the text itself, one character at a time, spreading the leftover width evenly between
 * characters so the text fills the space between the paddings. Text size and color are copied to a
 * private Paint once, at construction.
 */
package com.coloros.flowmarket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BothAlignTextView extends TextView {
    private float contentWidth;
    private String text;
    private Paint paint = new Paint();

    public BothAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
    }
	
    @Override
    protected void onDraw(Canvas canvas) {
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        text = getText().toString();
        if (text == null) {
            return ;
        }

        char[] textArray = text.toCharArray();

        float textContentWidth = 0;
        for (int j = 0; j < textArray.length; j++) {
            textContentWidth += paint.measureText(textArray, j, 1);
        }

        // spread the remaining width evenly between the characters
        float space = (contentWidth - textContentWidth) / (textArray.length - 1);

        // Example: width 200, padding 10 on each side, three characters 20 wide give space
        // (180-60)/2 = 60, so the x positions are 10, 90 and 170. px holds the previous
        // character's right edge and py the next x.
        float px = 0;
        float py = getPaddingLeft();
        for (int i = 0; i < textArray.length; i++) {
            float charWidth = paint.measureText(textArray, i, 1);

            if (i > 0) {
                py = px + space;
            }

            canvas.drawText(textArray, i, 1, py, getTextSize(), paint);

            px = py + charWidth;
        }
    }
}
