/*
 * Loads and shows a tweet list, using the fragment's arguments as request parameters. The ListView
 * gets the subclass's adapter in onCreateView. The first refresh runs in onActivityCreated. A
 * refresh copies the arguments into a GET_TIMELINE request. A successful request replaces the
 * adapter's tweets with the "result" list; a failed one keeps them and only ends the loader row.
 */
package com.galvimex.twitternetcolib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.abstracts.TwitterDataFragment;
import com.galvimex.twitternetcolib.data.TwitterWorkerType;
import com.galvimex.twitternetcolib.listview.BaseTwitterUpdatesAdapter;

/**
 * A timeline page: the tweets of the list "TWITTER_LIST_OWNER_NAME" / "TWITTER_LIST_SLUG" of its
 * arguments, with side margins when "TWITTER_SET_MARGINS" is "true". The subclass gives the
 * adapter and what a tap on a tweet does.
 */
public abstract class TwitterListFragment extends TwitterDataFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView; refresh and the request callbacks reach the adapter through it.
     */
    protected ListView mListView;

    /**
     * Called once per view creation; the result must be a BaseTwitterUpdatesAdapter because later
     * code casts the list's adapter to that type.
     */
    protected abstract BaseTwitterUpdatesAdapter getTwitterListAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.twitter_list, container, false);
        mListView = (ListView) view.findViewById(R.id.list);
        // Margins apply only when the argument is exactly the string "true"; a missing key or any
        // other value leaves none.
        if ("true".equals(getArguments().getString("TWITTER_SET_MARGINS"))) {
            // The cast assumes the list's layout parameters in twitter_list are margin-aware; only
            // left and right margins are set.
            final int margin = getResources().getDimensionPixelSize(R.dimen.twitter_list_margin);
            ((ViewGroup.MarginLayoutParams) mListView.getLayoutParams()).setMargins(margin, 0, margin, 0);
        }
        // The adapter starts in its loading state, so a loader row shows until the first request
        // ends.
        mListView.setAdapter(getTwitterListAdapter());
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, once the view and the adapter exist.
        refresh();
    }

    @Override
    protected void refresh() {
        // A copy of the arguments is sent, so the request never shares the fragment's own argument
        // bundle.
        loadRequest(TwitterWorkerType.GET_TIMELINE, new Bundle(getArguments()));
    }

    @Override
    public void onRequestFinishedSuccess(TwitterWorkerType type, Bundle result) {
        // Other request types are ignored; the tweets are read from the "result" entry of the
        // bundle.
        if (type == TwitterWorkerType.GET_TIMELINE) {
            ((BaseTwitterUpdatesAdapter) mListView.getAdapter())
                    .setUpdates(result.getParcelableArrayList("result"));
        }
    }

    @Override
    public void onRequestFinishedError(TwitterWorkerType type, Bundle params) {
        // Passing null keeps the tweets already shown and only removes the loader row.
        if (type == TwitterWorkerType.GET_TIMELINE) {
            ((BaseTwitterUpdatesAdapter) mListView.getAdapter()).setUpdates(null);
        }
    }
}
