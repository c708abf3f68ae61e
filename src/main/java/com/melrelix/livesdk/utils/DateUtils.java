/*
 * Splits a millisecond timestamp into the day of month and a "MM/yyyy" string, both worked out in
 * the device's default time zone.
 */
package com.melrelix.livesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String[] splitDateParts(long timeMS) {
        Calendar calendar = Calendar.getInstance();
        Date date=new Date(timeMS);
        calendar.setTimeInMillis(timeMS);
        String[] result = new String[2];
        // The day has no zero padding, so the fifth day gives "5" rather than "05".
        result[0] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat formater = new SimpleDateFormat("MM/yyyy");
        result[1] = formater.format(date);
        return result;
    }
}
