/*
 * Icon sizes for team logos; HIDEF maps to the largest 120-120 variant.
 */
package com.galvimex.andrtlv2.twitter;

public enum LogoSize {
    SMALL, MEDIUM, NORMAL, HIDEF
}
