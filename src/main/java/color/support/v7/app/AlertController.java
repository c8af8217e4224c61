/*
 * Builds and lays out a themed alert dialog inside a supplied window. AlertParams collects the
 * builder's settings, and its apply() copies them into an AlertController, creating the list view
 * and its adapter when items, a cursor or an adapter were given. show() must run after apply(): it
 * picks the content layout, sets window gravity and animation under the color theme, and then
 * setupView() finds the panels by id and fills in content, buttons, title, custom view and list.
 * Button clicks travel as Handler messages to ButtonHandler, which calls the listener and then
 * dismisses the dialog. The static drawables and sHasTitle are shared by every instance and are
 * overwritten each time a controller is built or a list is created.
 */
package color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.ContextThemeWrapper;
import color.support.v7.internal.widget.TintTypedArray;

import com.calvofen.support.util.ScaleUtil;
import com.calvofen.support.util.ThemeUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AlertController {
    /**
     * These backgrounds are static, so each new controller's constructor reloads them from its own
     * context's theme, replacing them for every existing controller. setupView, the
     * vertical-button code and OptionListAdapter all read them.
     */
    private static Drawable sListBottomDrawable;
    private static Drawable sListTopDrawable;
    private static Drawable sListMiddleDrawable;
    private static Drawable sTopNoDividerDrawable;
    private static Drawable sTopDrawable;
    private static Drawable sMiddleDrawable;
    private static Drawable sBottomDrawable;
    private static Drawable sDefaultDrawable;
    private static Drawable sButtonLeftDrawable;
    private static Drawable sButtonRightDrawable;
    private static Drawable sVerticalMiddleDrawable;
    private static Drawable sVerticalBottomDrawable;
    /**
     * Set by AlertParams.createListView for color-theme list dialogs of type 2 or 3. setupContent
     * reads it to decide how the scroll view and list panel share height, and RecycleListView
     * reads it to decide whether to clip its bottom corners.
     */
    private static boolean sHasTitle = false;
    // Bit flags for the visible buttons: positive, negative, neutral.
    private static int sPositiveBit = 1;
    private static int sNegativeBit = 2;
    private static int sNeutralBit = 4;
    /**
     * The view fields stay null until show() runs setupTitle and setupContent. Before that,
     * setTitle, setMessage and setIcon only store their values, and show() applies them later.
     */
    private TextView titleView;
    private TextView messageView;
    private View customTitleView;
    private ListAdapter adapter;
    private CharSequence title;
    private CharSequence message;
    private ListView listView;
    private View customView;
    private int viewLayoutResId;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private Button buttonPositive;
    private CharSequence buttonPositiveText;
    private Message buttonPositiveMessage;
    private Button buttonNegative;
    private CharSequence buttonNegativeText;
    private Message buttonNegativeMessage;
    private Button buttonNeutral;
    private CharSequence buttonNeutralText;
    private Message buttonNeutralMessage;
    private ScrollView scrollView;
    private Drawable icon;
    private ImageView iconView;
    /**
     * Only setViewWithPadding sets this to true; setView and setViewResId reset it, so padding
     * given earlier is dropped when the view is replaced.
     */
    private boolean viewSpacingSpecified = false;
    private int iconId = 0;
    /**
     * -1 means no preselected row. setupView checks and scrolls to the row only when the value is
     * greater than -1.
     */
    private int checkedItem = -1;
    /**
     * Copied from AlertParams for color-theme list dialogs. In setupContent for type 3 with a
     * title, false collapses the scroll view's height to 0, while true sets its layout weight to 0
     * instead.
     */
    private boolean forceInverseBackground = true;
    /**
     * When a side button layout is configured, a value of 1 selects it in selectContentView; any
     * other value keeps the default layout.
     */
    private int buttonPanelLayoutHint = 0;
    /**
     * A single listener serves all three buttons. It sends a copy made with Message.obtain rather
     * than the stored message itself, because a message is recycled once it is handled, and the
     * stored one must stay usable for later clicks. A button that has no message still dismisses
     * the dialog.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message message;
            if (view == AlertController.this.buttonPositive && AlertController.this.buttonPositiveMessage != null) {
                message = Message.obtain(AlertController.this.buttonPositiveMessage);
            } else if (view == AlertController.this.buttonNegative && AlertController.this.buttonNegativeMessage != null) {
                message = Message.obtain(AlertController.this.buttonNegativeMessage);
            } else if (view == AlertController.this.buttonNeutral && AlertController.this.buttonNeutralMessage != null) {
                message = Message.obtain(AlertController.this.buttonNeutralMessage);
            } else {
                message = null;
            }
            if (message != null) {
                message.sendToTarget();
            }
            // The dismiss message (what 1) is queued after the button's message. When both target
            // this handler, the listener therefore runs before the dialog is dismissed.
            AlertController.this.handler.obtainMessage(1, AlertController.this.dialogInterface).sendToTarget();
        }
    };
    /**
     * Type 0 is the plain dialog. Types 1 to 3 choose the delete-dialog layouts in the
     * four-argument constructor. Types 2 and 3 turn on the positional panel backgrounds and the
     * option-list styling, and only type 0 gets side-by-side button backgrounds and the switch to
     * vertical buttons.
     */
    private int alertType = 0;
    private final Context context;
    private final AlertDialog dialogInterface;
    private final Window window;
    /**
     * A ButtonHandler that holds the dialog weakly. setButton uses it to turn listeners into
     * messages, and the click listener uses it to post the dismiss message.
     */
    private Handler handler;
    private int alertDialogLayout;
    private int buttonPanelSideLayout;
    private int listLayout;
    private int multiChoiceItemLayout;
    private int singleChoiceItemLayout;
    private int listItemLayout;
    /**
     * For type 0, this is applied as the left and right margin of a button when it is the only
     * visible one.
     */
    private int singleButtonPadding;
    private int extraButtonSpacing;

    /**
     * Reads the layout resource ids from the AlertDialog style, each falling back to 0 when the
     * attribute is missing. It then loads the shared static drawables from the ColorAlertDialog
     * style. Each TypedArray is recycled right after its reads, because it is taken from a pool.
     */
    public AlertController(Context context, AlertDialog dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        this.handler = new ButtonHandler(dialogInterface);

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);
        this.alertDialogLayout = obtainStyledAttributes.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.buttonPanelSideLayout = obtainStyledAttributes.getResourceId(R.styleable.AlertDialog_supportButtonPanelSideLayout, 0);
        this.listLayout = obtainStyledAttributes.getResourceId(R.styleable.AlertDialog_supportListLayout, 0);
        this.multiChoiceItemLayout = obtainStyledAttributes.getResourceId(R.styleable.AlertDialog_supportMultiChoiceItemLayout, 0);
        this.singleChoiceItemLayout = obtainStyledAttributes.getResourceId(R.styleable.AlertDialog_supportSingleChoiceItemLayout, 0);
        this.listItemLayout = obtainStyledAttributes.getResourceId(R.styleable.AlertDialog_supportListItemLayout, 0);
        this.singleButtonPadding = (int) this.context.getResources().getDimension(R.dimen.color_alert_dialog_single_button_padding);
        this.extraButtonSpacing = 0;
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = this.context.obtainStyledAttributes(null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
        sListBottomDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogListBottom);
        sListTopDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogListTop);
        sListMiddleDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogListMiddle);
        sTopNoDividerDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogTopNoDivider);
        sTopDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogTop);
        sMiddleDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogMiddle);
        sBottomDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogBottom);
        sDefaultDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogDefault);
        sButtonLeftDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDialogBtnLeft);
        sButtonRightDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDialogBtnRight);
        sVerticalMiddleDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDialogVerticalMiddle);
        sVerticalBottomDrawable = obtainStyledAttributes2.getDrawable(R.styleable.ColorAlertDialog_colorDialogVerticalBottom);
        obtainStyledAttributes2.recycle();
    }

    /**
     * Does a depth-first search that returns true as soon as the view, or any descendant, reports
     * itself as a text editor. Children are visited from last to first. For example, a
     * LinearLayout holding a TextView and then an EditText returns true on its first child check,
     * the EditText.
     */
    static boolean canTextInput(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        // Counts down through the children. An empty group, or one with no editor anywhere below
        // it, falls out with false.
        while (true) {
            if (childCount <= 0) {
                return false;
            }
            childCount--;
            if (canTextInput(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
    }

    /**
     * The order of steps is required. Window features have to be requested before setContentView,
     * and setupView must come after setContentView, because it finds every panel by id in the
     * inflated window.
     */
    public void show() {
        this.dialogInterface.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogInterface.setContentView(selectContentView());
        // The window animation and gravity are changed only under the color theme; otherwise the
        // window keeps its defaults.
        if (ThemeUtil.isColorTheme(this.context)) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = this.window.getAttributes();
            TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
            Math.min((int) this.context.getResources().getDimension(R.dimen.color_dialog_width), displayMetrics.widthPixels);
            obtainStyledAttributes.getLayoutDimension(R.styleable.ColorAlertDialog_colorWindowLayoutHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only type-0 dialogs whose theme is not the share-dialog theme get the alpha
            // animation and the style's gravity.
            if (getAlertType() == 0 && this.context != null && resolveThemeResId(this.context) != R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                attributes.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                this.window.setAttributes(attributes);
                // The gravity comes from the colorWindowGravity attribute and is Gravity.CENTER
                // when that attribute is unset.
                this.window.setGravity(obtainStyledAttributes.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER));
            } else {
                // All other types sit at the bottom, centered horizontally.
                this.window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            obtainStyledAttributes.recycle();
        }
        setupView();
    }

    /**
     * Uses the side button layout only when one is configured (non-zero) and the hint equals 1.
     * With a side layout of 0, the default layout is returned whatever the hint is.
     */
    private int selectContentView() {
        if (this.buttonPanelSideLayout == 0) {
            return this.alertDialogLayout;
        }
        if (this.buttonPanelLayoutHint == 1) {
            return this.buttonPanelSideLayout;
        }
        return this.alertDialogLayout;
    }

    /**
     * The live view is updated only after setupTitle has found it; before show(), the stored title
     * is applied there instead.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * When set, setupTitle puts this view at the top of the title panel and hides the standard
     * title template, so title and icon are not shown.
     */
    public void setCustomTitle(View view) {
        this.customTitleView = view;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    /**
     * Clears customView, so setupView inflates this resource into the custom panel instead.
     */
    public void setViewResId(int layoutResId) {
        this.customView = null;
        this.viewLayoutResId = layoutResId;
        this.viewSpacingSpecified = false;
    }

    /**
     * Sets the resource id to 0, so this view is the one placed; setupView checks customView first
     * in any case.
     */
    public void setView(View view) {
        this.customView = view;
        this.viewLayoutResId = 0;
        this.viewSpacingSpecified = false;
    }

    /**
     * setupView applies these four values as padding on the custom frame, not on the view itself.
     */
    public void setViewWithPadding(View view, int left, int top, int right, int bottom) {
        this.customView = view;
        this.viewLayoutResId = 0;
        this.viewSpacingSpecified = true;
        this.viewSpacingLeft = left;
        this.viewSpacingTop = top;
        this.viewSpacingRight = right;
        this.viewSpacingBottom = bottom;
    }

    /**
     * When no explicit Message is given, the listener is wrapped in a handler message whose what
     * is the button constant and whose obj is the listener; ButtonHandler unpacks it. With neither
     * a message nor a listener, the message stays null and a click only dismisses. Calling again
     * for the same button replaces its text and message, and any other value of which throws
     * IllegalArgumentException.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener onClickListener, Message message) {
        if (message == null && onClickListener != null) {
            message = this.handler.obtainMessage(which, onClickListener);
        }
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                this.buttonNeutralText = text;
                this.buttonNeutralMessage = message;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.buttonNegativeText = text;
                this.buttonNegativeMessage = message;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.buttonPositiveText = text;
                this.buttonPositiveMessage = message;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Clears the drawable so setupTitle uses the resource id. Passing 0 after show() hides the
     * icon view.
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
     * Clears the resource id, so setupTitle uses this drawable. Passing null after show() hides
     * the icon view.
     */
    public void setIcon(Drawable drawable) {
        this.icon = drawable;
        this.iconId = 0;
        if (this.iconView != null) {
            if (drawable != null) {
                this.iconView.setImageDrawable(drawable);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves a theme attribute, following references, to the resource id it finally points at.
     * TypedValue.resourceId is 0 when the attribute does not resolve to a resource.
     */
    public int getIconAttributeResId(int attrId) {
        TypedValue typedValue = new TypedValue();
        this.context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Key events are forwarded to the message scroll view so that arrow keys can scroll it. Before
     * setupContent has run, scrollView is null and the event is reported as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(event);
    }

    /**
     * Content runs first because it may move the list view between panels. Buttons come next and
     * decide whether the button panel shows, followed by the title, the custom view and the list
     * adapter. The type 2 and 3 backgrounds come last, because they depend on the final visibility
     * of every panel.
     */
    private void setupView() {
        ViewGroup contentPanel = (ViewGroup) this.window.findViewById(R.id.contentPanel);
        setupContent(contentPanel);
        boolean hasButtons = setupButtons();
        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.topPanel);
        TintTypedArray tintTypedArray = TintTypedArray.obtainStyledAttributes(this.context, null, R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);
        setupTitle(topPanel);
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        // With no visible button, the whole button panel is hidden, and the no-buttons spacer is
        // shown if the layout contains one.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View textSpacer = this.window.findViewById(R.id.textSpacerNoButtons);
            if (textSpacer != null) {
                textSpacer.setVisibility(View.VISIBLE);
            }
        }
        FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
        View contentView;
        if (this.customView != null) {
            contentView = this.customView;
        } else if (this.viewLayoutResId != 0) {
            contentView = LayoutInflater.from(this.context).inflate(this.viewLayoutResId, customPanel, false);
        } else {
            contentView = null;
        }
        boolean hasCustomView = contentView != null;
        // The flag is set when there is no custom view, or when nothing in it accepts text, so
        // that the dialog does not interact with the soft keyboard. A view that contains an editor
        // leaves the window free to show the keyboard.
        if (!hasCustomView || !canTextInput(contentView)) {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout customFrame = (FrameLayout) this.window.findViewById(R.id.custom);
            customFrame.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (this.viewSpacingSpecified) {
                customFrame.setPadding(this.viewSpacingLeft, this.viewSpacingTop, this.viewSpacingRight, this.viewSpacingBottom);
            }
            // When a list is also present, the custom panel's weight is dropped to 0, so it takes
            // only its own height and the list gets the remaining space.
            if (this.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        ListView list = this.listView;
        // The adapter is attached only now, after setupContent has placed the list in the
        // hierarchy. A preset row is both checked and scrolled into view.
        if (list != null && this.adapter != null) {
            list.setAdapter(this.adapter);
            int checked = this.checkedItem;
            if (checked > -1) {
                list.setItemChecked(checked, true);
                list.setSelection(checked);
            }
        }

        tintTypedArray.recycle();
        // For types 2 and 3, each visible panel from the topmost to the bottommost gets a
        // positional background. For example, with the title hidden and content and positive
        // visible, first is 1 and last is 3. Content gets sTopDrawable and the positive button
        // gets sBottomDrawable. Custom, at index 2, gets a middle copy even though it is hidden,
        // because the loop does not check visibility.
        if (this.alertType == 2 || this.alertType == 3) {
            if (buttonPanel != null) {
                buttonPanel.setBackgroundDrawable(null);
            }
            boolean topPanelVisible = topPanel != null && topPanel.getVisibility() == View.VISIBLE;
            View[] panels = {topPanel, contentPanel, customPanel, this.buttonPositive, this.buttonNeutral};
            // When the top panel is visible, the first panel uses the no-divider top drawable.
            Drawable topDrawable = topPanelVisible ? sTopNoDividerDrawable : sTopDrawable;
            Drawable middleDrawable = sMiddleDrawable;
            Drawable bottomDrawable = sBottomDrawable;
            Drawable singleDrawable = sDefaultDrawable;
            // First visible panel from the top.
            int first = -1;
            for (int index = 0; index < panels.length; index++) {
                View panel = panels[index];
                if (panel != null && panel.getVisibility() == View.VISIBLE) {
                    first = index;
                    break;
                }
            }
            // Last visible panel from the bottom.
            int last = -1;
            for (int index = panels.length - 1; index >= 0; index--) {
                View panel = panels[index];
                if (panel != null && panel.getVisibility() == View.VISIBLE) {
                    last = index;
                    break;
                }
            }
            if (first == last && first != -1) {
                setViewBackground(panels[first], singleDrawable);
            } else if (first != last || first != -1) {
                setViewBackground(panels[first], topDrawable);
                setViewBackground(panels[last], bottomDrawable);
                for (int index = first + 1; index < last; index++) {
                    // Each middle panel gets its own Drawable from newDrawable(), because a single
                    // Drawable instance holds only one set of bounds and state.
                    setViewBackground(panels[index], middleDrawable.getConstantState().newDrawable());
                }
            }
            // For type 3, the bottommost panel has its padding removed after it gets its
            // background.
            if (contentPanel != null && this.alertType == 3) {
                // Reads panels[last] without a visibility check; last must be a visible panel here,
                // or the index is -1 and the read throws.
                panels[last].setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * A custom title is inserted at index 0 above the template, which is then hidden. Otherwise a
     * non-empty title is shown with an icon taken from iconId first, then from icon. With neither,
     * the icon is hidden and the title copies the icon's padding so its text keeps the same inset.
     * An empty title hides the whole top panel, and that is the only path that returns false.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        boolean hasTitle;
        if (this.customTitleView != null) {
            topPanel.addView(this.customTitleView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.window.findViewById(R.id.title_template).setVisibility(View.GONE);
            hasTitle = true;
        } else {
            this.iconView = (ImageView) this.window.findViewById(android.R.id.icon);
            if (!TextUtils.isEmpty(this.title)) {
                this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
                this.titleView.setText(this.title);
                if (this.iconId != 0) {
                    this.iconView.setImageResource(this.iconId);
                    hasTitle = true;
                } else if (this.icon != null) {
                    this.iconView.setImageDrawable(this.icon);
                    hasTitle = true;
                } else {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(), this.iconView.getPaddingTop(), this.iconView.getPaddingRight(), this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(View.GONE);
                    hasTitle = true;
                }
            } else {
                this.window.findViewById(R.id.title_template).setVisibility(View.GONE);
                this.iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
    }

    /**
     * Under the color theme with type 3, the message, divider and list panel are rearranged around
     * the list. In every other case, the message is shown when present. Otherwise the list takes
     * the scroll view's place at the same index, or, if there is no list either, the whole content
     * panel is hidden.
     */
    private void setupContent(ViewGroup contentPanel) {
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
        this.scrollView.setFocusable(false);
        this.messageView = (TextView) this.window.findViewById(android.R.id.message);
        if (this.messageView != null) {
            if (ThemeUtil.isColorTheme(this.context) && this.alertType == 3) {
                ImageView divider = (ImageView) contentPanel.findViewById(R.id.option_dialog_divider);
                LinearLayout listPanel = (LinearLayout) contentPanel.findViewById(R.id.listPanel);
                // When there is a title, the list panel gets height 0 and weight 1 so that it
                // fills the space left over. forceInverseBackground then decides whether the
                // scroll view's height becomes 0 or its weight becomes 0.
                if (sHasTitle) {
                    if (!this.forceInverseBackground) {
                        if (this.scrollView != null) {
                            ((LinearLayout.LayoutParams) this.scrollView.getLayoutParams()).height = 0;
                        }
                        if (listPanel != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                            layoutParams.height = 0;
                            layoutParams.weight = 1.0f;
                        }
                    } else {
                        if (this.scrollView != null) {
                            ((LinearLayout.LayoutParams) this.scrollView.getLayoutParams()).weight = 0.0f;
                        }
                        if (listPanel != null) {
                            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) listPanel.getLayoutParams();
                            layoutParams2.height = 0;
                            layoutParams2.weight = 1.0f;
                        }
                    }
                }
                if (this.listView != null) {
                    // With no message, the message view, scroll view, divider and list panel are
                    // all removed. The list is then appended at full size to the end of their
                    // parent.
                    if (this.message == null) {
                        this.messageView.setVisibility(View.GONE);
                        this.scrollView.removeView(this.messageView);
                        ViewGroup parent = (ViewGroup) this.scrollView.getParent();
                        parent.removeViewAt(parent.indexOfChild(this.scrollView));
                        divider.setVisibility(View.GONE);
                        parent.removeViewAt(parent.indexOfChild(divider));
                        parent.removeViewAt(parent.indexOfChild(listPanel));
                        parent.addView(this.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else if (this.message != null) {
                        this.messageView.setText(this.message);
                        if (listPanel != null) {
                            listPanel.addView(this.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }
                }
                // When there is neither a message nor a list, the content panel is hidden
                // entirely.
                if (this.message == null && this.listView == null) {
                    contentPanel.setVisibility(View.GONE);
                }
            } else if (this.message != null) {
                this.messageView.setText(this.message);
            } else {
                this.messageView.setVisibility(View.GONE);
                this.scrollView.removeView(this.messageView);
                // The list is inserted at the scroll view's old index, so it keeps that position
                // relative to the panels around it.
                if (this.listView != null) {
                    ViewGroup parent = (ViewGroup) this.scrollView.getParent();
                    int indexOfChild = parent.indexOfChild(this.scrollView);
                    parent.removeViewAt(indexOfChild);
                    parent.addView(this.listView, indexOfChild, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The direction comes from the default locale, not from any view's resolved layout direction.
     * On API 16 and lower, this always returns false, because getLayoutDirectionFromLocale first
     * appeared in API 17.
     */
    public boolean isLayoutRtl() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * Each of the three buttons is shown only when its text is non-empty, and each visible one
     * adds its bit. For example, positive and neutral text gives 1 | 4 = 5. The mask then selects
     * the styling: a single button gets margins or centering, and pairs or triples get left and
     * right backgrounds for type 0. The mask is handed to the layout listener, and the result is
     * true when any button is visible.
     */
    private boolean setupButtons() {
        this.buttonPositive = (Button) this.window.findViewById(android.R.id.button1);
        this.buttonPositive.setOnClickListener(this.buttonClickListener);
        int whichButtons;
        if (TextUtils.isEmpty(this.buttonPositiveText)) {
            this.buttonPositive.setVisibility(View.GONE);
            whichButtons = 0;
        } else {
            this.buttonPositive.setText(this.buttonPositiveText);
            this.buttonPositive.setVisibility(View.VISIBLE);
            whichButtons = sPositiveBit;
        }
        this.buttonNegative = (Button) this.window.findViewById(android.R.id.button2);
        this.buttonNegative.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.buttonNegativeText)) {
            this.buttonNegative.setVisibility(View.GONE);
        } else {
            this.buttonNegative.setText(this.buttonNegativeText);
            this.buttonNegative.setVisibility(View.VISIBLE);
            whichButtons |= sNegativeBit;
        }
        this.buttonNeutral = (Button) this.window.findViewById(android.R.id.button3);
        this.buttonNeutral.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.buttonNeutralText)) {
            this.buttonNeutral.setVisibility(View.GONE);
        } else {
            this.buttonNeutral.setText(this.buttonNeutralText);
            this.buttonNeutral.setVisibility(View.VISIBLE);
            whichButtons |= sNeutralBit;
        }
        // Every branch that styles the positive button, and each single visible button, uses this
        // color state list for its text.
        ColorStateList colorStateList = this.context.getResources().getColorStateList(R.color.color_dialog_button_text_color_fouse);
        // Side backgrounds are swapped for right-to-left layouts.
        Drawable rightDrawable = sButtonRightDrawable;
        Drawable leftDrawable = sButtonLeftDrawable;
        if (isLayoutRtl()) {
            rightDrawable = sButtonLeftDrawable;
            leftDrawable = sButtonRightDrawable;
        }
        // Single-button cases: the lone button gets the highlight text color and the single-button
        // layout. The positive one is also reset to a normal typeface.
        if (whichButtons == sPositiveBit) {
            setSingleButtonLayout(this.buttonPositive, true);
            this.buttonPositive.setTextColor(colorStateList);
            this.buttonPositive.setTypeface(null, Typeface.NORMAL);
        } else if (whichButtons == sNegativeBit) {
            this.buttonNegative.setTextColor(colorStateList);
            setSingleButtonLayout(this.buttonNegative, true);
        } else if (whichButtons == sNeutralBit) {
            this.buttonNeutral.setTextColor(colorStateList);
            setSingleButtonLayout(this.buttonNeutral, true);
        } else if (whichButtons == (sPositiveBit | sNegativeBit)) {
            this.buttonPositive.setTextColor(colorStateList);
            if (this.alertType == 0) {
                this.buttonPositive.setBackgroundDrawable(rightDrawable);
                this.buttonNegative.setBackgroundDrawable(leftDrawable);
            }
        } else if (whichButtons == (sPositiveBit | sNeutralBit)) {
            this.buttonPositive.setTextColor(colorStateList);
            if (this.alertType == 0) {
                this.buttonPositive.setBackgroundDrawable(rightDrawable);
                this.buttonNeutral.setBackgroundDrawable(leftDrawable);
            }
        } else if (whichButtons == (sNegativeBit | sNeutralBit)) {
            if (this.alertType == 0) {
                this.buttonNegative.setBackgroundDrawable(leftDrawable);
                this.buttonNeutral.setBackgroundDrawable(rightDrawable);
            }
        } else if (whichButtons == (sPositiveBit | sNegativeBit | sNeutralBit)) {
            this.buttonPositive.setTextColor(colorStateList);
            if (this.alertType == 0) {
                this.buttonNegative.setBackgroundDrawable(leftDrawable);
                this.buttonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                this.buttonPositive.setBackgroundDrawable(rightDrawable);
            }
        }
        // The listener is registered even when the mask is 0; it then measures nothing and
        // switches nothing.
        addButtonLayoutListener(whichButtons);
        return whichButtons != 0;
    }

    /**
     * For type 0, a single button gets singleButtonPadding as its side margins. Any other type
     * centers the button instead. Type 0 with single set to false leaves the params unchanged.
     */
    private void setSingleButtonLayout(Button button, boolean single) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (single && this.alertType == 0) {
            layoutParams.leftMargin = this.singleButtonPadding;
            layoutParams.rightMargin = this.singleButtonPadding;
        } else if (this.alertType != 0) {
            layoutParams.gravity = Gravity.CENTER;
        }
        button.setLayoutParams(layoutParams);
    }

    /**
     * Changing the type here does not change the layout; only the four-argument constructor maps a
     * type to a layout. It must be set before show(), which reads it.
     */
    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getAlertType() {
        return this.alertType;
    }

    /**
     * The base constructor first loads the styled defaults. Types 1 to 3 then replace the dialog
     * layout with their delete-dialog layouts, and any other type keeps the styled one.
     */
    public AlertController(Context context, AlertDialog dialogInterface, Window window, int type) {
        this(context, dialogInterface, window);
        setAlertType(type);
        if (this.alertType == 1) {
            this.alertDialogLayout = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.alertType == 2) {
            this.alertDialogLayout = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.alertType == 3) {
            this.alertDialogLayout = R.layout.color_support_delete_alert_dialog_three;
        }
    }

    private static void setViewBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    /**
     * This library's ContextThemeWrapper reports its theme id directly. Any other context resolves
     * supportAlertDialogTheme from its current theme, giving 0 when that does not resolve to a
     * resource.
     */
    private int resolveThemeResId(Context context) {
        if (context instanceof ContextThemeWrapper) {
            return ((ContextThemeWrapper) context).getThemeResId();
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Each argument takes effect only when it equals its own DialogInterface constant. Positive
     * gets the not-bold text appearance, while negative and neutral get fake bold through their
     * paint. show() must have run first, because the button fields are assigned in setupButtons.
     */
    public void applyButtonBoldness(int positive, int negative, int neutral) {
        if (positive == DialogInterface.BUTTON_POSITIVE) {
            this.buttonPositive.setTextAppearance(this.context, R.style.ColorAlertDialogNotBold);
        }
        if (negative == DialogInterface.BUTTON_NEGATIVE) {
            this.buttonNegative.getPaint().setFakeBoldText(true);
        }
        if (neutral == DialogInterface.BUTTON_NEUTRAL) {
            this.buttonNeutral.getPaint().setFakeBoldText(true);
        }
    }

    // After layout, switches to vertical buttons when any button text does not fit its button.
    private void addButtonLayoutListener(final int whichButtons) {
        // The listener is attached to the positive button's tree observer and removes itself on
        // its first callback. Each visible button's usable width is its width minus its horizontal
        // padding, and that is compared with the measured width of its text. For example, a 300 px
        // button with 24 px padding on each side leaves 252 px, so text measuring 270 px
        // overflows.
        this.buttonPositive.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int neutralTextWidth = 0;
                // The scaled text size is applied before measuring, so the text widths are
                // measured at the size that will be displayed.
                AlertController.scaleButtonTextSize(AlertController.this.context, AlertController.this.buttonPositive, AlertController.this.buttonNegative,
                        AlertController.this.buttonNeutral);
                int positiveWidth;
                int positiveTextWidth;
                if (AlertController.this.buttonPositive.getVisibility() == View.VISIBLE) {
                    int padding = AlertController.this.buttonPositive.getPaddingLeft() + AlertController.this.buttonPositive.getPaddingRight();
                    positiveWidth = AlertController.this.buttonPositive.getWidth() - padding;
                    // A visible button always has non-empty text, because setupButtons hides the
                    // button otherwise, so toString() here has a value to work on.
                    positiveTextWidth = (int) AlertController.this.buttonPositive.getPaint().measureText(AlertController.this.buttonPositiveText.toString());
                } else {
                    positiveTextWidth = 0;
                    positiveWidth = 0;
                }
                int negativeWidth;
                int negativeTextWidth;
                if (AlertController.this.buttonNegative.getVisibility() == View.VISIBLE) {
                    int padding = AlertController.this.buttonNegative.getPaddingLeft() + AlertController.this.buttonNegative.getPaddingRight();
                    negativeWidth = AlertController.this.buttonNegative.getWidth() - padding;
                    negativeTextWidth = (int) AlertController.this.buttonNegative.getPaint().measureText(AlertController.this.buttonNegativeText.toString());
                } else {
                    negativeTextWidth = 0;
                    negativeWidth = 0;
                }
                int neutralWidth;
                if (AlertController.this.buttonNeutral.getVisibility() == View.VISIBLE) {
                    int padding = AlertController.this.buttonNeutral.getPaddingLeft() + AlertController.this.buttonNeutral.getPaddingRight();
                    neutralWidth = AlertController.this.buttonNeutral.getWidth() - padding;
                    neutralTextWidth = (int) AlertController.this.buttonNeutral.getPaint().measureText(AlertController.this.buttonNeutralText.toString());
                } else {
                    neutralWidth = 0;
                }
                // Removed before any switch, so the relayout caused by switchToVerticalButtons
                // does not call this listener again.
                AlertController.this.buttonPositive.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (AlertController.this.alertType == 0 && AlertController.this.hasMultipleButtons(whichButtons)
                        && (negativeTextWidth > negativeWidth || positiveTextWidth > positiveWidth || neutralTextWidth > neutralWidth)) {
                    AlertController.this.switchToVerticalButtons(whichButtons);
                }
            }
        });
    }

    /**
     * True only for the four masks that have at least two of the three bits. The masks 0, 1, 2 and
     * 4 return false.
     */
    private boolean hasMultipleButtons(int whichButtons) {
        return whichButtons == (sPositiveBit | sNegativeBit) || whichButtons == (sPositiveBit | sNeutralBit) || whichButtons == (sNegativeBit | sNeutralBit)
                || whichButtons == (sPositiveBit | sNegativeBit | sNeutralBit);
    }

    /**
     * Makes the button span the width of its now-vertical parent while keeping its own height.
     */
    public void setButtonMatchParent(Button button) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Removing a child and adding it back places it at the end, so that button ends up lowest in
     * the vertical stack. For positive and negative, the negative button goes to the bottom; for
     * negative and neutral, it does as well. For all three, neutral and then negative are appended
     * below positive, giving the order positive, neutral, negative.
     */
    public void reorderButtons(LinearLayout linearLayout, int whichButtons) {
        if (whichButtons == (sPositiveBit | sNegativeBit)) {
            setButtonMatchParent(this.buttonPositive);
            setButtonMatchParent(this.buttonNegative);
            linearLayout.removeView(this.buttonNegative);
            linearLayout.addView(this.buttonNegative);
        } else if (whichButtons == (sPositiveBit | sNeutralBit)) {
            setButtonMatchParent(this.buttonPositive);
            setButtonMatchParent(this.buttonNeutral);
            linearLayout.removeView(this.buttonNeutral);
            linearLayout.addView(this.buttonNeutral);
        } else if (whichButtons == (sNegativeBit | sNeutralBit)) {
            setButtonMatchParent(this.buttonNegative);
            setButtonMatchParent(this.buttonNeutral);
            linearLayout.removeView(this.buttonNegative);
            linearLayout.addView(this.buttonNegative);
        } else if (whichButtons == (sPositiveBit | sNegativeBit | sNeutralBit)) {
            setButtonMatchParent(this.buttonNegative);
            setButtonMatchParent(this.buttonNeutral);
            setButtonMatchParent(this.buttonPositive);
            linearLayout.removeView(this.buttonNegative);
            linearLayout.removeView(this.buttonNeutral);
            linearLayout.addView(this.buttonNeutral);
            linearLayout.addView(this.buttonNegative);
        }
    }

    /**
     * The bottommost button of each stack gets the vertical-bottom drawable and the others get the
     * vertical-middle one. In the three-button case, neutral gets its own copy from newDrawable(),
     * so it does not share one instance with positive.
     */
    public void setVerticalButtonBackgrounds(int whichButtons) {
        if (whichButtons == (sPositiveBit | sNegativeBit)) {
            this.buttonPositive.setBackgroundDrawable(sVerticalMiddleDrawable);
            this.buttonNegative.setBackgroundDrawable(sVerticalBottomDrawable);
        } else if (whichButtons == (sPositiveBit | sNeutralBit)) {
            this.buttonPositive.setBackgroundDrawable(sVerticalMiddleDrawable);
            this.buttonNeutral.setBackgroundDrawable(sVerticalBottomDrawable);
        } else if (whichButtons == (sNegativeBit | sNeutralBit)) {
            this.buttonNegative.setBackgroundDrawable(sVerticalBottomDrawable);
            this.buttonNeutral.setBackgroundDrawable(sVerticalMiddleDrawable);
        } else if (whichButtons == (sPositiveBit | sNegativeBit | sNeutralBit)) {
            this.buttonPositive.setBackgroundDrawable(sVerticalMiddleDrawable);
            this.buttonNeutral.setBackgroundDrawable(sVerticalMiddleDrawable.getConstantState().newDrawable());
            this.buttonNegative.setBackgroundDrawable(sVerticalBottomDrawable);
        }
    }

    /**
     * Widens the button panel, turns the buttons' parent into a full-size vertical LinearLayout,
     * reorders the buttons and then restyles them. It is called from the layout listener only for
     * type 0 with at least two buttons.
     */
    public void switchToVerticalButtons(int whichButtons) {
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        buttonPanel.setLayoutParams(layoutParams);
        LinearLayout parent = (LinearLayout) this.buttonPositive.getParent();
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        reorderButtons(parent, whichButtons);
        setVerticalButtonBackgrounds(whichButtons);
    }

    /**
     * The base size is the TD08 dimension in pixels, scaled through ScaleUtil.computeScale with
     * the user's font scale. It is truncated to whole pixels and applied only to visible buttons,
     * so hidden buttons keep their size.
     */
    private static void scaleButtonTextSize(Context context, Button positive, Button negative, Button neutral) {
        float textSize = ScaleUtil.computeScale(context.getResources().getDimensionPixelSize(R.dimen.TD08),
                context.getResources().getConfiguration().fontScale, 5);
        if (positive.getVisibility() == View.VISIBLE) {
            positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
        }
        if (negative.getVisibility() == View.VISIBLE) {
            negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
        }
        if (neutral.getVisibility() == View.VISIBLE) {
            neutral.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
        }
    }

    /**
     * Builds option rows for color-theme dialogs of type 2 or 3: item text, an optional summary, a
     * per-item color and a background that depends on position. For any other theme or type, rows
     * are inflated but left unbound.
     */
    static class OptionListAdapter extends BaseAdapter {
        private boolean isColorTheme = false;
        private CharSequence[] items = null;
        private CharSequence[] summaries = null;
        private Context context;
        private boolean titleSet;
        private int alertType;
        private int textViewId;
        private int summaryViewId;
        private int[] itemColors;
        private int[] colorMarkers;
        private int layoutId;
        private boolean hasMessage;
        private int listWidth;

        public OptionListAdapter(Context context, int layoutId, int textViewId, int summaryViewId, CharSequence[] items, CharSequence[] summaries,
                boolean titleSet, int alertType, int[] itemColors, int[] colorMarkers, boolean hasMessage) {
            this.isColorTheme = ThemeUtil.isColorTheme(context);
            this.context = context;
            this.titleSet = titleSet;
            this.alertType = alertType;
            this.textViewId = textViewId;
            this.summaryViewId = summaryViewId;
            this.itemColors = itemColors;
            this.colorMarkers = colorMarkers;
            this.items = items;
            this.summaries = summaries;
            this.layoutId = layoutId;
            this.hasMessage = hasMessage;
            this.listWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - (context.getResources().getDimensionPixelSize(R.dimen.color_option_dialog_listview_padding) * 2);
        }

        /**
         * Ids are plain positions, which stay stable because the items array is fixed when the
         * adapter is built.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            if (this.items != null) {
                return this.items.length;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView, so each row keeps its own
            // view and background.
            View itemView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
            bindItem(this, itemView, this.context, position, this.isColorTheme, this.alertType, this.textViewId, this.summaryViewId, this.itemColors, this.colorMarkers, this.titleSet, this.items, this.summaries);
            return itemView;
        }

        private void bindItem(BaseAdapter baseAdapter, View view, Context context, int position, boolean isColorTheme, int alertType, int textViewId, int summaryViewId, int[] itemColors, int[] colorMarkers, boolean titleSet, CharSequence[] items, CharSequence[] summaries) {
            if (isColorTheme && (alertType == 2 || alertType == 3)) {
                TextView textView = null;
                TextView summaryView = null;
                if (view != null) {
                    textView = (TextView) view.findViewById(textViewId);
                    summaryView = (TextView) view.findViewById(summaryViewId);
                }
                if (items != null && textView != null && position < items.length) {
                    textView.setText(items[position]);
                }
                // The summary is hidden when the summaries array is null, shorter than the
                // position, or holds an empty entry at that position.
                if (summaries != null && summaryView != null && position < summaries.length) {
                    CharSequence summary = summaries[position];
                    if (TextUtils.isEmpty(summary)) {
                        summaryView.setVisibility(View.GONE);
                    } else {
                        summaryView.setVisibility(View.VISIBLE);
                        summaryView.setText(summary);
                    }
                } else if (summaries != null && summaryView != null && position >= summaries.length) {
                    summaryView.setVisibility(View.GONE);
                } else if (summaryView != null) {
                    summaryView.setVisibility(View.GONE);
                }
                // Entries equal to colorMarkers[0] or colorMarkers[1] act as markers that are
                // replaced by color state lists; any other value is used directly as an ARGB
                // color. colorMarkers therefore needs at least two entries.
                if (itemColors != null && position >= 0 && position < itemColors.length && colorMarkers != null) {
                    if (itemColors[position] == colorMarkers[0]) {
                        textView.setTextColor(context.getResources().getColorStateList(R.color.oppo_dialog_button_text_color));
                    } else if (itemColors[position] == colorMarkers[1]) {
                        textView.setTextColor(context.getResources().getColorStateList(R.color.color_delete_alert_dialog_button_warning_color));
                    } else {
                        textView.setTextColor(itemColors[position]);
                    }
                }
                // With several rows, the first row gets the list-top background only when there is
                // neither a title nor a message above it, the last row gets list-bottom, and every
                // other row gets a copy of the middle drawable. For example, with three rows and a
                // title, rows 0 and 1 are middle and row 2 is bottom. A single row gets the
                // default drawable without a title, and list-bottom with one.
                int count = getCount();
                if (count > 1) {
                    if (position == 0 && !titleSet && !this.hasMessage) {
                        AlertController.setViewBackground(view, AlertController.sListTopDrawable);
                    } else if (position == count - 1) {
                        AlertController.setViewBackground(view, AlertController.sListBottomDrawable);
                    } else {
                        AlertController.setViewBackground(view, AlertController.sMiddleDrawable.getConstantState().newDrawable());
                    }
                } else if (!titleSet && position == 0) {
                    AlertController.setViewBackground(view, AlertController.sDefaultDrawable);
                } else {
                    AlertController.setViewBackground(view, AlertController.sListBottomDrawable);
                }
            }
        }
    }

    /**
     * Reports stable ids equal to positions, which lets a ListView in a choice mode keep checked
     * item ids.
     */
    private static class StableArrayAdapter extends ArrayAdapter<CharSequence> {
        public StableArrayAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * A mutable holder filled in by a builder. apply() copies it into a controller, and that must
     * happen before the controller's show().
     */
    public static class AlertParams {
        public int viewSpacingBottom;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public OnPrepareListViewListener mOnPrepareListViewListener;
        public int[] mItemColors;
        public CharSequence[] mItemsSummary;
        public boolean hasTitle;
        public boolean forceInverseBackground;
        public Drawable icon;
        public CharSequence title;
        public View mView;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onClickListener;
        public int viewLayoutResId;
        public View customView;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int mIconId = 0;
        public int mIconAttrId = 0;
        public boolean mViewSpacingSpecified = false;
        /**
         * -1 means no row is checked; apply() hands this value to the controller through
         * createListView.
         */
        public int mCheckedItem = -1;
        public boolean mRecycleOnMeasure = true;
        /**
         * isTitleSet is computed in createListView. hasMessage is set by apply() before
         * createListView runs, so the option adapter sees it.
         */
        public boolean isTitleSet = false;
        public boolean hasMessage = false;
        public final Context context;
        public boolean cancelable;
        public final LayoutInflater inflater;

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A custom title view suppresses the title and every icon setting. The icon setters run in
         * the order drawable, resource id, theme attribute, and each replaces the one before, so
         * the attribute wins over the id, which wins over the drawable. The message is set before
         * the list is created, which is what lets hasMessage reach OptionListAdapter.
         */
        public void apply(AlertController alertController) {
            if (this.mView != null) {
                alertController.setCustomTitle(this.mView);
            } else {
                if (this.title != null) {
                    alertController.setTitle(this.title);
                }
                if (this.icon != null) {
                    alertController.setIcon(this.icon);
                }
                if (this.mIconId != 0) {
                    alertController.setIcon(this.mIconId);
                }
                if (this.mIconAttrId != 0) {
                    alertController.setIcon(alertController.getIconAttributeResId(this.mIconAttrId));
                }
            }
            if (this.message != null) {
                this.hasMessage = true;
                alertController.setMessage(this.message);
            }
            if (this.positiveButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveButtonText, this.positiveButtonListener, null);
            }
            if (this.negativeButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeButtonText, this.negativeButtonListener, null);
            }
            if (this.neutralButtonText != null) {
                alertController.setButton(DialogInterface.BUTTON_NEUTRAL, this.neutralButtonText, this.neutralButtonListener, null);
            }
            // A list is built when any one of items, a cursor or an adapter is present.
            if (this.items != null || this.mCursor != null || this.adapter != null) {
                createListView(alertController);
            }
            if (this.customView != null) {
                if (this.mViewSpacingSpecified) {
                    alertController.setViewWithPadding(this.customView, this.viewSpacingLeft, this.viewSpacingTop, this.viewSpacingRight, this.viewSpacingBottom);
                } else {
                    alertController.setView(this.customView);
                }
            } else if (this.viewLayoutResId != 0) {
                alertController.setViewResId(this.viewLayoutResId);
            }
        }

        /**
         * Picks the list layout and adapter from the choice mode, the cursor, the alert type and
         * the theme. It then wires the click handling and stores the list, adapter and checked row
         * in the controller, which setupContent and setupView use later.
         */
        private void createListView(final AlertController alertController) {
            // Under the color theme, types 3 and 2 replace the controller's list layout before it
            // is inflated.
            if (ThemeUtil.isColorTheme(this.context) && alertController.getAlertType() == 3) {
                alertController.listLayout = R.layout.color_select_dialog_delete_button;
            }
            if (ThemeUtil.isColorTheme(this.context) && alertController.getAlertType() == 2) {
                alertController.listLayout = R.layout.color_select_dialog_list_view;
            }

            final ListView listView = (ListView) this.inflater.inflate(alertController.listLayout, null);
            if (ThemeUtil.isColorTheme(this.context) && (alertController.getAlertType() == 2 || alertController.getAlertType() == 3)) {
                // A transparent selector is used. The static sHasTitle is set from this dialog,
                // which affects every controller's setupContent and every RecycleListView's
                // clipping. Overscroll is allowed only when there is a title.
                listView.setSelector(R.color.oppo_transparence);
                AlertController.sHasTitle = this.hasTitle;
                alertController.forceInverseBackground = this.forceInverseBackground;
                if (this.hasTitle) {
                    listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                } else {
                    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                if (!TextUtils.isEmpty(this.title)) {
                    this.isTitleSet = true;
                } else {
                    this.isTitleSet = false;
                }
            }
            ListAdapter listAdapter;
            if (this.isMultiChoice) {
                if (this.mCursor == null) {
                    // For multi-choice with plain items, rows are marked checked as they are
                    // built. Rows are only ever marked, never unmarked, from checkedItems.
                    listAdapter = new ArrayAdapter<CharSequence>(this.context, alertController.multiChoiceItemLayout, android.R.id.text1, this.items) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View itemView = super.getView(position, convertView, parent);
                            if (AlertParams.this.checkedItems != null && AlertParams.this.checkedItems[position]) {
                                listView.setItemChecked(position, true);
                            }
                            return itemView;
                        }
                    };
                } else {
                    // For multi-choice with a cursor, the label and checked column indices are
                    // looked up once, and getColumnIndexOrThrow throws IllegalArgumentException
                    // when a column is missing. A checked value of exactly 1 marks the row.
                    listAdapter = new CursorAdapter(this.context, this.mCursor, false) {
                        private final int labelIndex;
                        private final int isCheckedIndex;

                        {
                            Cursor cursor = getCursor();
                            this.labelIndex = cursor.getColumnIndexOrThrow(AlertParams.this.mLabelColumn);
                            this.isCheckedIndex = cursor.getColumnIndexOrThrow(AlertParams.this.mIsCheckedColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            ((CheckedTextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(this.labelIndex));
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.isCheckedIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
                            return AlertParams.this.inflater.inflate(alertController.multiChoiceItemLayout, viewGroup, false);
                        }
                    };
                }
            } else {
                // Single-choice lists use the single-choice layout and plain lists use the item
                // layout; under the color theme, type 3 uses the delete-item layout. A caller's
                // adapter wins over the items array, and type 3 builds an OptionListAdapter
                // instead of a StableArrayAdapter. With a cursor, the label column is mapped to
                // text1.
                int layout = this.isSingleChoice ? alertController.singleChoiceItemLayout : alertController.listItemLayout;
                if (ThemeUtil.isColorTheme(this.context) && alertController.getAlertType() == 3) {
                    layout = R.layout.color_select_dialog_delete_item;
                }
                if (this.mCursor == null) {
                    if (ThemeUtil.isColorTheme(this.context) && alertController.getAlertType() == 3) {
                        if (this.adapter != null) {
                            listAdapter = this.adapter;
                        } else {
                            listAdapter = new OptionListAdapter(this.context, layout, android.R.id.text1, R.id.summary_text2, this.items, this.mItemsSummary, this.isTitleSet, alertController.getAlertType(), this.mItemColors, OptionItemColors.specialColors, this.hasMessage);
                        }
                    } else if (this.adapter != null) {
                        listAdapter = this.adapter;
                    } else {
                        listAdapter = new StableArrayAdapter(this.context, layout, android.R.id.text1, this.items);
                    }
                } else {
                    listAdapter = new SimpleCursorAdapter(this.context, layout, this.mCursor, new String[]{this.mLabelColumn}, new int[]{android.R.id.text1});
                }
            }
            // The caller's hook can adjust the list view before the controller stores it.
            if (this.mOnPrepareListViewListener != null) {
                this.mOnPrepareListViewListener.onPrepareListView(listView);
            }
            alertController.adapter = listAdapter;
            alertController.checkedItem = this.mCheckedItem;
            if (this.onClickListener != null) {
                // Plain and single-choice lists call onClickListener with the tapped position.
                // Only non-single-choice lists dismiss right away, so a single-choice dialog stays
                // open after a tap.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AlertParams.this.onClickListener.onClick(alertController.dialogInterface, position);
                        if (!AlertParams.this.isSingleChoice) {
                            alertController.dialogInterface.dismiss();
                        }
                    }
                });
            } else if (this.onMultiChoiceClickListener != null) {
                // Copies the row's new checked state into checkedItems when that array exists,
                // then reports the same state to the multi-choice listener.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (AlertParams.this.checkedItems != null) {
                            AlertParams.this.checkedItems[position] = listView.isItemChecked(position);
                        }
                        AlertParams.this.onMultiChoiceClickListener.onClick(alertController.dialogInterface, position, listView.isItemChecked(position));
                    }
                });
            }
            if (this.onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(this.onItemSelectedListener);
            }
            // Choice mode is single or multiple only when the matching flag is set; single is
            // checked first, so it wins if both flags are set.
            if (this.isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (this.isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            alertController.listView = listView;
        }

        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }
    }

    /**
     * A ListView whose bottom corners are clipped to rounded arcs while the list flag is set.
     */
    public static class RecycleListView extends ListView {
        private Path cornerPath;
        private Path arcPath;
        /**
         * The corner size is given in dp and converted to pixels in the constructor. For example,
         * at density 3 it becomes 72 px, and its half, 36 px, sizes the cut triangles.
         */
        private int cornerSize = 24;

        public RecycleListView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            // Uses a software layer below Lollipop, because clipping with a path was not supported
            // on hardware-accelerated canvases in older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            this.cornerSize = (int) (context.getResources().getDisplayMetrics().density * this.cornerSize);
        }

        public RecycleListView(Context context) {
            this(context, null);
        }

        @Override
        public void draw(Canvas canvas) {
            // The clip is placed between save and restore, so it applies only while this list
            // draws.
            canvas.save();
            clipCorners(canvas);
            super.draw(canvas);
            canvas.restore();
        }

        /**
         * With a title set, a small triangle is cut out at each bottom corner and a quarter arc is
         * added back there. For example, with cornerSize 72, a bottom of 1000 and no scroll, the
         * left triangle runs from (left, 964) down to (left, 1000) and across to (36, 1000). The
         * left arc is drawn in the rectangle (0, 928, 72, 1000).
         */
        private void clipCorners(Canvas canvas) {
            if (AlertController.sHasTitle) {
                if (this.cornerPath == null) {
                    this.cornerPath = new Path();
                } else {
                    this.cornerPath.reset();
                }
                int scrollY = getScrollY();
                int bottom = (getBottom() - (this.cornerSize / 2)) + scrollY;
                int bottom2 = getBottom() + scrollY;
                this.cornerPath.moveTo(getLeft(), bottom);
                this.cornerPath.lineTo(getLeft(), bottom2);
                this.cornerPath.lineTo(this.cornerSize / 2, bottom2);
                this.cornerPath.close();
                canvas.clipPath(this.cornerPath, Region.Op.DIFFERENCE);
                this.cornerPath.reset();
                this.cornerPath.moveTo(getRight(), bottom);
                this.cornerPath.lineTo(getRight(), bottom2);
                this.cornerPath.lineTo(getRight() - (this.cornerSize / 2), bottom2);
                this.cornerPath.close();
                canvas.clipPath(this.cornerPath, Region.Op.DIFFERENCE);
                if (this.arcPath == null) {
                    this.arcPath = new Path();
                } else {
                    this.arcPath.reset();
                }
                this.arcPath.addArc(new RectF(0.0f, (getBottom() - this.cornerSize) + scrollY, this.cornerSize, getBottom() + scrollY), 90.0f, 180.0f);
                canvas.clipPath(this.arcPath, Region.Op.UNION);
                this.arcPath.reset();
                this.arcPath.addArc(new RectF(getRight() - this.cornerSize, (getBottom() - this.cornerSize) + scrollY, getRight(), scrollY + getBottom()), 0.0f, 90.0f);
                canvas.clipPath(this.arcPath, Region.Op.UNION);
            }
        }
    }

    /**
     * The dialog is held through a WeakReference, so queued messages do not keep it alive. The
     * button constants are -1, -2 and -3, so the dismiss code 1 never collides with them.
     */
    private static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialog;

        public ButtonHandler(DialogInterface dialogInterface) {
            this.dialog = new WeakReference<>(dialogInterface);
        }

        @Override
        public void handleMessage(Message message) {
            // A button message calls the listener stored in obj, passing the dialog (null if it
            // has been collected) and the button constant. Code 1 dismisses the dialog carried in
            // obj, and any other code is ignored.
            switch (message.what) {
                case DialogInterface.BUTTON_NEUTRAL:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_POSITIVE:
                    ((DialogInterface.OnClickListener) message.obj).onClick(this.dialog.get(), message.what);
                    return;
                case 1:
                    ((DialogInterface) message.obj).dismiss();
                    return;
                default:
                    return;
            }
        }
    }
}
