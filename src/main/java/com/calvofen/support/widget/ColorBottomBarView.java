/*
 * Builds a bottom action bar by inflating a fixed layout into this LinearLayout and caching its
 * children: two text buttons, two image buttons and an install or load progress view. The
 * constructor also reads colours, paddings, widths and drawables from resources once, then hides
 * the button panel. Callers drive the children through the setters, which apply text, colour,
 * size, background and click listeners, and through getters that hand the children out. The text
 * setters record each label, and the colour and size setters act only once a non-empty label has
 * been recorded, so labels must be set first.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.coloros.flowmarket.R;

public class ColorBottomBarView extends LinearLayout {
    private Context context = null;
    private ViewGroup rootView;
    private ViewGroup buttonPanel;
    private Button positiveButton;
    private Button negativeButton;
    private ImageButton leftIcon;
    private ImageButton rightIcon;
    private ColorInstallLoadProgress progressView;
    private Drawable positiveButtonBackground;
    private Drawable negativeButtonBackground;
    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;
    private int textColor = -1;
    private Integer negativeButtonTextColor;
    private int singleButtonWidth = 0;
    private int multiButtonWidth = 0;
    private int rightButtonMarginLeft = 0;
    private int singleButtonPadding;
    private int singleButtonWithIconPadding;
    private int multiButtonPadding;
    private Drawable singleButtonBackground;
    private Drawable multiButtonBackground;
    private Drawable rightButtonBackground;
    
    public ColorBottomBarView(Context context){
        this(context,null);
    }
    
    public ColorBottomBarView(Context context , AttributeSet attrs){
        this(context ,attrs,0);
    }
    
    public ColorBottomBarView(Context context , AttributeSet attrs , int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        // With a root and attachToRoot set to true, inflate returns the root itself, so rootView
        // is this view and the lookups below search the freshly inflated children.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.color_bottom_bar_view, this,true);
        buttonPanel = (ViewGroup)rootView.findViewById(R.id.buttonPanel);
        positiveButton = (Button)rootView.findViewById(R.id.positive);
        negativeButton = (Button)rootView.findViewById(R.id.negative);
        leftIcon = (ImageButton)rootView.findViewById(R.id.send);
        rightIcon = (ImageButton)rootView.findViewById(R.id.favorite_add);
        progressView = (ColorInstallLoadProgress)rootView.findViewById(R.id.progress);
        
        // These resource values are read only here, so later resource or configuration changes
        // never reach the stored fields.
        textColor = getResources().getColor(R.color.C12);
        singleButtonPadding = (int)getResources().getDimension(R.dimen.color_bottom_bar_single_button_padding);
        singleButtonWithIconPadding = (int)getResources().getDimension(R.dimen.color_bottom_bar_single_button_with_icon_padding);
        multiButtonPadding = (int)getResources().getDimension(R.dimen.color_bottom_bar_multi_button_padding);
        // All three background fields are loaded from the same drawable resource.
        singleButtonBackground = getResources().getDrawable(R.drawable.color_btn_colorful_green);
        multiButtonBackground = getResources().getDrawable(R.drawable.color_btn_colorful_green);
        rightButtonBackground = getResources().getDrawable(R.drawable.color_btn_colorful_green);
        singleButtonWidth = (int) getResources().getDimension(R.dimen.color_bottom_bar_single_button_width);
        multiButtonWidth = (int) getResources().getDimension(R.dimen.color_bottom_bar_multi_button_width);
        rightButtonMarginLeft = (int) getResources().getDimension(R.dimen.color_bottom_bar_right_button_margin_left);
        // The panel starts hidden, and no method of this class makes it visible again.
        buttonPanel.setVisibility(View.GONE);
        
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call still runs the view's own touch handling, but returning true
        // unconditionally consumes every touch that reaches the bar, so none falls through to
        // views behind it.
        super.onTouchEvent(event);
        return true;
    }
    
    /**
     * The field is updated even for null or empty text, yet the button keeps its previous label in
     * that case; an empty value also turns the negative colour and size setters below into no-ops.
     */
    public void setNegativeButtonText(CharSequence negativeButtonText){
        this.negativeButtonText = negativeButtonText;
        if (!TextUtils.isEmpty(this.negativeButtonText)
                && negativeButton != null) {
            negativeButton.setText(this.negativeButtonText);
        }
    }
    public void setPositiveButtonText(CharSequence positiveButtonText){
        this.positiveButtonText = positiveButtonText; 
        if (!TextUtils.isEmpty(this.positiveButtonText)
                && positiveButton != null) {
            positiveButton.setText(this.positiveButtonText);
        }
    }
    
    /**
     * Does nothing until a non-empty positive label was set through setPositiveButtonText, and
     * unlike the negative variant the colour is not recorded.
     */
    public void setPositiveButtonTextColor(int color){
        if (!TextUtils.isEmpty(this.positiveButtonText)
                && positiveButton != null) {
            positiveButton.setTextColor(color);
        }
    }

    /**
     * The colour is also kept in negativeButtonTextColor, but only when it was actually applied.
     */
    public void setNegativeButtonTextColor(int color){
        if (!TextUtils.isEmpty(this.negativeButtonText)
                && negativeButton != null) {
            negativeButton.setTextColor(color);
            negativeButtonTextColor = color;
        }
    }
    
    /**
     * -1 means leave the size unchanged; TextView.setTextSize reads the number in scaled pixels,
     * so 16 gives a 16sp label.
     */
    public void setNegativeButtonTextSize(int sp){
        if (sp!=-1 && !TextUtils.isEmpty(this.negativeButtonText)
                && negativeButton != null) {
            negativeButton.setTextSize(sp);
        }
    }
    
    public void setPositiveButtonTextSize(int sp){
        if (sp!=-1 && !TextUtils.isEmpty(this.positiveButtonText)
                && positiveButton != null) {
            positiveButton.setTextSize(sp);
        }
    }
    
    /**
     * A null drawable is ignored and the current background stays in place.
     */
    public void setNegativeButtonBackround(Drawable drawable){
        if(drawable != null){
            this.negativeButtonBackground = drawable;
            negativeButton.setBackgroundDrawable(negativeButtonBackground);
        }
    }
    
    public void setPositiveButtonBackround(Drawable drawable){
        if(drawable != null){
            this.positiveButtonBackground = drawable;
            positiveButton.setBackgroundDrawable(positiveButtonBackground);
        }
    }
    
    public void setPositiveButtonListener(OnClickListener onClick){
        positiveButton.setOnClickListener(onClick);
    }
    
    public void setNegativeButtonListener(OnClickListener onClick){
        negativeButton.setOnClickListener(onClick);
    }
    
    public void setRightIconListener(OnClickListener onClick){
        rightIcon.setOnClickListener(onClick);
    }
    
    public void setLeftIconListener(OnClickListener onClick){
        leftIcon.setOnClickListener(onClick);
    }
    
    /**
     * Returns the progress view only while it is VISIBLE; when it is hidden or gone callers get
     * null and must check for it.
     */
    public View getProgressView(){
        return (progressView != null && progressView.getVisibility() == View.VISIBLE ) ? progressView:null;
    }
    
    /**
     * Both branches yield the field itself, so this returns null only when the inflated layout had
     * no view with that id.
     */
    public Button getNegativeButton(){
        return (negativeButton != null ) ? negativeButton:null;
    }
    
    public Button getPositiveButton(){
        return (positiveButton != null) ? positiveButton:null;
    }
    
    public ImageButton getRightIcon(){
        return (rightIcon != null ) ? rightIcon:null;
    }
    
    public ImageButton getLeftIcon(){
        return (leftIcon != null) ? leftIcon:null;
    }
}
