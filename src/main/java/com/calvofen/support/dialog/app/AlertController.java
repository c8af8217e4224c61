/*
 * Drives an alert dialog's window. The dialog first stores title, message, icon, custom view and
 * button settings here, then calls setupDialog once; that call sizes the window, inflates the
 * layout and binds every panel. setTitle, setMessage and setIcon also update the bound views when
 * called after that. All buttons share one click listener: it sends a copy of the button's stored
 * Message, then always posts a dismiss message to a ButtonHandler that holds the dialog weakly.
 * dialogMode selects the delete-style layouts, button backgrounds and panel backgrounds, and key
 * events are offered to the message ScrollView first.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import color.support.v7.app.AppCompatDialog;
import com.coloros.flowmarket.R;
import color.support.v7.internal.widget.TintTypedArray;

import com.calvofen.support.util.ThemeUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AlertController {
    protected final AppCompatDialog dialog;
    protected final Window window;
    /**
     * Bound in setupTitle only when there is title text, so it stays null before setup and for
     * custom or empty titles; this is why setTitle checks it.
     */
    protected TextView titleView;
    protected TextView messageView;
    protected View customTitleView;
    /**
     * When set before setup, it takes the scroll view's place if there is no message, and it
     * receives listAdapter and checkedItem.
     */
    protected ListView listView;
    protected ImageView iconView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected Button neutralButton;
    protected CharSequence title;
    protected CharSequence message;
    protected View customView;
    /**
     * Inflated into the custom panel only when customView is null; 0 means none.
     */
    protected int customViewLayoutId;
    protected int viewSpacingLeft;
    protected int viewSpacingTop;
    protected int viewSpacingRight;
    protected int viewSpacingBottom;
    /**
     * Gates the four viewSpacing paddings on the custom frame; setCustomView resets it.
     */
    protected boolean viewSpacingSpecified = false;
    protected CharSequence positiveButtonText;
    /**
     * Template copied on each click of the positive button; the copy goes to the template's own
     * target.
     */
    protected Message positiveButtonMessage;
    protected CharSequence negativeButtonText;
    protected Message negativeButtonMessage;
    protected CharSequence neutralButtonText;
    protected Message neutralButtonMessage;
    /**
     * Resource id that takes precedence over the icon drawable in setupTitle; 0 means none.
     */
    protected int iconId = 0;
    protected Drawable icon;
    protected final Context context;
    /**
     * -1 means no item; any other index is checked and scrolled to once the adapter is set.
     */
    protected int checkedItem = -1;
    /**
     * Value 1 picks sideLayoutId in getLayoutId, provided that id is non-zero.
     */
    protected int layoutMode = 0;
    protected int multiChoiceItemLayoutId;
    protected int singleChoiceItemLayoutId;
    protected int extraPadding;
    /**
     * 0 is the standard dialog. Values 1 to 3 pick delete-style layouts in the styled constructor,
     * and 2 and 3 also restyle the panel backgrounds in setupViews.
     */
    private int dialogMode = 0;
    protected int layoutId;
    protected int sideLayoutId;
    protected int listLayoutId;
    protected int listItemLayoutId;
    private Handler handler;
    protected ScrollView scrollView;
    /**
     * Side margin in pixels that updateButtonLayout gives a lone button in mode 0.
     */
    protected int singleButtonPadding;

    protected ListAdapter listAdapter;

    /**
     * Shared by all three buttons. Message.obtain makes a copy, so the stored template stays
     * reusable for later clicks. The dismiss message is posted even when the clicked button has no
     * message of its own.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Message buttonMessage = null;
            if (view == AlertController.this.positiveButton
                    && AlertController.this.positiveButtonMessage != null) {
                buttonMessage = Message
                        .obtain(AlertController.this.positiveButtonMessage);
            } else if (view == AlertController.this.negativeButton
                    && AlertController.this.negativeButtonMessage != null) {
                buttonMessage = Message
                        .obtain(AlertController.this.negativeButtonMessage);
            } else if (view == AlertController.this.neutralButton
                    && AlertController.this.neutralButtonMessage != null) {
                buttonMessage = Message
                        .obtain(AlertController.this.neutralButtonMessage);
            }
            if (buttonMessage != null)
                buttonMessage.sendToTarget();
            // what 1 with the dialog as obj is ButtonHandler's dismiss case, so every click closes
            // the dialog after the button's own message has been sent.
            AlertController.this.handler.obtainMessage(1,
                    AlertController.this.dialog).sendToTarget();
        }
    };

    /**
     * Reads layout ids from the supportAlertDialogStyle attributes. An attribute the style leaves
     * out yields 0, and a 0 sideLayoutId makes getLayoutId fall back to layoutId.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new ButtonHandler(dialog);

        TypedArray typedArray = context.obtainStyledAttributes(null,
                R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);

        this.layoutId = typedArray.getResourceId(
                R.styleable.AlertDialog_android_layout, 0);
        this.sideLayoutId = typedArray.getResourceId(
                R.styleable.AlertDialog_supportButtonPanelSideLayout, 0);
        this.listLayoutId = typedArray.getResourceId(
                R.styleable.AlertDialog_supportListLayout, 0);

        this.multiChoiceItemLayoutId = typedArray.getResourceId(
                R.styleable.AlertDialog_supportMultiChoiceItemLayout, 0);
        this.singleChoiceItemLayoutId = typedArray.getResourceId(
                R.styleable.AlertDialog_supportSingleChoiceItemLayout, 0);
        this.listItemLayoutId = typedArray.getResourceId(
                R.styleable.AlertDialog_supportListItemLayout, 0);

        // getDimension returns pixels as a float and the cast truncates, so 24.75 becomes 24.
        this.singleButtonPadding = (int) this.context.getResources()
                .getDimension(R.dimen.color_alert_dialog_single_button_padding);

        this.extraPadding = 0;

        // Recycled only after the last read, because a TypedArray must not be used once recycled.
        typedArray.recycle();
    }

    /**
     * Walks the view tree depth-first, visiting children from last to first, and stops at the
     * first view that reports itself as a text editor; a leaf view returns its own answer.
     */
    static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int i = viewGroup.getChildCount();
            while (i > 0) {
                i--;
                if (containsTextEditor(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs once, from the dialog's onCreate. FEATURE_NO_TITLE has to be requested before
     * setContentView, and setupViews needs the inflated layout.
     */
    public void setupDialog() {
        this.dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(getLayoutId());

        if (ThemeUtil.isSupportTheme(context)) {
            WindowManager.LayoutParams attr = this.window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            TypedArray typedarray = context.obtainStyledAttributes(null,
                    R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
            int dialogMaxWidth = (int) context.getResources().getDimension(
                    R.dimen.color_dialog_width);
            // Caps the width at the screen width: a 1000px dimension on a 720px-wide display gives
            // 720.
            int dialogWidth = Math.min(dialogMaxWidth, dm.widthPixels);
            // Falls back to WRAP_CONTENT when the theme leaves colorWindowLayoutHeight out.
            int dialogHeight = typedarray.getLayoutDimension(R.styleable.ColorAlertDialog_colorWindowLayoutHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Standard dialogs outside the share theme get the alpha animation and the themed
            // gravity, centered by default. Delete-style modes and the share theme sit at the
            // bottom center.
            if (getDialogMode() == 0 && context != null && resolveThemeResId(context)
                    != R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                attr.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                this.window.setAttributes(attr);
                this.window.setGravity(typedarray.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER));
            } else {
                this.window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
            // Applied after either gravity branch, so the window always takes the computed width
            // and height.
            this.window.setLayout(dialogWidth, dialogHeight);
            typedarray.recycle();
        }

        setupViews();
    }

    /**
     * Example: with sideLayoutId 0 the result is layoutId whatever layoutMode is. With a non-zero
     * sideLayoutId, layoutMode 1 returns it and any other mode returns layoutId.
     */
    public int getLayoutId() {
        if (this.sideLayoutId == 0)
            return this.layoutId;
        if (layoutMode == 1)
            return this.sideLayoutId;
        return this.layoutId;
    }

    /**
     * Before setup only the field is stored, and setupTitle reads it later.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null)
            this.titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null)
            this.messageView.setText(message);
    }

    /**
     * Clearing customViewLayoutId lets this view take priority. Clearing viewSpacingSpecified
     * drops any padding chosen for an earlier view.
     */
    public void setCustomView(View view) {
        this.customView = view;
        this.customViewLayoutId = 0;
        this.viewSpacingSpecified = false;
    }

    /**
     * Clears the drawable so that iconId alone decides in setupTitle. When the icon view is
     * already bound, 0 hides it instead of loading an image.
     */
    public void setIcon(int resId) {
        this.icon = null;
        this.iconId = resId;
        if (this.iconView != null) {
            if (resId != 0) {
                this.iconView.setImageResource(this.iconId);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the message ScrollView consumes the key, such as a directional key that
     * scrolls it; the dialog then skips its own handling.
     */
    public boolean handleKeyDown(int code, KeyEvent event) {
        if ((this.scrollView != null) && (this.scrollView.executeKeyEvent(event))) {
            return true;
        }
        return false;
    }

    public boolean handleKeyUp(int code, KeyEvent event) {
        if ((this.scrollView != null) && (this.scrollView.executeKeyEvent(event))) {
            return true;
        }
        return false;
    }

    /**
     * Order matters. setupMessage may move listView into the scroll view's slot, and setupButtons
     * decides whether the button panel shows. The delete-style background pass at the end reads
     * the visibilities set by every earlier step.
     */
    private void setupViews() {
        ViewGroup contentPanel = (ViewGroup) this.window
                .findViewById(R.id.contentPanel);
        setupMessage(contentPanel);
        boolean hasButtons = setupButtons();

        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.topPanel);
        TintTypedArray styledAttributes = TintTypedArray.obtainStyledAttributes(this.context, null, R.styleable.AlertDialog,
                R.attr.supportAlertDialogStyle, 0);
        setupTitle(topPanel);
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        // With no visible button the panel is hidden, and a textSpacerNoButtons view is shown
        // instead if the layout has one.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = this.window.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null)
                spacer.setVisibility(View.VISIBLE);
        }
        FrameLayout customPanel = (FrameLayout) this.window
                .findViewById(R.id.customPanel);
        // customView wins over customViewLayoutId. The layout is inflated against customPanel to
        // get layout params, but it is not attached, because it is added to the custom frame
        // below.
        View contentView;
        if (this.customView != null) {
            contentView = this.customView;
        } else if (this.customViewLayoutId != 0) {
            contentView = LayoutInflater.from(this.context).inflate(this.customViewLayoutId,
                    customPanel, false);
        } else {
            contentView = null;
        }
        boolean hasCustomView = contentView != null;
        // without an editable view the window need not interact with the input method
        if (!hasCustomView || !containsTextEditor(contentView))
            this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (hasCustomView) {
            FrameLayout customFrame = (FrameLayout) this.window
                    .findViewById(R.id.custom);
            // The view fills the frame; padding comes only from the viewSpacing values.
            customFrame.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (this.viewSpacingSpecified)
                customFrame.setPadding(this.viewSpacingLeft,
                        this.viewSpacingTop, this.viewSpacingRight,
                        this.viewSpacingBottom);
            // Weight 0 keeps the custom panel from sharing leftover height with the list. The cast
            // requires customPanel's parent to be a LinearLayout.
            if (this.listView != null)
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // Needs both a list and an adapter. checkedItem -1 leaves nothing checked, while 2 checks
        // the third row and scrolls to it.
        ListView list = this.listView;
        if ((list != null) && (this.listAdapter != null)) {
            list.setAdapter(this.listAdapter);
            int checked = this.checkedItem;
            if (checked > -1) {
                list.setItemChecked(checked, true);
                list.setSelection(checked);
            }
        }
        styledAttributes.recycle();

        // delete-style dialogs: the visible panels get top, middle and bottom backgrounds
        if (this.dialogMode == 2 || this.dialogMode == 3) {
            if (buttonPanel != null) {
                buttonPanel.setBackgroundDrawable(null);
            }

            // When the title panel is showing, the top background without a divider is used.
            boolean hasTitle = (topPanel != null && topPanel.getVisibility() == View.VISIBLE);
            // Stacking order from top to bottom. The negative button is not in it and keeps its
            // own background.
            View[] backViews = {topPanel, contentPanel, customPanel, positiveButton, neutralButton};
            int topViewBackRes = hasTitle ? R.drawable.color_delete_alert_dialog_top_no_divider : R.drawable.color_delete_alert_dialog_top;
            int middleViewBackRes = R.drawable.color_delete_alert_dialog_middle;
            int bottomViewBackRes = R.drawable.color_delete_alert_dialog_bottom;
            int onlyViewBackRes = R.drawable.color_delete_alert_dialog_default;

            // Finds the first and last visible entries; both stay -1 when nothing is visible.
            int firstVisibleViewPos = -1;
            for (int i = 0; i < backViews.length; i++) {
                View v = backViews[i];
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    firstVisibleViewPos = i;
                    break;
                }
            }
            int lastVisibleViewPos = -1;
            for (int i = backViews.length - 1; i >= 0; i--) {
                View v = backViews[i];
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    lastVisibleViewPos = i;
                    break;
                }
            }

            // A single visible panel gets the one-piece background.
            if (firstVisibleViewPos == lastVisibleViewPos && firstVisibleViewPos != -1) {
                this.setBackgroundKeepPadding(backViews[firstVisibleViewPos], onlyViewBackRes);
            } else if (firstVisibleViewPos != lastVisibleViewPos || firstVisibleViewPos != -1) {
                this.setBackgroundKeepPadding(backViews[firstVisibleViewPos], topViewBackRes);
                this.setBackgroundKeepPadding(backViews[lastVisibleViewPos], bottomViewBackRes);
                for (int i = firstVisibleViewPos + 1; i < lastVisibleViewPos; i++) {
                    this.setBackgroundKeepPadding(backViews[i], middleViewBackRes);
                }
            }

            if (contentPanel != null && this.dialogMode == 3 && lastVisibleViewPos != -1) {
                // Mode 3 drops all padding on the last visible panel. When no panel is visible,
                // nothing is changed.
                backViews[lastVisibleViewPos].setPadding(0, 0, 0, 0);
            }

            return;
        }

    }

    /**
     * Returns whether a title is shown. A custom title view always counts as one and is inserted
     * at index 0 of topPanel in place of the template.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        boolean hasTitle = true;
        if (this.customTitleView != null) {
            topPanel.addView(this.customTitleView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View titleTemplate = this.window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            // Bound before the title check because the no-title branch must hide it too.
            this.iconView = (ImageView) this.window.findViewById(android.R.id.icon);
            hasTitle = !TextUtils.isEmpty(this.title);
            if (hasTitle) {
                this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
                this.titleView.setText(this.title);
                // An icon resource id takes precedence over a drawable. With neither, the title
                // copies the icon view's padding before the icon is hidden.
                if (this.iconId != 0) {
                    this.iconView.setImageResource(this.iconId);
                } else if (this.icon != null) {
                    this.iconView.setImageDrawable(this.icon);
                } else {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(),
                            this.iconView.getPaddingTop(),
                            this.iconView.getPaddingRight(),
                            this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(View.GONE);
                }

            } else {
                // A null or empty title hides the template, the icon and the whole top panel; the
                // delete-style pass later reads this as no title.
                View titleTemplate = this.window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                this.iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        return hasTitle;
    }

    /**
     * Requires R.id.scrollView in the layout. It cannot take focus itself, but key events still
     * reach it through handleKeyDown and handleKeyUp.
     */
    private void setupMessage(ViewGroup contentPanel) {
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
        this.scrollView.setFocusable(false);
        this.messageView = (TextView) this.window.findViewById(android.R.id.message);
        if (this.messageView != null) {
            CharSequence messageText = this.message;
            // Only null hides the message; an empty string still shows an empty text view.
            if (messageText != null) {
                this.messageView.setText(messageText);
            } else {
                this.messageView.setVisibility(View.GONE);
                this.scrollView.removeView(this.messageView);
                // Without a message, a list takes the scroll view's exact index in its parent and
                // fills it. Without a list, the whole content panel is hidden.
                if (this.listView != null) {
                    ViewGroup scrollParent = (ViewGroup) this.scrollView.getParent();
                    int index = scrollParent.indexOfChild(this.scrollView);
                    scrollParent.removeViewAt(index);
                    scrollParent.addView(this.listView, index,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the default locale, not a view's layout direction. The check runs only on API 17 and
     * up, so older releases always report left-to-right.
     */
    public boolean isRtl() {
        boolean isRtl = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
        return isRtl;
    }

    /**
     * Binds all three buttons and shows only those with non-empty text. Returns true when at least
     * one is visible.
     */
    private boolean setupButtons() {
        this.positiveButton = (Button) this.window
                .findViewById(android.R.id.button1);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        // bit mask of the visible buttons: 1 positive, 2 negative, 4 neutral
        int whichButtons = 0;
        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setText(this.positiveButtonText);
            this.positiveButton.setVisibility(View.VISIBLE);
            whichButtons |= 1;
        }

        this.negativeButton = (Button) this.window
                .findViewById(android.R.id.button2);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeButtonText);
            this.negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        }

        this.neutralButton = (Button) this.window
                .findViewById(android.R.id.button3);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.neutralButtonText)) {
            this.neutralButton.setVisibility(View.GONE);
        } else {
            this.neutralButton.setText(this.neutralButtonText);
            this.neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }

        ColorStateList colorStateList = context.getResources().getColorStateList(
                R.color.color_dialog_button_text_color_fouse);
        int rightButtonBack = R.drawable.color_alert_button_right;
        int leftButtonBack = R.drawable.color_alert_button_left;
        // Swaps the two side drawables for right-to-left locales.
        if (isRtl()) {
            rightButtonBack = R.drawable.color_alert_button_left;
            leftButtonBack = R.drawable.color_alert_button_right;
        }

        // A lone button spans the width through updateButtonLayout; only the positive one is also
        // set to the normal typeface.
        if (whichButtons == 1) {
            updateButtonLayout(positiveButton, true);
            positiveButton.setTextColor(colorStateList);
            positiveButton.setTypeface(null, Typeface.NORMAL);
        } else if (whichButtons == 2) {
            negativeButton.setTextColor(colorStateList);
            updateButtonLayout(negativeButton, true);
        } else if (whichButtons == 4) {
            neutralButton.setTextColor(colorStateList);
            updateButtonLayout(neutralButton, true);
        } else if (whichButtons == (1 | 2)) {
            positiveButton.setTextColor(colorStateList);
            if (dialogMode == 0) {
                positiveButton.setBackgroundResource(rightButtonBack);
                negativeButton.setBackgroundResource(leftButtonBack);
            }
        } else if (whichButtons == (1 | 4)) {
            positiveButton.setTextColor(colorStateList);
            if (dialogMode == 0) {
                positiveButton.setBackgroundResource(rightButtonBack);
                neutralButton.setBackgroundResource(leftButtonBack);
            }
        } else if (whichButtons == (2 | 4)) {
            if (dialogMode == 0) {
                negativeButton.setBackgroundResource(leftButtonBack);
                neutralButton.setBackgroundResource(rightButtonBack);
            }
        } else if (whichButtons == (1 | 2 | 4)) {
            positiveButton.setTextColor(colorStateList);
            if (dialogMode == 0) {
                negativeButton.setBackgroundResource(leftButtonBack);
                neutralButton.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                positiveButton.setBackgroundResource(rightButtonBack);
            }
        }

        if (ThemeUtil.isSupportTheme(context)) {
            final int capturedMask = whichButtons;
            // Registered only under the support theme, and it runs after layout so that getWidth
            // returns real sizes.
            positiveButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    int positiveButtonLimitWidth = 0, positiveButtonFitTextWidth = 0;
                    int negativeButtonLimitWidth = 0, negativeButtonFitTextWidth = 0;
                    int neutralButtonLimitWidth = 0, neutralButtonFitTextWidth = 0;

                    // Text is measured only for visible buttons. Those have non-empty text by the
                    // checks above, so toString is never called on null here.
                    if (positiveButton.getVisibility() == View.VISIBLE) {
                        int buttonBackPadding = positiveButton.getPaddingLeft() + positiveButton.getPaddingRight();
                        positiveButtonLimitWidth = positiveButton.getWidth() - buttonBackPadding;
                        positiveButtonFitTextWidth = (int) positiveButton.getPaint().measureText(positiveButtonText.toString());
                    }
                    if (negativeButton.getVisibility() == View.VISIBLE) {
                        int buttonBackPadding = negativeButton.getPaddingLeft() + negativeButton.getPaddingRight();
                        negativeButtonLimitWidth = negativeButton.getWidth() - buttonBackPadding;
                        negativeButtonFitTextWidth = (int) negativeButton.getPaint().measureText(negativeButtonText.toString());
                    }
                    if (neutralButton.getVisibility() == View.VISIBLE) {
                        int buttonBackPadding = neutralButton.getPaddingLeft() + neutralButton.getPaddingRight();
                        neutralButtonLimitWidth = neutralButton.getWidth() - buttonBackPadding;
                        neutralButtonFitTextWidth = (int) neutralButton.getPaint().measureText(neutralButtonText.toString());
                    }

                    // Removed on the first callback, so the measurement runs for one layout pass
                    // only.
                    positiveButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if (dialogMode > 0 || (dialogMode == 0 && (capturedMask == 1 || capturedMask == 2 || capturedMask == 4))) {
                    } else if (neutralButtonFitTextWidth > neutralButtonLimitWidth) {
                    } else if (positiveButtonFitTextWidth > positiveButtonLimitWidth) {
                    } else {
                    }
                }
            });
        }

        return whichButtons != 0;
    }

    /**
     * In mode 0 with allWidth, the button gets equal side margins. In other modes it is centered.
     * In mode 0 without allWidth, the existing params are only re-applied. setLayoutParams makes
     * the change take effect on the next layout.
     */
    protected void updateButtonLayout(Button button, boolean allWidth) {
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (allWidth && dialogMode == 0) {
            btnLayoutParams.leftMargin = singleButtonPadding;
            btnLayoutParams.rightMargin = singleButtonPadding;
        } else {
            if (dialogMode != 0) {
                btnLayoutParams.gravity = Gravity.CENTER;
            }
        }
        button.setLayoutParams(btnLayoutParams);
    }

    /**
     * Affects button and background handling in later setup, but not the layout, which only the
     * styled constructor picks from the mode.
     */
    public void setDialogMode(int dialogMode) {
        this.dialogMode = dialogMode;
    }

    public int getDialogMode() {
        return this.dialogMode;
    }

    /**
     * Modes 1, 2 and 3 replace the themed layoutId with a delete-style layout; any other value
     * keeps it.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window, int style) {
        this(context, dialog, window);

        setDialogMode(style);
        if (this.dialogMode == 1) {
            this.layoutId = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.dialogMode == 2) {
            this.layoutId = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.dialogMode == 3) {
            this.layoutId = R.layout.color_support_delete_alert_dialog_three;
        }
    }

    /**
     * Holds the dialog through a WeakReference so that queued messages do not keep it reachable.
     * Button cases expect a DialogInterface.OnClickListener in obj; case 1 expects the dialog to
     * dismiss.
     */
    private static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_NEUTRAL:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_POSITIVE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                    break;
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own, so the
     * four values are saved and restored. Null entries are skipped.
     */
    private void setBackgroundKeepPadding(View view, int backRes) {
        if (view != null) {
            int paddingLeft = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            view.setBackgroundResource(backRes);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * The support ContextThemeWrapper reports its theme id directly. Otherwise the
     * supportAlertDialogTheme attribute is resolved, which gives 0 when the theme lacks it.
     */
    private int resolveThemeResId(Context context) {
        int themeResId;
        if (context instanceof color.support.v7.internal.view.ContextThemeWrapper) {
            themeResId = ((color.support.v7.internal.view.ContextThemeWrapper) context).getThemeResId();
        } else {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme,
                    value, true);
            themeResId = value.resourceId;
        }
        return themeResId;
    }
}
