package app.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and date-format helpers; times are milliseconds unless the name says seconds.
 */
public class DateUtil {

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Cast to int: once the seconds since the epoch pass Integer.MAX_VALUE, the value wraps
     * negative.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Local midnight of today, in milliseconds.
     */
    public static long startOfTodayMillis() {
        // Uses the default time zone, so "today" follows the device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe. Locale.ENGLISH
        // keeps month names and digits the same on every device.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static String formatNow(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Today as "yyyy.MM.dd", the form callers compare with formatTime(t, "yyyy.MM.dd").
     */
    public static String formatToday() {
        return formatNow("yyyy.MM.dd");
    }

    public static String nowDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The date in milliseconds, or 0 when text does not match pattern.
     */
    public static long parseDate(String text, String pattern) {
        try {
            // The parser is lenient, so a month of 13 rolls into the next year, and text after a
            // match is ignored. Null text throws instead of returning 0.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
