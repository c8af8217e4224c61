/*
 * Describes one slide-menu entry: a title, an icon and a pixel width read from a dimension
 * resource, with three background drawable resource ids kept alongside.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.coloros.flowmarket.R;

public class SlideMenuItem {

    /**
     * Three drawable resource ids; nothing in this class reads them.
     */
    int[] backgrounds = {
            R.drawable.color_slide_delete_background, R.drawable.color_slide_copy_background, R.drawable.color_slide_rename_background
    };

    /* context */
    private Context context;
    /* all of them are information of item */
    private Drawable icon;
    private CharSequence title;
    /**
     * 54 is overwritten by both constructors, since the int one delegates to the first; setWidth
     * can change it afterwards.
     */
    private int width = 54;

    public SlideMenuItem(Context context, CharSequence title, Drawable icon) {
        this.context = context;
        this.icon = icon;
        this.title = title;
        width = this.context.getResources().getDimensionPixelSize(
                R.dimen.color_slideview_menuitem_width);
    }

    /**
     * Resolves the string and drawable resource ids through the context's resources before
     * delegating.
     */
    public SlideMenuItem(Context context, int title, int icon) {
        this(context, context.getResources().getString(title), context.getResources().getDrawable(
                icon));
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

}
