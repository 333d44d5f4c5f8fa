/*
 * Provides shared static formatters and helpers that render sizes, voltages and frequencies as
 * short strings with unit suffixes. The static block builds the formats, a collator and a
 * Monday-first weekday table once. The US-locale patterns give stable file names and times, while
 * dateFormat and collator follow the default locale at class load. SimpleDateFormat is not
 * synchronized, so these shared instances need outside locking when used from several threads.
 */
package app.core;

import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class DateFormats {
    public static final SimpleDateFormat fileNameFormat;
    public static final SimpleDateFormat shortTimeFormat;
    public static final SimpleDateFormat timeAmPmFormat;
    public static final Collator collator;
    public static final int[] dayOfWeekOrder;
    public static DateFormat dateFormat;

    static {
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US);
        shortTimeFormat = new SimpleDateFormat("H:mm", Locale.US);
        timeAmPmFormat = new SimpleDateFormat("h:mm aa", Locale.US);
        new SimpleDateFormat("H:mm:ss", Locale.US);
        new SimpleDateFormat("h:mm:ss aa", Locale.US);
        collator = Collator.getInstance(Locale.getDefault());
        // Calendar day constants in order from Monday to Sunday.
        dayOfWeekOrder = new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    }

    /**
     * unit 0 picks a unit automatically: 1 KB, 2 MB, 3 GB, 4 TB; any other value formats as KB.
     * e.g. 3,145,728 with 1 decimal gives "3.0MB".
     */
    public static String formatSize(int unit, int decimals, long value) {
        // The thresholds are strict, so exactly 1048576 stays in KB: 1048576 / 1024 = 1024 KB.
        if (unit == 0) {
            if (value > 1099511627776L) {
                unit = 4;
            } else {
                if (value > 1073741824) {
                    unit = 3;
                } else {
                    if (value > 1048576) {
                        unit = 2;
                    } else {
                        unit = 1;
                    }
                }
            }
        }
        float div;
        String suffix;
        // The printf pattern is assembled from decimals by StringHelpers.concatIntStrings. The
        // division is done in float, so very large values lose low digits.
        String format = StringHelpers.concatIntStrings(decimals, "%.", "f");
        if (unit != 2) {
            if (unit != 3) {
                if (unit != 4) {
                    div = 1024f;
                    suffix = "KB";
                } else {
                    div = 1099511627776f;
                    suffix = "TB";
                }
            } else {
                div = 1.07374182E9f;
                suffix = "GB";
            }
        } else {
            div = 1048576f;
            suffix = "MB";
        }
        return String.format(format, value / div).concat(suffix);
    }

    /**
     * Each suffix is one unit above its divisor, so value is read as kilobytes: 2048 gives
     * "2.00MB" and 3145728 gives "3.00GB".
     */
    public static String formatSizeShort(long value) {
        String format = "%.2f";
        if (value > 1073741824) {
            return String.format(format, Float.valueOf(value / 1.07374182E9f)).concat("TB");
        }
        if (value > 1048576) {
            return String.format(format, Float.valueOf(value / 1048576f)).concat("GB");
        }
        return String.format(format, Float.valueOf(value / 1024f)).concat("MB");
    }

    /**
     * Inputs below 10000 are taken as millivolts and scaled by 1000; larger inputs are taken as
     * microvolts. Output is in millivolts with up to two decimals: 1200 gives "1200mV" and 12500
     * gives "12.5mV". A positive input always ends at 1000 or more, so only negative inputs reach
     * the plain branch.
     */
    public static String formatVoltage(int milliOrMicroVolts) {
        if (milliOrMicroVolts == 0) {
            return "n/a";
        }
        int val = milliOrMicroVolts >= 10000 ? milliOrMicroVolts : milliOrMicroVolts * 1000;
        if (val >= 1000) {
            int tmpval = val / 10;
            if (tmpval % 100 == 0) {
                return (tmpval / 100) + "mV";
            } else if (tmpval % 10 == 0) {
                return String.format("%.1f", Float.valueOf(((float) tmpval) / 100.0f)).concat("mV");
            } else {
                return String.format("%.2f", Float.valueOf(((float) tmpval) / 100.0f)).concat("mV");
            }
        } else {
            return val + "mV";
        }
    }

    /**
     * Inputs above 1000 are divided from kHz down to MHz; 1000 and below are kept as MHz. From
     * 1000 MHz up the result is shown in GHz: 1500000 gives "1.5GHz", 2000000 gives "2GHz" and
     * 800000 gives "800MHz". Integer division drops the last MHz digit, so 1234567 gives
     * "1.23GHz".
     */
    public static String formatFrequency(int kHz) {
        if (kHz == 0) {
            return "n/a";
        }
        if (kHz > 1000) {
            kHz /= 1000;
        }
        if (kHz >= 1000) {
            int tmpval = kHz / 10;
            if (tmpval % 100 == 0) {
                return (tmpval / 100) + "GHz";
            } else if (tmpval % 10 == 0) {
                return String.format("%.1f", Float.valueOf(((float) tmpval) / 100.0f)).concat("GHz");
            } else {
                return String.format("%.2f", Float.valueOf(((float) tmpval) / 100.0f)).concat("GHz");
            }
        }
        return kHz + "MHz";
    }
}
