/*
 * Fragment base that adds a findViewById shortcut into its own view.
 */
package com.galvimex.andrtlv2.abstracts;

import android.view.View;

public class NetcoFragment extends com.actionbarsherlock.app.SherlockFragment {

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

}
