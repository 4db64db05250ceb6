/*
 * Enumerates three event categories: goals, bookings and substitutions, in that order.
 */
package com.galvimex.andrtlv2.model;

public enum  EventCategory {
    GOALS,
    BOOKING,
    SUBS;
}
