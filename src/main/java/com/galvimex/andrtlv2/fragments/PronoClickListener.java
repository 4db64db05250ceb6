/*
 * Handles a click by going to the same place as the ribbon menu's prono entry: it hands that menu
 * item id and the fragment's activity to RibbonMenuNavigator.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;

import com.galvimex.andrtlv2.twitter.RibbonMenuNavigator;
import com.galvimex.rtlfoot.R;

final class PronoClickListener implements View.OnClickListener {
    final ResultFragment fragment;

    PronoClickListener(final ResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        RibbonMenuNavigator.handleRibbonMenuClick(fragment.getActivity(), R.id.ribbon_menu_prono);
    }
}
