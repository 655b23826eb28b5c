/*
 * Formats timestamps for display: durations as minutes and seconds, and dates as year, year-month
 * or month-day patterns through DateFormatUtils. It also gives a month label that drops the year
 * inside the current year. The instance formatters are synchronized on the object, and
 * formatRelativeDate overwrites two shared static Date objects on every call. Static helpers
 * answer "same month and day in an earlier year" and give a fifteen-day cutoff.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

import checks.ParamChecks;

public final class DateFormatter {
    /**
     * Scratch Date that formatRelativeDate resets to the current time on each call; between calls
     * it holds whatever the last call left.
     */
    public static final Date nowDate = new Date();
    public static final Date timeDate = new Date();
    public static final DateFormatter INSTANCE = new DateFormatter();
    /** The editor's name for INSTANCE. */
    public static final DateFormatter instance = INSTANCE;

    /**
     * Whether time falls on today's month and day in an earlier year ("on this day").
     */
    public static boolean isSameDay(long time) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(time);
        // The year must be strictly earlier, so a time from today itself returns false; for a date
        // on February 29, a match can happen only in years that have that day.
        return then.get(java.util.Calendar.YEAR) < today.get(java.util.Calendar.YEAR)
                && then.get(java.util.Calendar.MONTH) == today.get(java.util.Calendar.MONTH)
                && then.get(java.util.Calendar.DAY_OF_MONTH) == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public static long getFifteenDaysAgoMillis() {
        // 15 × 86,400,000 ms = 1,296,000,000 ms, a fixed span that does not adjust for
        // daylight-saving shifts.
        return System.currentTimeMillis() - (86400000L * 15);
    }

    public static String formatDuration(long millis) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only -1 yields "00:00"; otherwise 125,000 ms gives 125 s, then minutes 2 and seconds 5,
        // padded to "02:05", and minutes are not capped, so 3,725,000 ms gives "62:05".
        if (millis != -1) {
            int seconds = (int) (millis / ((long) 1000));
            int minutes = seconds / 60;
            seconds %= 60;
            int pad = 0;
            if (minutes >= 0 && minutes < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minutes);
            stringBuilder.append(":");
            if (seconds >= 0 && seconds < 10) {
                pad = 1;
            }
            if (pad != 0) {
                stringBuilder.append("0");
            }
            stringBuilder.append(seconds);
        } else {
            stringBuilder.append("00:00");
        }
        String result = stringBuilder.toString();
        ParamChecks.checkNotNullValue("builder.toString()", result);
        return result;
    }

    public final synchronized String formatYearMonth(long time) {
        String formatted;
        formatted = DateFormatUtils.format(time, "yyyy.MM");
        ParamChecks.checkNotNullValue("format(time, \"yyyy.MM\")", formatted);
        return formatted;
    }

    public final synchronized String formatMonthDay(long time) {
        String format;
        format = DateFormatUtils.format(time, "MMM dd, yyyy");
        ParamChecks.checkNotNullValue("format(time, \"MMM dd, yyyy\")", format);
        return format;
    }

    public final synchronized String formatYear(long time) {
        String format;
        format = DateFormatUtils.format(time, "yyyy");
        ParamChecks.checkNotNullValue("format(time, \"yyyy\")", format);
        return format;
    }

    public final synchronized String formatRelativeDate(long time) {
        String formatted;
        // Both scratch dates are overwritten here, which is why the method is synchronized;
        // Calendar field 1 below is YEAR, so a time from last year gets month and year.
        Date date = nowDate;
        date.setTime(System.currentTimeMillis());
        Date target = timeDate;
        target.setTime(time);
        Calendar instance = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        instance.setTime(date);
        targetCalendar.setTime(target);
        // Same year: month only; otherwise month and year
        if (instance.get(1) == targetCalendar.get(1)) {
            formatted = DateFormatUtils.format(time, "MMM");
            ParamChecks.checkNotNullValue("{\n            DateFormat…at(time, \"MMM\")\n        }", formatted);
        } else {
            formatted = DateFormatUtils.format(time, "MMM yyyy");
            ParamChecks.checkNotNullValue("{\n            DateFormat…me, \"MMM yyyy\")\n        }", formatted);
        }
        return formatted;
    }
}
