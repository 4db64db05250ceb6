/*
 * Holds one flat row's icon and label views, kept as the row's tag so that recycled rows skip the
 * view lookups.
 */
package com.slidingmenu.lib.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {
    
    final ListMenuAdapter adapter;
    
    ImageView image;
    TextView label;
    
    ListViewHolder(ListMenuAdapter menuAdapter) {
        this.adapter = menuAdapter;
    }
}
