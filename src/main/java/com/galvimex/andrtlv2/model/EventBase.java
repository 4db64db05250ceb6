/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvimex.andrtlv2.model;

public class EventBase {
}
