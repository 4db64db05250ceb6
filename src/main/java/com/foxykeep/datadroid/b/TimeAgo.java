/*
 * Turns a past timestamp in milliseconds into a localized "time ago" phrase. The elapsed time is
 * sorted into a bucket (seconds, minutes, hours, days, 30-day months, 12-month years) and then
 * wrapped with the "ago" word through the format string. Counted buckets are built in one shared
 * static builder, which is reset before each use.
 */
package com.foxykeep.datadroid.b;

import android.content.Context;

import com.foxykeep.datadroid.StringIds;

import java.util.Calendar;

public final class TimeAgo {
    public static StringBuilder sBuilder = new StringBuilder();

    public static String format(Context context, long time) {
        String text;
        try {
            long seconds = (now() - time) / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            // Months are 30-day blocks and years are 12 such months, truncated by integer
            // division.
            long months = days / 30;
            long years = months / 12;
            // A time in the future gives a negative count and lands in this seconds bucket.
            if (seconds < 45) {
                text = context.getString(StringIds.SECONDS);
            } else if (seconds < 90) {
                text = context.getString(StringIds.MINUTE);
            } else if (minutes < 45) {
                // For example, 150 seconds ago gives minutes = 2, so the text is "2" followed by
                // the MINUTES text.
                sBuilder.setLength(0);
                sBuilder.append(minutes).append(context.getString(StringIds.MINUTES));
                text = sBuilder.toString();
            } else if (minutes < 120) {
                text = context.getString(StringIds.HOUR);
            } else if (hours < 24) {
                sBuilder.setLength(0);
                sBuilder.append(hours).append(context.getString(StringIds.HOURS));
                text = sBuilder.toString();
            } else if (hours < 48) {
                text = context.getString(StringIds.DAY);
            } else if (days < 30) {
                sBuilder.setLength(0);
                sBuilder.append(days).append(context.getString(StringIds.DAYS));
                text = sBuilder.toString();
            } else if (days < 60) {
                text = context.getString(StringIds.MONTH);
            } else if (months < 12) {
                sBuilder.setLength(0);
                sBuilder.append(months).append(context.getString(StringIds.MONTHS));
                text = sBuilder.toString();
            } else if (months < 24) {
                text = context.getString(StringIds.YEAR);
            } else {
                sBuilder.setLength(0);
                sBuilder.append(years).append(context.getString(StringIds.YEARS));
                text = sBuilder.toString();
            }
            return String.format(context.getString(StringIds.AGO_FORMAT), text, context.getString(StringIds.AGO));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for instance from getString, makes the result null.
            return null;
        }
    }

    public static long now() {
        try {
            return Calendar.getInstance().getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // If this returns 0, format's elapsed value goes negative and reads as seconds.
            return 0L;
        }
    }
}
