package color.support.v7.internal.view.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.coloros.flowmarket.R;

/**
 * The button of one action item in an action menu bar: the item's icon and title; a click runs
 * the item through its menu, which also hands a sub-menu to the presenters.
 */
public class ActionMenuItemView extends TextView implements View.OnClickListener {

    private MenuItemImpl item;

    public ActionMenuItemView(Context context) {
        this(context, null);
    }

    public ActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.color_actionbar_menuitemview_padding_horizontal);
        setPadding(padding, 0, padding, 0);
        setTextColor(getResources().getColor(R.color.oppo_action_bar_menu_text_color_normal));
        setOnClickListener(this);
    }

    public void initialize(MenuItemImpl item) {
        this.item = item;
        setText(item.getTitle());
        setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        setContentDescription(item.getTitleCondensed());
        setEnabled(item.isEnabled());
    }

    public MenuItemImpl getItemData() {
        return item;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            item.menu.performItemAction(item);
        }
    }
}
