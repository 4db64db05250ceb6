/*
 * Handles a tap in the home screen's podcast dialog. It flags the media as downloaded in memory,
 * records it as read in storage under its mp3 url, refreshes the list, plays the media and closes
 * the dialog.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.galvimex.andrtlv2.adapters.NewsPodcastAdapter;
import com.galvimex.andrtlv2.model.NewsMedia;
import com.galvimex.andrtlv2.db.AlertDao;

final class PodcastItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;
    final NewsPodcastAdapter adapter;
    final AlertDialog dialog;

    PodcastItemClickListener(HomeActivity activity, NewsPodcastAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsMedia media = adapter.getMedia(position);
        // Setting the flag and then notifying the adapter redraws the row with its new state.
        media.downloaded = true;
        AlertDao.markPodcastRead(activity, media.mp3Url);
        adapter.notifyDataSetChanged();

        activity.playPodcast(media);
        dialog.dismiss();
    }
}
