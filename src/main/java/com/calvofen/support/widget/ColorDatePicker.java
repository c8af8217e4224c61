/*
 * Lets the user choose a date with three ColorNumberPicker wheels for day, month and year,
 * inflated from a layout into this FrameLayout. The selected date lives in currentCalendar and is
 * clamped between minCalendar and maxCalendar by setDate and the bound setters, while tempCalendar
 * is scratch space for parsing bounds and computing wheel moves. One listener shared by the three
 * wheels computes the new date, clamps it, calls updateSpinners to rebuild each wheel's range and
 * value, then notifies accessibility and the OnDateChangedListener. The constructor must call
 * setCurrentLocale first, because it creates all four calendars, then apply the bounds and finally
 * call init.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class ColorDatePicker
        extends
            FrameLayout
{
    /**
     * Log tag used when a bound string fails to parse.
     */
    private static final String TAG = ColorDatePicker.class.getSimpleName();
    private final ColorNumberPicker dayPicker;
    private final ColorNumberPicker monthPicker;
    private final ColorNumberPicker yearPicker;
    private Context context;
    private LabelFormatter yearFormatter;
    private LabelFormatter monthFormatter;
    private LabelFormatter dayFormatter;
    /**
     * Fixed day, month, year order applied by addPickersInOrder; being static, it is shared by
     * every instance.
     */
    private static char[] dateOrder = {
            'd', 'M', 'y'
    };
    
    private final EditText dayInput;
    
    private final EditText monthInput;
    
    private final EditText yearInput;
    
    private final LinearLayout spinnersLayout;
    
    private Locale currentLocale;
    
    private OnDateChangedListener onDateChangedListener;
    
    private String[] monthNames;
    
    private Calendar minCalendar;
    
    private Calendar maxCalendar;
    
    private Calendar currentCalendar;
    
    private Calendar tempCalendar;
    
    /**
     * Number of months in the locale's calendar, the zero-based maximum plus one; a Gregorian
     * calendar gives 11 + 1 = 12.
     */
    private int monthCount;
    
    /**
     * Parses the minDate and maxDate attributes; strings must follow the same pattern quoted in
     * the parse warning.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    
    /**
     * Mirrors the enabled state so setEnabled can skip repeated calls and isEnabled can answer
     * without asking the superclass.
     */
    private boolean enabled = true;
    
    public interface OnDateChangedListener
    {
        void onDateChanged(ColorDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
    
    public ColorDatePicker(Context context)
    {
        this(context, null);
    }
    
    public ColorDatePicker(Context context, AttributeSet attrs)
    {
        // Falls back to the theme's oppoDatePickerStyle attribute for default styling.
        this(context, attrs, R.attr.oppoDatePickerStyle);
    }
    
    public ColorDatePicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        // Must run before any calendar is touched: on this first call currentLocale is null, so
        // every calendar field is created here, holding the current time.
        setCurrentLocale(Locale.getDefault());
        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.ColorDatePicker, defStyle, 0);
        boolean spinnersShown = attributesArray.getBoolean(
                R.styleable.ColorDatePicker_spinnerShown, true);
        boolean calendarViewShown = attributesArray.getBoolean(
                R.styleable.ColorDatePicker_calendarViewShown, true);
        // These years are used only when the matching minDate or maxDate string is absent or fails
        // to parse.
        int startYear = attributesArray.getInt(R.styleable.ColorDatePicker_beginYear, 1900);
        int endYear = attributesArray.getInt(R.styleable.ColorDatePicker_endYear, 2100);
        String minDate = attributesArray.getString(R.styleable.ColorDatePicker_minDate);
        String maxDate = attributesArray.getString(R.styleable.ColorDatePicker_maxDate);
        // Month labels are loaded after setCurrentLocale, which also loads them for its locale.
        monthNames = getResources().getStringArray(R.array.color_solor_mounth);
        int datePickerResId = R.layout.oppo_date_picker;
        attributesArray.recycle();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(datePickerResId, this, true);
        
        ColorNumberPicker.OnValueChangeListener onChangeListener = new ColorNumberPicker.OnValueChangeListener()
        {
            // Shared by all three wheels; the picker argument is compared by reference to find
            // which field moved, and oldVal and newVal are wheel values, with months zero-based.
            @Override
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal)
            {
                hideInputMethod();
                // Starts from the committed date so each move is applied relative to what is
                // currently selected.
                tempCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
                
                if (picker == dayPicker)
                {
                    final int maxDayOfMonth = tempCalendar
                            .getActualMaximum(Calendar.DAY_OF_MONTH);
                    // A wrap from the last day to day 1 pins day 1 of the same month, so 31
                    // January scrolled forward becomes 1 January, not 1 February.
                    if (oldVal == maxDayOfMonth && newVal == 1)
                    {
                        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    else if (oldVal == 1 && newVal == maxDayOfMonth)
                    {
                        tempCalendar.set(Calendar.DAY_OF_MONTH, maxDayOfMonth);
                    }
                    else
                    {
                        // Ordinary moves shift by the difference; for example going from 10 to 12
                        // adds two days.
                        tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                    }
                }
                else if (picker == monthPicker)
                {
                    // Wrapping from December to January, or back, sets the month directly and
                    // keeps the year, so December 2020 becomes January 2020.
                    if (oldVal == 11 && newVal == 0)
                    {
                        tempCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                    }
                    else if (oldVal == 0 && newVal == 11)
                    {
                        tempCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    }
                    else
                    {
                        // Calendar.add on MONTH trims the day to the target month's length, so 31
                        // January moved forward one month becomes 28 or 29 February.
                        tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                    }
                    
                }
                else if (picker == yearPicker)
                {
                    tempCalendar.set(Calendar.YEAR, newVal);
                }
                else
                {
                    // Any other source is a wiring error, so it fails loudly.
                    throw new IllegalArgumentException();
                }
                // setDate clamps into the bounds, so the result may differ from what the wheel
                // showed; updateSpinners then rewrites all three wheels from the clamped date
                // before anyone is notified.
                setDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH),
                        tempCalendar.get(Calendar.DAY_OF_MONTH));
                updateSpinners();
                onDateChanged();
                notifyDateChanged();
            }
            
        };
        
        spinnersLayout = (LinearLayout)findViewById(R.id.pickers);
        monthFormatter = new LabelFormatter(R.string.color_month, "MONTH");
        yearFormatter = new LabelFormatter(R.string.color_year, "");
        dayFormatter = new LabelFormatter(R.string.color_day, "");
        
        dayPicker = (ColorNumberPicker)findViewById(R.id.day);
        dayPicker.setFormatter(ColorNumberPicker.DEFAULT_FORMATTER);
        dayPicker.setOnLongPressUpdateInterval(100L);
        dayPicker.setOnValueChangedListener(onChangeListener);
        dayInput = (EditText)dayPicker.findViewById(R.id.numberpicker_input);
        
        monthPicker = (ColorNumberPicker)findViewById(R.id.month);
        monthPicker.setMinValue(0);
        // monthCount was set by setCurrentLocale above, giving 0 to 11 for a Gregorian calendar;
        // updateSpinners narrows this range later.
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setOnLongPressUpdateInterval(200L);
        monthPicker.setOnValueChangedListener(onChangeListener);
        monthInput = (EditText)monthPicker.findViewById(R.id.numberpicker_input);
        
        yearPicker = (ColorNumberPicker)findViewById(R.id.year);
        yearPicker.setOnLongPressUpdateInterval(100L);
        yearPicker.setOnValueChangedListener(onChangeListener);
        yearInput = (EditText)yearPicker.findViewById(R.id.numberpicker_input);
        
        // If the attributes hide both views, the spinners are forced visible so the picker is
        // never empty.
        if (!spinnersShown && !calendarViewShown)
        {
            setSpinnersShown(true);
        }
        else
        {
            setSpinnersShown(spinnersShown);
            setCalendarViewShown(calendarViewShown);
        }
        
        // clear resets every field, time of day included, so a default bound lands at midnight,
        // for example 1 January 1900 00:00 when no attributes are given.
        tempCalendar.clear();
        if (!TextUtils.isEmpty(minDate))
        {
            // On a failed parse tempCalendar still holds the cleared state, and the year default
            // is applied instead.
            if (!parseDate(minDate, tempCalendar))
            {
                tempCalendar.set(startYear, Calendar.JANUARY, 1);
            }
        }
        else
        {
            tempCalendar.set(startYear, Calendar.JANUARY, 1);
        }
        // setMinDate may pull the selection up and always refreshes the wheels, so it needs the
        // pickers looked up above.
        setMinDate(tempCalendar.getTimeInMillis());
        
        tempCalendar.clear();
        if (!TextUtils.isEmpty(maxDate))
        {
            if (!parseDate(maxDate, tempCalendar))
            {
                tempCalendar.set(endYear, Calendar.DECEMBER, 31);
            }
        }
        else
        {
            tempCalendar.set(endYear, Calendar.DECEMBER, 31);
        }
        // The maximum defaults to midnight at the start of 31 December of endYear, so with
        // defaults the last selectable day is 31 December 2100.
        setMaxDate(tempCalendar.getTimeInMillis());
        
        // Starts from the current time; init then clamps it into the bounds.
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        
        init(currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH),
                null);
        addPickersInOrder();
        
    }
    
    public long getMinDate(){
        return minCalendar.getTimeInMillis();
    }
    
    /**
     * Bounds are compared by calendar day only: a new minimum with the same year and day of year
     * as the old one is ignored, whatever its time of day. Otherwise a selection earlier than the
     * new minimum is moved up to it and the wheels are rebuilt; the date listener is not called on
     * this path.
     */
    public void setMinDate(long minDate){
        tempCalendar.setTimeInMillis(minDate);
        if (tempCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == minCalendar
                        .get(Calendar.DAY_OF_YEAR))
        {
            return;
        }
        minCalendar.setTimeInMillis(minDate);
        if (currentCalendar.before(minCalendar))
        {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            onDateChanged();
        }
        updateSpinners();
    }
    
    public long getMaxDate(){
        return maxCalendar.getTimeInMillis();
    }
    
    /**
     * Mirrors setMinDate: same-day values are ignored, a selection later than the new maximum is
     * pulled down to it, and the wheels are rebuilt without notifying the listener.
     */
    public void setMaxDate(long maxDate){
        tempCalendar.setTimeInMillis(maxDate);
        if (tempCalendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == maxCalendar
                        .get(Calendar.DAY_OF_YEAR))
        {
            return;
        }
        maxCalendar.setTimeInMillis(maxDate);
        if (currentCalendar.after(maxCalendar))
        {
            currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
            onDateChanged();
        }
        updateSpinners();
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        // Skips work when the state is unchanged, and otherwise forwards it to each wheel so none
        // stays interactive while the picker is disabled.
        if (this.enabled == enabled)
        {
            return;
        }
        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
        this.enabled = enabled;
    }
    
    @Override
    public boolean isEnabled()
    {
        return enabled;
    }
    
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        // Fills the event with this view's own text and reports it handled, so the children's text
        // is not added.
        onPopulateAccessibilityEvent(event);
        return true;
    }
    
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        super.onPopulateAccessibilityEvent(event);
        // Speaks the selected date including its year, formatted by DateUtils for the device
        // locale.
        final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        String selectedDateUtterance = DateUtils.formatDateTime(context,
                currentCalendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the calendars for the new locale while keeping their instants; an unchanged
        // locale returns early.
        setCurrentLocale(newConfig.locale);
    }
    
    public boolean getCalendarViewShown()
    {
        return false;
    }
    
    public CalendarView getCalendarView()
    {
        return null;
    }
    
    public void setCalendarViewShown(boolean shown)
    {
    }
    
    /**
     * View.isShown also requires every ancestor to be visible and the view to be attached, so this
     * can be false while the spinners themselves are VISIBLE.
     */
    public boolean getSpinnersShown()
    {
        return spinnersLayout.isShown();
    }
    
    public void setSpinnersShown(boolean shown)
    {
        spinnersLayout.setVisibility(shown ? View.VISIBLE : GONE);
    }
    
    /**
     * locale must not be null, since equals is called on it. Each calendar is replaced by a new
     * one for the locale that holds the same instant, and monthCount is recomputed from it.
     */
    private void setCurrentLocale(Locale locale)
    {
        if (locale.equals(currentLocale))
        {
            return;
        }
        currentLocale = locale;
        tempCalendar = obtainCalendar(tempCalendar, locale);
        minCalendar = obtainCalendar(minCalendar, locale);
        maxCalendar = obtainCalendar(maxCalendar, locale);
        currentCalendar = obtainCalendar(currentCalendar, locale);
        
        monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
        // Reloads month labels from the resources for the new locale.
        monthNames = getResources().getStringArray(R.array.color_solor_mounth);
    }
    
    /**
     * Returns a calendar for the locale set to the same instant as from, or to the current time
     * when from is null.
     */
    private Calendar obtainCalendar(Calendar from, Locale locale)
    {
        if (from == null)
        {
            return Calendar.getInstance(locale);
        }
        else
        {
            long timeInMillis = from.getTimeInMillis();
            Calendar calendar = Calendar.getInstance(locale);
            calendar.setTimeInMillis(timeInMillis);
            return calendar;
        }
    }
    
    /**
     * Only when the default language is English does this rebuild the row in dateOrder, removing
     * the inflated children and adding day, month and year; other languages keep the layout's own
     * order. The number of fields comes from the system date format order.
     */
    private void addPickersInOrder()
    {
        final int orderLength = android.text.format.DateFormat.getDateFormatOrder(getContext()).length;
        if (Locale.getDefault().getLanguage().equals("en"))
        {
            final char[] order = dateOrder;
            spinnersLayout.removeAllViews();
            for (int i = 0; i < orderLength; i++)
            {
                switch (order[i])
                {
                    case 'M':
                        spinnersLayout.addView(monthPicker);
                        setImeOptionsForPicker(monthPicker, orderLength, i);
                        break;
                    case 'd':
                        spinnersLayout.addView(dayPicker);
                        dayPicker.setAlignPosition(2);
                        setImeOptionsForPicker(dayPicker, orderLength, i);
                        break;
                    case 'y':
                        spinnersLayout.addView(yearPicker);
                        yearPicker.setAlignPosition(1);
                        setImeOptionsForPicker(yearPicker, orderLength, i);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        }
    }
    
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
    {
        // Restores only this view's own state, not the children's, so the wheels take their values
        // from the date rebuilt in onRestoreInstanceState instead of from their own saved state.
        dispatchThawSelfOnly(container);
    }
    
    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        // Only year, zero-based month and day are saved; the bounds and the time of day are not.
        return new SavedState(superState, getYear(), getMonth(), getDayOfMonth());
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // The state must be the SavedState produced above, or the cast fails. setDate clamps the
        // restored date into the current bounds, and the listener is not notified.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        setDate(ss.year, ss.month, ss.day);
        updateSpinners();
        onDateChanged();
    }
    
    /**
     * Sets and clamps the initial date, rebuilds the wheels, and stores the listener last; init
     * itself never calls the listener, which hears only about wheel moves.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
            OnDateChangedListener onDateChangedListener)
    {
        setDate(year, monthOfYear, dayOfMonth);
        updateSpinners();
        onDateChanged();
        this.onDateChangedListener = onDateChangedListener;
    }
    
    /**
     * Returns true and fills outDate on success; on a ParseException it logs a warning, leaves
     * outDate unchanged and returns false. SimpleDateFormat is lenient by default, so 13/01/2000
     * becomes January 2001 instead of failing.
     */
    private boolean parseDate(String date, Calendar outDate)
    {
        boolean result = false;
        try
        {
            outDate.setTime(dateFormat.parse(date));
            result = true;
        }
        catch (ParseException e)
        {
            Log.w(TAG, "Date: " + date + " not in format: " + "MM/dd/yyyy");
        }
        return result;
    }
    
    private void setDate(int year, int month, int dayOfMonth)
    {
        // set keeps the existing time of day, and a lenient calendar rolls an out-of-range day
        // forward, so month 1 (February) with day 30 in 2021 resolves to 2 March.
        currentCalendar.set(year, month, dayOfMonth);
        // Clamping copies the bound's exact instant, which is what lets updateSpinners detect the
        // bound through equals.
        if (currentCalendar.before(minCalendar))
        {
            currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        }
        else if (currentCalendar.after(maxCalendar))
        {
            currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }
    
    private void updateSpinners()
    {
        // Four cases: exactly at the minimum, the day wheel starts at the minimum's day and the
        // month wheel at its month, neither wrapping; within the minimum's month, days span the
        // whole month but months still start at the minimum's; exactly at the maximum, both wheels
        // end at the maximum's values; otherwise full ranges with wrapping. equals needs the
        // identical instant, so a clamped date matches but the same day at another time falls
        // through to later cases.
        if (currentCalendar.equals(minCalendar))
        {
            dayPicker.setMinValue(currentCalendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(currentCalendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setFormatter(monthFormatter);
            monthPicker.setMinValue(currentCalendar.get(Calendar.MONTH));
            monthPicker.setMaxValue(currentCalendar.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        }
        else if (currentCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR)
                && currentCalendar.get(Calendar.MONTH) == minCalendar.get(Calendar.MONTH))
        {
            
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(currentCalendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setFormatter(monthFormatter);
            monthPicker.setMinValue(minCalendar.get(Calendar.MONTH));
            monthPicker.setMaxValue(minCalendar.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        }
        else if (currentCalendar.equals(maxCalendar))
        {
            dayPicker.setMinValue(currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(currentCalendar.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setFormatter(monthFormatter);
            monthPicker.setMinValue(currentCalendar.getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(currentCalendar.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        }
        else
        {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(currentCalendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setFormatter(monthFormatter);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setWrapSelectorWheel(true);
        }
        
        String[] displayedNames = Arrays.copyOfRange(monthNames, monthPicker.getMinValue(),
                monthPicker.getMaxValue() + 1);
        // The year wheel spans the years of the two bounds and wraps.
        yearPicker.setMinValue(minCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxCalendar.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(true);
        yearPicker.setFormatter(yearFormatter);
        // Values are assigned only after the ranges above, so each value is set against its
        // wheel's new range.
        yearPicker.setValue(currentCalendar.get(Calendar.YEAR));
        monthPicker.setValue(currentCalendar.get(Calendar.MONTH));
        dayPicker.setValue(currentCalendar.get(Calendar.DAY_OF_MONTH));
        dayPicker.setFormatter(dayFormatter);
        if (dayPicker.getValue() > 27)
        {
            dayPicker.invalidate();
        }
    }
    
    private void onDateChanged()
    {
    }
    
    public int getYear()
    {
        return currentCalendar.get(Calendar.YEAR);
    }
    
    /**
     * Zero-based, as in Calendar.MONTH: 0 is January and 11 is December.
     */
    public int getMonth()
    {
        return currentCalendar.get(Calendar.MONTH);
    }
    
    public int getDayOfMonth()
    {
        return currentCalendar.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Announces the selection to accessibility services, then reports the date, with a zero-based
     * month, to the listener if one is set.
     */
    private void notifyDateChanged()
    {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onDateChangedListener != null)
        {
            onDateChangedListener.onDateChanged(ColorDatePicker.this,
                    getYear(), getMonth(), getDayOfMonth());
        }
    }
    
    /**
     * Parcelable holder for the selected date; writeToParcel and the Parcel constructor must write
     * and read the three ints in the same order after the superclass state.
     */
    private static class SavedState extends BaseSavedState
    {
        private final int year;
        private final int month;
        private final int day;
        
        private SavedState(Parcelable superState, int year, int month, int day)
        {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
        }
        
        private SavedState(Parcel in)
        {
            super(in);
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }
        
        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a parcel.
         */
        @SuppressWarnings("all")
        public static final Parcelable.Creator<SavedState> CREATOR = new
                Creator<SavedState>()
                {
                    
                    public SavedState createFromParcel(Parcel in)
                    {
                        return new SavedState(in);
                    }
                    
                    public SavedState[] newArray(int size)
                    {
                        return new SavedState[size];
                    }
                };
    }
    
    /**
     * Every picker but the last gets a Next action and the last gets Done; with three pickers,
     * indexes 0 and 1 give Next and index 2 gives Done.
     */
    private void setImeOptionsForPicker(ColorNumberPicker picker, int pickerCount,
            int pickerIndex)
    {
        int imeOptions = (pickerIndex < pickerCount - 1 ? EditorInfo.IME_ACTION_NEXT
                : EditorInfo.IME_ACTION_DONE);
        TextView inputText = (TextView)picker.findViewById(R.id.numberpicker_input);
        inputText.setImeOptions(imeOptions);
    }
    
    /**
     * Runs before each wheel change: whichever of the year, month or day text fields holds the
     * input method, checked in that order, loses focus and the soft keyboard is hidden; only the
     * first match is handled.
     */
    private void hideInputMethod()
    {
        InputMethodManager inputManager = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            if (inputManager.isActive(yearInput))
            {
                yearInput.clearFocus();
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            else if (inputManager.isActive(monthInput))
            {
                monthInput.clearFocus();
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            else if (inputManager.isActive(dayInput))
            {
                dayInput.clearFocus();
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
    
    /**
     * Builds wheel labels from a number and a label string resource. The month variant, chosen by
     * the "MONTH" type, uses the zero-based value as an index into monthNames when the default
     * language is English, and otherwise value + 1 followed by the label, so 0 reads as "1" plus
     * the label; other types append the label to the raw value. The language is read from
     * Locale.getDefault at each call, not from currentLocale.
     */
    class LabelFormatter
            implements
                ColorNumberPicker.Formatter
    {
        int labelResId;
        
        String unitType;
        
        LabelFormatter(int labelResId, String type)
        {
            this.labelResId = labelResId;
            unitType = type;
        }
        
        @Override
        public String format(int value)
        {
            return (unitType.equals("MONTH")
                    ? ((Locale.getDefault().getLanguage().equals("en"))
                            ? (monthNames[value])
                            : ((value + 1) + getResources().getString(labelResId)))
                    : (value + getResources().getString(labelResId)));
        }
    }
}
