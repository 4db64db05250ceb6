/*
 * Holds one expandable row's icon and label views, kept as the row's tag so that recycled rows
 * skip the view lookups.
 */
package com.slidingmenu.lib.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ExpandableViewHolder {
    
    final ExpandableMenuAdapter adapter;
    
    TextView label;
    ImageView image;
    
    ExpandableViewHolder(ExpandableMenuAdapter menuAdapter) {
        this.adapter = menuAdapter;
    }
}
