/*
 * Display states of the player controller, restored when the player service connects.
 */
package com.galvimex.andrtlv2.abstracts;

public enum ControllerState {
    OPENED, 
    CLOSED, 
    HIDDEN;
}
