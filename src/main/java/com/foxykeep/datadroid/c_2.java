package com.foxykeep.datadroid;

import com.galvimex.rtlfoot.R;

/**
 * The library's string ids: the "time ago" pieces that b.d assembles.
 */
public final class c_2 {
    public static final int Py = R.string.datadroid_seconds;
    public static final int Pt = R.string.datadroid_minute;
    public static final int Pu = R.string.datadroid_minutes;
    public static final int Pr = R.string.datadroid_hour;
    public static final int Ps = R.string.datadroid_hours;
    public static final int Pp = R.string.datadroid_day;
    public static final int Pq = R.string.datadroid_days;
    public static final int Pv = R.string.datadroid_month;
    public static final int Pw = R.string.datadroid_months;
    public static final int PA = R.string.datadroid_year;
    public static final int PB = R.string.datadroid_years;
    /** Joins the age text (%1$s) and the "ago" word (%2$s). */
    public static final int Px = R.string.datadroid_ago_format;
    public static final int Pz = R.string.datadroid_ago;
}
