/*
 * Holds the icon and text views of a menu row, stored in the row's tag so SlidingMenuAdapter can
 * reuse them.
 */
package com.galvimex.andrtlv2.fragments;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
    final SlidingMenuAdapter adapter;
    TextView text;
    ImageView image;

    ItemHolder(final SlidingMenuAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
