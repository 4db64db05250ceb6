/*
 * Plays the podcast tapped in the news page's media dialog through the news detail activity, then
 * closes the dialog.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.adapters.NewsPodcastAdapter;

final class PodcastDialogItemClickListener implements AdapterView.OnItemClickListener {
    final NewsWebViewClient parent;
    final NewsPodcastAdapter adapter;
    final AlertDialog dialog;

    PodcastDialogItemClickListener(NewsWebViewClient parent, NewsPodcastAdapter adapter, AlertDialog dialog) {
        this.parent = parent;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // this.parent is required here because the method parameter named parent, the AdapterView,
        // hides the field.
        this.parent.activity.playPodcast(adapter.getMedia(position));
        dialog.dismiss();
    }
}
