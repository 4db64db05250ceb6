package com.slidingmenu.lib.fragment;

/**
 * Has no methods, so implementing it requires nothing.
 */
public interface ListMenuCallback {
}
