package com.foxykeep.datadroid;

import com.galvimex.rtlfoot.R;

/**
 * The library's string ids: the "time ago" pieces that b.TimeAgo assembles.
 */
public final class StringIds {
    public static final int SECONDS = R.string.datadroid_seconds;
    public static final int MINUTE = R.string.datadroid_minute;
    public static final int MINUTES = R.string.datadroid_minutes;
    public static final int HOUR = R.string.datadroid_hour;
    public static final int HOURS = R.string.datadroid_hours;
    public static final int DAY = R.string.datadroid_day;
    public static final int DAYS = R.string.datadroid_days;
    public static final int MONTH = R.string.datadroid_month;
    public static final int MONTHS = R.string.datadroid_months;
    public static final int YEAR = R.string.datadroid_year;
    public static final int YEARS = R.string.datadroid_years;
    /** Joins the age text (%1$s) and the "ago" word (%2$s). */
    public static final int AGO_FORMAT = R.string.datadroid_ago_format;
    public static final int AGO = R.string.datadroid_ago;
}
