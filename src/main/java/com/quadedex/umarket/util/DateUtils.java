/*
 * Turns millisecond timestamps into short display strings whose form depends on whether the local
 * calendar day is today, yesterday or earlier. It also parses server date strings into the same
 * form. Both days go through localDay, so they are compared in the device's time zone.
 */
package com.quadedex.umarket.util;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * A timestamp of 0 is treated as no value. Because localDay counts are continuous, the
     * yesterday test also holds across month and year boundaries.
     */
    public static String formatRelativeDate(long ts) {
        if (ts == 0) {
            return "";
        }
        String dt;
        int days = localDay(ts);
        int today = localDay(System.currentTimeMillis());

        if (days == today) {
            dt = formatDate(ts, "");
        } else if (days + 1 == today) {
            dt = String.format(MainApp.getInstance().getBaseContext().getResources().getString(R.string.rc_yesterday_format), formatDate(ts, ""));
        } else {
            dt = formatDate(ts, "yyyy-MM-dd");
        }
        return dt;
    }

    public static String formatDateString(String dateString) {
        try {
            // The pattern is parsed in the default time zone. On a ParseException the input string
            // is returned unchanged.
            long timeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString).getTime();
            return formatRelativeDate(timeMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Same branching as formatRelativeDate; only dates before yesterday differ, and they add hours
     * and minutes.
     */
    public static String formatRelativeDateTime(long ts) {
        if (ts == 0) {
            return "";
        }
        String dt;
        int days = localDay(ts);
        int today = localDay(System.currentTimeMillis());

        if (days == today) {
            dt = formatDate(ts, "");
        } else if (days + 1 == today) {
            dt = String.format(MainApp.getInstance().getBaseContext().getResources().getString(R.string.rc_yesterday_format), formatDate(ts, ""));
        } else {
            dt = formatDate(ts, "yyyy-MM-dd HH:mm");
        }
        return dt;
    }

    private static String formatDate(long ts, String format) {
        return new SimpleDateFormat(format).format(new Date(ts));
    }

    public static String getCurrentDate() {
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        return dateFormat.format(new Date());
    }

    /** Days since the epoch, counted in the device's time zone. */
    private static int localDay(long ts) {
        // Adding the zone offset before the integer division moves the day boundary to local
        // midnight. At UTC+8, ts 86,399,999 becomes 115,199,999, which divides to day 1 rather
        // than day 0.
        return (int) ((ts + TimeZone.getDefault().getOffset(ts)) / (1000 * 60 * 60 * 24));
    }
}
