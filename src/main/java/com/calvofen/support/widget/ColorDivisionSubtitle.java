/*
 * A category subtitle row that inflates the shared division layout into itself, fills the
 * inherited leftText and rightText fields, and sizes itself by a type attribute. The type,
 * defaulting to 0, is read before inflation; updateVisibility then hides both texts for type 0 and
 * shows them for type 1, and onMeasure picks the matching height.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.coloros.flowmarket.R;

public class ColorDivisionSubtitle extends ColorDivisionView {
    // 0: lower height with hidden texts, 1: higher height with visible texts
    private int subtitleType = -1 ;
    
    public ColorDivisionSubtitle(Context context   ){
        this(context ,null);
    }
    
    public ColorDivisionSubtitle(Context context , AttributeSet attrs){
        this(context ,attrs ,R.attr.colorDivisionSubtitleStyle);
    }
    
    public ColorDivisionSubtitle(Context context , AttributeSet attrs , int defStyle){
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.oppo_catgory_title_bg);
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.ColorDivisionSubtitle, defStyle, 0);
        subtitleType = attributesArray.getInteger(R.styleable.ColorDivisionSubtitle_colorDivisionSubtitleType, 0);
        attributesArray.recycle();
        // Inflation must come before the lookups and updateVisibility, which act on the inflated
        // text views.
        LayoutInflater.from(this.getContext()).inflate(R.layout.color_division_view, this,true);
        leftText = (TextView)findViewById(R.id.leftText);
        rightText = (TextView)findViewById(R.id.rightText);
        updateVisibility();
        
    }
    
    
    /**
     * Types other than 0 and 1 leave both texts as the layout declared them.
     */
    private void updateVisibility() {
        if(subtitleType == 0){
            if(leftText!=null){
                leftText.setVisibility(View.GONE);
            }
            if(rightText!=null){
                rightText.setVisibility(View.GONE);
            }
        } else if(subtitleType==1){
            if(leftText!=null){
                leftText.setVisibility(View.VISIBLE);
            }
            if(rightText!=null){
                rightText.setVisibility(View.VISIBLE);
            } 
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // The parent's specs are ignored: width is forced to the full default display width and
        // height to the type's dimension, both EXACTLY; any type other than 0 or 1 leaves px at 0,
        // giving a zero-height row.
        int screenWidth = ((WindowManager)this.getContext().getSystemService(Context.
                WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int px = 0;
        if(subtitleType == 0){
            px = getResources().getDimensionPixelOffset(R.dimen.color_division_subtitle_height);
        } else if (subtitleType == 1){
            px = getResources().getDimensionPixelOffset(R.dimen.color_division_subtitle_heigher);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY));
    }


 
}
