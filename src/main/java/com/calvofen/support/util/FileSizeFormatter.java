/*
 * Turns a byte count into a short size string in B, KB, MB, GB, TB or PB, using 1024-based units.
 * formatSize tests one magnitude band after another. Each band rounds half-up in a fixed locale
 * and turns the rounded figure back into bytes. If rounding carried the count into a higher band,
 * it recurses so that band formats it; otherwise it reformats the figure in the device locale and
 * appends the unit.
 */
package com.calvofen.support.util;

import android.content.Context;

import com.coloros.flowmarket.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeFormatter {
    private Context context = null;
    private String moreTimeDownloadText = null;
    private String mostTimeDownloadText = null;
    /**
     * Figure shown for counts from 1000 up to 1023 of a unit; the constructor replaces this
     * literal with the same value in the device locale's decimal format.
     */
    private String defaultValue = "0.98";

    public FileSizeFormatter(Context context) {
        super();
        this.context = context;
        this.moreTimeDownloadText = context.getResources().getString(R.string.more_time_download);
        this.mostTimeDownloadText = context.getResources().getString(R.string.most_time_download);
        this.defaultValue = formatNumber(0.98, "0.00");
    }

    /**
     * Rounding pass: the fixed symbols let Long.valueOf or Double.valueOf parse the output back
     * whatever the device locale; true rounds half-up, false truncates toward negative infinity.
     */
    private String formatNumber(double value, String pattern, boolean roundHalfUp) {
        DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.CHINA));
        if (!roundHalfUp) {
            df.setRoundingMode(RoundingMode.FLOOR);
        } else {
            df.setRoundingMode(RoundingMode.HALF_UP);
        }

        return df.format(value);
    }

    /**
     * Display pass: uses device-locale symbols and DecimalFormat's default half-even rounding, and
     * in formatSize it mostly reformats figures the rounding pass already produced.
     */
    private String formatNumber(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(this.context.getResources().getConfiguration().locale));
        return df.format(value);
    }

    public String formatSize(long value) throws IllegalArgumentException {
        String result = "";

        // Bytes: the count is already a whole number below 1000, so 999 shows as 999 B.
        if (0L <= value && value < 1000) {
            String temp = formatNumber(value, "0", true);
            long num = Long.valueOf(temp);
            temp = formatNumber(Double.valueOf(temp), "0");

            if (1000 <= num && num < 1024) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " B";
            }
        } else if (1000 <= value && value < 1024 * 1024){
            String temp = formatNumber(value / 1024.0, "0", true);
            long num = Long.valueOf(temp) * 1024L;
            temp = formatNumber(Double.valueOf(temp), "0");

            if (1024 * 1024 <= num && num < 100 * Math.pow(1024, 2)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " KB";
            }
        } else if (1024 * 1024 <= value && value < 100 * Math.pow(1024, 2)) {
            String temp = formatNumber(value / Math.pow(1024, 2), "0.0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 2));
            temp = formatNumber(Double.valueOf(temp), "0.0");

            if (100 * Math.pow(1024, 2) <= num && num < 1000 * Math.pow(1024, 2)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " MB";
            }
        } else if (100 * Math.pow(1024, 2) <= value && value < 1000 * Math.pow(1024, 2)) {
            String temp = formatNumber(value / Math.pow(1024, 2), "0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 2));
            temp = formatNumber(Double.valueOf(temp), "0");

            if (1000 * Math.pow(1024, 2) <= num && num < Math.pow(1024, 3)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " MB";
            }
        } else if (1000 * Math.pow(1024, 2) <= value && value < Math.pow(1024, 3)) {
            if (value > (1024 - 1) * Math.pow(1024, 2)) {
                result = FileSizeFormatter.this.formatSize((long) Math.pow(1024, 3));
            } else {
                result = defaultValue + " GB";
            }
        } else if (Math.pow(1024, 3) <= value && value < 10 * Math.pow(1024, 3)) {
            String temp = formatNumber(value / Math.pow(1024, 3), "0.00", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 3));
            temp = formatNumber(Double.valueOf(temp), "0.00");

            if (10 * Math.pow(1024, 3) <= num && num < 100 * Math.pow(1024, 3)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " GB";
            }
        } else if (10 * Math.pow(1024, 3) <= value && value < 100 * Math.pow(1024, 3)) {
            String temp = formatNumber(value / Math.pow(1024, 3), "0.0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 3));
            temp = formatNumber(Double.valueOf(temp), "0.0");

            if (100 * Math.pow(1024, 3) <= num && num < 1000 * Math.pow(1024, 3)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " GB";
            }
        } else if (100 * Math.pow(1024, 3) <= value && value < 1000 * Math.pow(1024, 3)) {
            String temp = formatNumber(value / Math.pow(1024, 3), "0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 3));
            temp = formatNumber(Double.valueOf(temp), "0");

            if (1000 * Math.pow(1024, 3) <= num && num < 1024 * Math.pow(1024, 3)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " GB";
            }
        } else if (1000 * Math.pow(1024, 3) <= value && value < 1024 * Math.pow(1024, 3)) {
            if (value > (1024 - 1) * Math.pow(1024, 3)) {
                result = FileSizeFormatter.this.formatSize((long) Math.pow(1024, 4));
            } else {
                result = defaultValue + " TB";
            }
        } else if (1024 * Math.pow(1024, 3) <= value && value < 10 * Math.pow(1024, 4)) {
            String temp = formatNumber(value / Math.pow(1024, 4), "0.00", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 4));
            temp = formatNumber(Double.valueOf(temp), "0.00");

            if (10 * Math.pow(1024, 4) <= num && num < 100 * Math.pow(1024, 4)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " TB";
            }
        } else if (10 * Math.pow(1024, 4) <= value && value < 100 * Math.pow(1024, 4)) {
            String temp = formatNumber(value / Math.pow(1024, 4), "0.0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 4));
            temp = formatNumber(Double.valueOf(temp), "0.0");

            if (100 * Math.pow(1024, 4) <= num && num < 1000 * Math.pow(1024, 4)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " TB";
            }
        } else if (100 * Math.pow(1024, 4) <= value && value < 1000 * Math.pow(1024, 4)) {
            String temp = formatNumber(value / Math.pow(1024, 4), "0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 4));
            temp = formatNumber(Double.valueOf(temp), "0");

            if (1000 * Math.pow(1024, 4) <= num && num < 1024 * Math.pow(1024, 4)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " TB";
            }
        } else if (1000 * Math.pow(1024, 4) <= value && value < 1024 * Math.pow(1024, 4)) {
            if (value > (1024 - 1) * Math.pow(1024, 4)) {
                result = FileSizeFormatter.this.formatSize((long) Math.pow(1024, 5));
            } else {
                result = defaultValue + " PB";
            }
        } else if (1024 * Math.pow(1024, 4) <= value && value < 10 * Math.pow(1024, 5)) {
            String temp = formatNumber(value / Math.pow(1024, 5), "0.00", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 5));
            temp = formatNumber(Double.valueOf(temp), "0.00");

            if (10 * Math.pow(1024, 5) <= num && num < 100 * Math.pow(1024, 5)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " PB";
            }
        } else if (10 * Math.pow(1024, 5) <= value && value < 100 * Math.pow(1024, 5)) {
            String temp = formatNumber(value / Math.pow(1024, 5), "0.0", true);
            long num = (long) (Double.valueOf(temp) * Math.pow(1024, 5));
            temp = formatNumber(Double.valueOf(temp), "0.0");

            if (100 * Math.pow(1024, 5) <= num && num < 1000 * Math.pow(1024, 5)) {
                result = FileSizeFormatter.this.formatSize(num);
            } else {
                result = temp + " PB";
            }
        } else if (100 * Math.pow(1024, 5) <= value && value < 1000 * Math.pow(1024, 5)) {
            // Last band: formatted once in the device locale with half-even rounding and no carry
            // step, since no larger unit follows.
            String temp = formatNumber(value / Math.pow(1024, 5), "0");
            result = temp + " PB";
        } else {
            // Reached by negative counts and by counts of 1000 PB (about 1.13e18 bytes) or more.
            throw  new IllegalArgumentException("the value of the incoming is wrong");
        }

        return result;
    }
}
