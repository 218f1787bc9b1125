/*
 * Turns epoch-millisecond timestamps into display strings and day checks, using the device's
 * default locale and time zone. The day checks format both times as yyyyMMdd and compare the
 * strings, so two times match when they fall on the same local calendar day. Every call builds its
 * own SimpleDateFormat.
 */
package com.zentalor.android.chat.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    public static String formatTime(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // format(Object) takes the long as a Number and treats it as epoch milliseconds.
        return formatter.format(timestamp);
    }

    public static String formatMonthDay(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd", Locale.getDefault());
        return formatter.format(timestamp);
    }

    public static boolean isToday(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The current time is read on each call, so the result can change when the call crosses
        // midnight.
        long today = System.currentTimeMillis();
        String t1 = formatter.format(timestamp);
        String t2 = formatter.format(today);
        return t1.equals(t2);
    }

    public static boolean isYesterday(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date1 = formatter.format(timestamp);
        String date2 = formatter.format(getYesterday());
        return date1.equals(date2);
    }

    private static Date getYesterday() {
        final Calendar cal = Calendar.getInstance();
        // Calendar subtracts one day from the current local time and handles month and year
        // rollover.
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    public static boolean isSameDay(long timestamp, long targetTimestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date1 = formatter.format(timestamp);
        String date2 = formatter.format(targetTimestamp);
        return date1.equals(date2);
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
        return formatter.format(timestamp);
    }

    /**
     * Picks the largest unit that stays under its limit. For example, a gap of 7,500,000 ms is 125
     * minutes or 2 hours, so the result is "2hrs ago". The number and unit are joined with no
     * space. A timestamp in the future gives a negative gap and reads "just now".
     */
    public static String formatRelativeTime(long timestamp) {
        Date d1 = new Date(timestamp);
        Date d2 = new Date();
        //GET RELATIVE DIFFERENCE
        long diff = TimeUnit.MILLISECONDS.toSeconds(d2.getTime() - d1.getTime());
        long diffInMin = TimeUnit.MILLISECONDS.toMinutes(d2.getTime() - d1.getTime());
        long diffInHr = TimeUnit.MILLISECONDS.toHours(d2.getTime() - d1.getTime());
        long diffInDay = TimeUnit.MILLISECONDS.toDays(d2.getTime() - d1.getTime());
        // Whole weeks come from integer division, so 13 days gives 1 and the result is "1week
        // ago".
        long diffInWeek = diffInDay/7;

        if(diff < 60){
            return "just now";
        }else if(diffInMin < 60){
            if(diffInMin == 1){
                return diffInMin+"min ago";
            }else{
                return diffInMin+"mins ago";
            }
        }else if(diffInHr < 24){
            if(diffInHr == 1){
                return diffInHr+"hr ago";
            }else{
                return diffInHr+"hrs ago";
            }
        }else if(diffInDay < 7){
            if(diffInDay == 1){
                return diffInDay+"day ago";
            }else{
                return diffInDay+"days ago";
            }
        }else{
            if(diffInWeek == 1){
                return diffInWeek+"week ago";
            }else{
                return diffInWeek+"weeks ago";
            }
        }
    }
}
