/*
 * Formats an epoch-millisecond time with a caller-given pattern, using English month and day
 * names.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String format2(long time, String patter) {
        SimpleDateFormat format = new SimpleDateFormat(patter, Locale.ENGLISH);
        return format.format(new Date(time));
    }
}
