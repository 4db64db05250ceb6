/*
 * Formats a millisecond timestamp as minutes ("5m") or hours ("3h") ago within a day, and
 * otherwise as a dd/MM/yy date.
 */
package com.galvimex.andrtlv2.twitter;

import android.text.format.DateFormat;

/**
 * Formatting helpers for relative timestamps.
 */
public final class TimeUtils {

    public static String formatRelativeTime(long timestamp) {
        long delta = System.currentTimeMillis() - timestamp;
        // Future timestamps clamp to zero and show "0m".
        if (delta < 0) {
            delta = 0;
        }
        if (delta < 86400000L) {
            if (delta < 3600000L) {
                long minutes = delta / 60000L;
                return minutes + "m";
            }
            // Integer division truncates, so 90 minutes gives "1h".
            long hours = delta / 3600000L;
            return hours + "h";
        }
        CharSequence date = DateFormat.format("dd/MM/yy", timestamp);
        return date.toString();
    }
}
