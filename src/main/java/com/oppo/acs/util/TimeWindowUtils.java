/*
 * Decides whether the current local time falls inside a schedule string. The schedule is either
 * one day spec used for every day or seven day specs separated by '|', Monday first. Each day spec
 * holds 24 comma-separated hour codes. A null or empty schedule counts as inside, and a malformed
 * one as outside.
 */
package com.oppo.acs.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TimeWindowUtils {

    public static final String[] EMPTY_ARRAY = new String[]{};

    public static boolean isInTimeWindow(String timeWindow) {
        boolean in = false;
        do {
            if (timeWindow == null || timeWindow.length() == 0) {
                in = true;
                break;
            }
            // 分隔日期
            String[] groups = TimeWindowUtils.splitString(timeWindow, '|');
            // Any group count other than 1 or 7 leaves the result false.
            if (groups.length != 7 && groups.length != 1) {
                break;
            }
            // 2.获取当前时间，将其拆分成天及小时
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Maps Calendar's Sunday=1..Saturday=7 to Monday=0..Sunday=6: Tuesday is 3 − MONDAY(2)
            // = 1, and Sunday becomes 6.
            if (dayOfWeek == Calendar.SUNDAY) {
                dayOfWeek = 6;
            } else {
                dayOfWeek = dayOfWeek - Calendar.MONDAY;
            }
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // 3.拆分当天的时间段，每小时一项：0不在，1前半小时，2后半小时，3整小时
            String subGroup = groups.length == 1 ? groups[0] : groups[dayOfWeek];
            String[] times = TimeWindowUtils.splitString(subGroup, ',');
            if (times.length != 24) {
                break;
            }

            String timeItem = times[hourOfDay];
            try {
                // Example: at 14:45 with times[14] = "2", minute >= 30 gives true; with "1" it
                // gives false. Codes outside 0..3 and non-numeric text, including " 1" with a
                // space, give false.
                switch (Integer.parseInt(timeItem)) {
                    case 0:
                        in = false;
                        break;
                    case 1:
                        in = minute < 30;
                        break;
                    case 2:
                        in = minute >= 30;
                        break;
                    case 3:
                        in = true;
                        break;
                    default:
                        in = false;
                        break;
                }
            } catch (NumberFormatException e) {

            }

        } while (false);
        return in;
    }

    /**
     * Runs of separators and leading or trailing separators produce no empty tokens, so "1,,2,"
     * gives ["1", "2"]. A day spec with a blank hour therefore has fewer than 24 items and is
     * rejected. Empty input returns the shared EMPTY_ARRAY; null returns null.
     */
    private static String[] splitString(String str, char separatorChar) {
        if (str == null) {
            return null;
        }

        int len = str.length();
        if (len == 0) {
            return TimeWindowUtils.EMPTY_ARRAY;
        }

        List list = new ArrayList();
        int i = 0, start = 0;
        boolean match = false;
        while (i < len) {
            if (str.charAt(i) == separatorChar) {
                if (match) {
                    list.add(str.substring(start, i));
                    match = false;
                }
                start = ++i;
                continue;
            }

            match = true;
            i++;
        }

        if (match) {
            list.add(str.substring(start, i));
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

}
