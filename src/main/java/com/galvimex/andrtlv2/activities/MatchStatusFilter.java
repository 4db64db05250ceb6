/*
 * Three display modes for the match list; in LIVE mode, tapping a match also creates a bubble.
 */
package com.galvimex.andrtlv2.activities;

public enum MatchStatusFilter {
    PREVIOUS, LIVE, NEXT;
}
