/*
 * Static date helpers that create a new SimpleDateFormat on each call to format or parse. dateOf
 * turns its numbers into yyyyMMdd text and parses that back, and millisSince measures elapsed time
 * up to now.
 */
package app.ads;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatDate(Date date, String format) {
        DateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date dateOf(int year, int month, int day) {
        // Zero padding always gives eight digits for four-digit years, and the month is 1-based
        // because it is read by the MM field.
        return parseDate(String.format("%04d%02d%02d", year, month, day), "yyyyMMdd");
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed returns null, so dateOf can also return null.
            return null;
        }
    }

    public static long millisSince(Date date) {
        // The result is positive for past dates and negative for future ones.
        return new Date().getTime() - date.getTime();
    }
}
