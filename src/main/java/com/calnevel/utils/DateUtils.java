/*
 * Shifts a formatted date by whole days, reading and writing with separate patterns so one call
 * can also change the format.
 */
package com.calnevel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    /** The date read in inFormat, moved by days, written in outFormat. */
    public static String getDay(int days, String date, String inFormat, String outFormat) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(inFormat, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // An unparseable date becomes an unchecked exception that carries the input text.
            throw new IllegalArgumentException(date, e);
        }
        // Calendar.add rolls across months and years, so the last day of a month plus 1 lands on
        // the first of the next; a negative count moves back.
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat(outFormat, Locale.CHINA).format(calendar.getTime());
    }
}
