/*
 * A RelativeLayout base holding two public text view references for a left and a right label. It
 * creates neither view; subclasses such as ColorDivisionSubtitle assign them after inflating, and
 * until then both getters return null.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ColorDivisionView extends RelativeLayout {
 
    public TextView leftText;
    public TextView rightText;
    
    public ColorDivisionView(Context context) {
        this(context,null);
    }
    
    public ColorDivisionView(Context context ,AttributeSet attrs) {
        this(context,attrs,0);
        
    }
    
    public ColorDivisionView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }  
    
    public TextView getLeftTextView(){
        return leftText;
    }
    
    public TextView getRightTextView(){
        return rightText;
    }
}
