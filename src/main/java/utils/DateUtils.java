/*
 * Converts between Date and text with SimpleDateFormat patterns and wraps a Date in a Calendar. It
 * builds a new formatter on every call, and every parse path ends in the two-argument parseDate,
 * which returns null instead of throwing.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date to text and back in a given pattern. A text that does not parse gives null.
 */
public class DateUtils {

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (Exception e) {
            // Any exception ends here, including null text or an invalid pattern, so callers must
            // check for null.
            return null;
        }
    }

    public static Date stringToDate(String text, String pattern) {
        return parseDate(text, pattern);
    }

    // The birthday button's form, e.g. "2000.11.21"
    public static Date parseDate(String text) {
        return parseDate(text, "yyyy.MM.dd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    // A month counted from 1 to Calendar's count from 0
    public static int toCalendarMonth(int month) {
        // For example, 3 for March gives 2, which is Calendar.MARCH.
        return month - 1;
    }

    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
