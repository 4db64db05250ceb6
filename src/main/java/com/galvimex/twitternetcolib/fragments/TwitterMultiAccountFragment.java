/*
 * Lists the stored accounts in a dialog and acts on the choice. Opening the dialog queries the
 * provider's TwitterUser table, sorted by screen name, into parallel structures: mAccounts holds
 * name, token and secret, and an array holds the "@name" labels. Picking an item saves that
 * account's token, secret and name as the session. The positive button starts a new sign-in. The
 * negative button deletes every stored account and saves null for all three values. The host
 * activity is cast to AccountListener in every case.
 */
package com.galvimex.twitternetcolib.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.AccountListener;
import com.galvimex.twitternetcolib.db.TwitterProvider;
import com.galvimex.twitternetcolib.db.TwitterUserTable;
import com.galvimex.twitternetcolib.utils.TwitterSessionStore;

/**
 * The accounts signed in on this device: picking one makes it the signed-in account; the buttons
 * add an account or remove them all. The host activity is the AccountListener told of it.
 */
public class TwitterMultiAccountFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The column order fixes the indexes used below: 0 is the name, 1 is the token and 2 is the
     * secret.
     */
    private static final String[] COLUMNS = {
        "screen_name", "TWITTERUSER_OAUTH_TOKEN", "TWITTERUSER_OAUTH_TOKEN_SECRET"
    };

    /**
     * Rows are kept in the same order as the dialog items, so an item index is also an index into
     * this list.
     */
    private final List<String[]> mAccounts = new ArrayList<String[]>();

    public static TwitterMultiAccountFragment newInstance() {
        return new TwitterMultiAccountFragment();
    }

    private Uri getUri() {
        return TwitterProvider.getContentUri(getActivity(), TwitterUserTable.NAME);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cleared first so that building the dialog again does not append duplicate rows.
        mAccounts.clear();
        final Cursor cursor = getActivity().getContentResolver().query(getUri(), COLUMNS, null, null, "screen_name");
        final String[] names = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            mAccounts.add(new String[] {cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            // The cursor starts before the first row, so after each moveToNext getPosition is 0,
            // 1, 2 and so on, matching the index of each label.
            names[cursor.getPosition()] = "@" + cursor.getString(0);
        }
        cursor.close();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.twitter_accounts)
                .setItems(names, this)
                .setPositiveButton(R.string.twitter_add_account, this)
                .setNegativeButton(R.string.twitter_remove_accounts, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final AccountListener listener = (AccountListener) getActivity();
        // AlertDialog passes list items as indexes from 0 up and buttons as negative constants, so
        // this test separates the two.
        if (which >= 0) {
            final String[] account = mAccounts.get(which);
            // The arguments go in the order token, secret, name, which is why the row's indexes
            // appear as 1, 2, 0.
            TwitterSessionStore.save(getActivity(), account[1], account[2], account[0]);
            listener.accountChanged();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.startAuthentication();
        } else {
            // A null selection removes every account row, not only the signed-in one.
            getActivity().getContentResolver().delete(getUri(), null, null);
            // Saving null for all three values clears the stored session.
            TwitterSessionStore.save(getActivity(), null, null, null);
            listener.accountsRemoved();
        }
    }
}
