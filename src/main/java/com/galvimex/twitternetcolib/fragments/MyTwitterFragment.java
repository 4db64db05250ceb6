/*
 * Shows a timeline that depends on sign-in, on top of TwitterListFragment. The list layout is made
 * visible with a title taken from the arguments. Each refresh checks the default shared
 * preferences for authentication. When signed in, it loads the timeline through the parent class.
 * When signed out, it shows a connect button and empties the list. A click on the connect button
 * goes to the host activity, which must implement AccountListener.
 */
package com.galvimex.twitternetcolib.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.AccountListener;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.listview.BaseTwitterUpdatesAdapter;

/**
 * The signed-in account's home timeline, under the title "TWITTER_TITLE"; signed out, a button
 * that starts the sign-in (AccountListener.startAuthentication).
 */
public abstract class MyTwitterFragment extends TwitterListFragment implements View.OnClickListener {

    /**
     * Found in onCreateView; refresh shows or hides it.
     */
    private View mConnectButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class inflates the list layout and sets the adapter; this method only adds
        // the title and the button.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getArguments().getString("TWITTER_TITLE"));
        title.setVisibility(View.VISIBLE);
        mConnectButton = view.findViewById(R.id.btn_connect);
        mConnectButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected void refresh() {
        // Checked again on every refresh, so signing in or out takes effect at the next refresh.
        final boolean authenticated = TwitterUtils.isAuthenticated(
                PreferenceManager.getDefaultSharedPreferences(getActivity()));
        mConnectButton.setVisibility(authenticated ? View.GONE : View.VISIBLE);
        // When signed out, an empty list is passed rather than null: null would keep the old
        // tweets, while an empty list clears them and also ends the loader row.
        if (authenticated) {
            super.refresh();
        } else {
            ((BaseTwitterUpdatesAdapter) mListView.getAdapter()).setUpdates(new ArrayList<TwitterUpdate>());
        }
    }

    /**
     * Casts the host activity, so any activity that hosts this fragment must implement
     * AccountListener.
     */
    @Override
    public void onClick(View v) {
        ((AccountListener) getActivity()).startAuthentication();
    }
}
