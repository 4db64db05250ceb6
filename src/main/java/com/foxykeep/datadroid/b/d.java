package com.foxykeep.datadroid.b;

import android.content.Context;

import com.foxykeep.datadroid.c_2;

import java.util.Calendar;

public final class d {
    /**
     * Shared scratch buffer; each branch clears it before appending.
     */
    public static StringBuilder PM = new StringBuilder();

    /**
     * Age of a millisecond timestamp as text, using 30-day months and 360-day years. For 3 hours
     * ago, seconds is 10800 and hours is 3, so the hours branch prints "3" plus its suffix. A
     * future time gives negative seconds and takes the first branch. Returns null on any failure.
     */
    public static String a(Context context, long time) {
        String text;
        try {
            long seconds = (jc() - time) / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            long months = days / 30;
            long years = months / 12;
            if (seconds < 45) {
                text = context.getString(c_2.Py);
            } else if (seconds < 90) {
                text = context.getString(c_2.Pt);
            } else if (minutes < 45) {
                PM.setLength(0);
                PM.append(minutes).append(context.getString(c_2.Pu));
                text = PM.toString();
            } else if (minutes < 120) {
                text = context.getString(c_2.Pr);
            } else if (hours < 24) {
                PM.setLength(0);
                PM.append(hours).append(context.getString(c_2.Ps));
                text = PM.toString();
            } else if (hours < 48) {
                text = context.getString(c_2.Pp);
            } else if (days < 30) {
                PM.setLength(0);
                PM.append(days).append(context.getString(c_2.Pq));
                text = PM.toString();
            } else if (days < 60) {
                text = context.getString(c_2.Pv);
            } else if (months < 12) {
                PM.setLength(0);
                PM.append(months).append(context.getString(c_2.Pw));
                text = PM.toString();
            } else if (months < 24) {
                text = context.getString(c_2.PA);
            } else {
                PM.setLength(0);
                PM.append(years).append(context.getString(c_2.PB));
                text = PM.toString();
            }
            return String.format(context.getString(c_2.Px), text, context.getString(c_2.Pz));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Current time in milliseconds, or 0 if reading it fails.
     */
    public static long jc() {
        try {
            return Calendar.getInstance().getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
