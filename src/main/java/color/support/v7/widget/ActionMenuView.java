/*
 * Shows a menu's action items in a row through a presenter that the menu is given. flagActionItems
 * marks which visible items earn a button, and updateMenuView rebuilds the row from the menu's
 * action items; items left unmarked are collected afresh each time for the overflow button and its
 * popup. Measuring hides rows whose item went invisible and records the last specs so that padding
 * set later can be measured in. For an exact width in a horizontal row, it takes the exact-format
 * path.
 */
package color.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calvofen.support.widget.OverflowItemView;
import com.coloros.flowmarket.R;
import color.support.v7.internal.view.menu.ActionMenuItemView;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.view.menu.MenuPresenter;
import color.support.v7.internal.view.menu.SubMenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The action menu bar: one button (or action view) for each action item of its menu, in a row.
 * Items shown always become action items, and those shown if room while they fit; the others go
 * behind the overflow button at the end of the row, which lists them.
 */
public class ActionMenuView extends LinearLayout {

    /** True while the row is measured to an exact width, so items can be fitted to it. */
    boolean formatItems;
    private MenuBuilder menu;
    /**
     * -1 means no measure has happened yet, which setPadding checks before measuring again.
     */
    private int lastWidthMeasureSpec = -1;
    private int lastHeightMeasureSpec;
    /**
     * The overflow button is made once and reused: each rebuild removes it with the other children
     * and adds it back at the end when anything overflows.
     */
    private final ImageButton overflowButton;

    private final MenuPresenter presenter = new MenuPresenter() {
        @Override
        public void initForMenu(Context context, MenuBuilder menu) {
        }

        @Override
        public void updateMenuView(boolean cleared) {
            // The row is rebuilt from scratch, dropping old buttons, action views and the overflow
            // button.
            removeAllViews();
            for (MenuItemImpl item : menu.getActionItems()) {
                View view = item.getActionView();
                // An item without its own action view gets a fresh button; an action view is first
                // detached from any old parent, as a view may have only one.
                if (view == null) {
                    ActionMenuItemView itemView = new ActionMenuItemView(getContext());
                    itemView.initialize(item);
                    view = itemView;
                } else if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The tag ties the view to its item so onMeasure can follow the item's visibility.
                view.setTag(item);
                addView(view, generateDefaultLayoutParams());
            }
            // The overflow button is added last, and only when some visible item is left out of
            // the row.
            if (!getOverflowItems().isEmpty()) {
                LayoutParams params = generateDefaultLayoutParams();
                params.isOverflowButton = true;
                addView(overflowButton, params);
            }
        }

        @Override
        public boolean flagActionItems() {
            // As the platform's action menu: the row has half the screen, less the overflow
            // button; items shown always take their room first, then those shown if room in turn
            // while they fit.
            overflowButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Worked example: a 1080 px screen gives 540, and a 96 px overflow button leaves 444;
            // an always item of 120 px then leaves 324.
            int room = getResources().getDisplayMetrics().widthPixels / 2
                    - overflowButton.getMeasuredWidth();
            for (MenuItemImpl item : menu.getVisibleItems()) {
                if (item.requiresActionButton()) {
                    room -= measureItem(item);
                }
            }
            // Continuing: if-room items of 200, 150 and 100 px leave 124, then -26 and -126, so
            // only the first fits; room is never given back, so after one misses, every later
            // if-room item misses too, even a small one.
            for (MenuItemImpl item : menu.getVisibleItems()) {
                // Items that are neither always nor if room get false.
                boolean fits = item.requiresActionButton();
                if (!fits && item.requestsActionButton()) {
                    room -= measureItem(item);
                    fits = room >= 0;
                }
                // Every visible item is marked again, so an item that earned a button last time
                // loses it if it no longer fits.
                item.setIsActionButton(fits);
            }
            return true;
        }

        @Override
        public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
            return false;
        }

        @Override
        public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
            return false;
        }

        @Override
        public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
            return false;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        }
    };

    public ActionMenuView(Context context) {
        this(context, null);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER_VERTICAL);
        overflowButton = new ImageButton(context, null, 0);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.color_actionbar_menuitemview_padding_horizontal);
        overflowButton.setPadding(padding, 0, padding, 0);
        overflowButton.setImageResource(R.drawable.color_btn_more);
        overflowButton.setContentDescription(
                context.getString(R.string.support_abc_action_menu_overflow_description));
        overflowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflowMenu();
            }
        });
    }

    /** The width of the item's button (or action view) in the row. */
    private int measureItem(MenuItemImpl item) {
        View view = item.getActionView();
        if (view == null) {
            // A throwaway button is built just to measure its width; it is never added to the row.
            ActionMenuItemView itemView = new ActionMenuItemView(getContext());
            itemView.initialize(item);
            view = itemView;
        }
        // Unspecified specs give the natural width, with no limit from the row.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /** The visible items left out of the row. */
    private List<MenuItemImpl> getOverflowItems() {
        List<MenuItemImpl> items = new ArrayList<MenuItemImpl>();
        for (MenuItemImpl item : menu.getVisibleItems()) {
            if (!item.isActionButton()) {
                items.add(item);
            }
        }
        return items;
    }

    /** Lists the items left out of the row under the overflow button; a pick runs the item. */
    private void showOverflowMenu() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        final PopupWindow popup = new PopupWindow(getContext());
        popup.setContentView(list);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (MenuItemImpl item : getOverflowItems()) {
            OverflowItemView itemView = new OverflowItemView(getContext(), null);
            itemView.initialize(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, then the row's own click handling runs the
                    // item.
                    popup.dismiss();
                    ((OverflowItemView) v).onClick(v);
                }
            });
            // Each row is as tall as this bar.
            list.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    getHeight()));
        }
        // The list is shown as a drop-down anchored on the overflow button.
        popup.showAsDropDown(overflowButton);
    }

    public Menu getMenu() {
        // A menu is created on the first request and registered with the presenter, so later calls
        // return the same one.
        if (menu == null) {
            initialize(new MenuBuilder(getContext()));
        }
        return menu;
    }

    public void initialize(MenuBuilder builder) {
        menu = builder;
        // Registering the presenter lets the menu call it when items change.
        builder.addMenuPresenter(presenter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An item hidden in the menu leaves the row.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof MenuItemImpl) {
                // Only children tagged with an item are touched; the overflow button keeps its
                // visibility.
                child.setVisibility(((MenuItemImpl) child.getTag()).isVisible() ? VISIBLE : GONE);
            }
        }
        lastWidthMeasureSpec = widthMeasureSpec;
        lastHeightMeasureSpec = heightMeasureSpec;
        // An exact width with a horizontal row takes the exact-format path; anything else measures
        // as a plain LinearLayout.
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
        // It counts as mid-measure when a layout is pending and at least one measure has run.
        boolean measuring = isLayoutRequested() && lastWidthMeasureSpec != -1;
        boolean changed = left != getPaddingLeft() || top != getPaddingTop()
                || right != getPaddingRight() || bottom != getPaddingBottom();
        super.setPadding(left, top, right, bottom);
        if (measuring && changed) {
            // The row is measured again at once with the stored specs, and only when the padding
            // really changed, so setting the same padding costs nothing.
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
        // Children added without params wrap their width and fill the row's height.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; otherwise only the width and height carry
        // over.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass, so the framework converts any others through
        // generateLayoutParams when a child is added.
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
