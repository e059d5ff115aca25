package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date to text and back in a given pattern. A text that does not parse gives null.
 */
public class DateUtils {

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date stringToDate(String text, String pattern) {
        return parse(text, pattern);
    }

    // The birthday button's form, e.g. "2000.11.21"
    public static Date parseDate(String text) {
        return parse(text, "yyyy.MM.dd");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    // A month counted from 1 to Calendar's count from 0
    public static int toCalendarMonth(int month) {
        return month - 1;
    }

    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
