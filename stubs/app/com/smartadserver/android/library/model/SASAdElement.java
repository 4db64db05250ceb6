/*
 * Stand-in for the SmartAdServer SDK's description of a loaded ad; the stand-in ad view never
 * loads one.
 */
package com.smartadserver.android.library.model;

public class SASAdElement {
}
