package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import color.support.v7.internal.view.menu.ActionMenuItemView;
import color.support.v7.internal.view.menu.f;
import color.support.v7.internal.view.menu.h;
import color.support.v7.internal.view.menu.l;
import color.support.v7.internal.view.menu.p;

import java.util.List;

/**
 * The action menu bar: one button (or action view) for each action item of its menu, in a row.
 * Items shown always or if room become action items; the others stay in the menu only.
 */
public class ActionMenuView extends LinearLayout {

    /** True while the row is measured to an exact width, so items can be fitted to it. */
    boolean formatItems;
    private f menu;
    private int lastWidthMeasureSpec = -1;
    private int lastHeightMeasureSpec;

    private final l presenter = new l() {
        @Override
        public void a(Context context, f menu) {
        }

        @Override
        public void b(boolean cleared) {
            removeAllViews();
            for (h item : menu.getActionItems()) {
                View view = item.getActionView();
                if (view == null) {
                    ActionMenuItemView itemView = new ActionMenuItemView(getContext());
                    itemView.initialize(item);
                    view = itemView;
                } else if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.setTag(item);
                addView(view, generateDefaultLayoutParams());
            }
        }

        @Override
        public boolean b() {
            for (h item : menu.i()) {
                item.d(item.l() || item.requestsActionButton());
            }
            return true;
        }

        @Override
        public boolean a(f menu, h item) {
            return false;
        }

        @Override
        public boolean b(f menu, h item) {
            return false;
        }

        @Override
        public boolean a(p subMenu) {
            return false;
        }

        @Override
        public void a(f menu, boolean allMenusAreClosing) {
        }
    };

    public ActionMenuView(Context context) {
        this(context, null);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public Menu getMenu() {
        if (menu == null) {
            initialize(new f(getContext()));
        }
        return menu;
    }

    public void initialize(f builder) {
        menu = builder;
        builder.addMenuPresenter(presenter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An item hidden in the menu leaves the row.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof h) {
                child.setVisibility(((h) child.getTag()).isVisible() ? VISIBLE : GONE);
            }
        }
        lastWidthMeasureSpec = widthMeasureSpec;
        lastHeightMeasureSpec = heightMeasureSpec;
        formatItems = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && getOrientation() == HORIZONTAL;
        if (formatItems) {
            onMeasureExactFormat(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Padding set between measure and layout (the colour menu sets it from its items after
     * measuring) is measured in at once, or the last item would be cut off.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        boolean measuring = isLayoutRequested() && lastWidthMeasureSpec != -1;
        boolean changed = left != getPaddingLeft() || top != getPaddingTop()
                || right != getPaddingRight() || bottom != getPaddingBottom();
        super.setPadding(left, top, right, bottom);
        if (measuring && changed) {
            super.onMeasure(lastWidthMeasureSpec, lastHeightMeasureSpec);
        }
    }

    void onMeasureExactFormat(int widthMeasureSpec, int heightMeasureSpec) {
        measureHorizontal(widthMeasureSpec, heightMeasureSpec);
    }

    void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /** The overflow button sits at the end of the row. */
        public boolean isOverflowButton;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
