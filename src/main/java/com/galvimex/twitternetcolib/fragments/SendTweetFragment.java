/*
 * Shows a dialog for composing a tweet or a reply. The text and the reply-to id travel in the
 * fragment's arguments. Every text change updates a counter of characters left and enables Send
 * only for lengths 1 to 140. Send starts a background task that posts through TwitterReplyRequest
 * and shows a toast with the outcome. Both Send and Cancel dismiss the dialog.
 */
package com.galvimex.twitternetcolib.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.BundleFactory;
import com.galvimex.twitternetcolib.request.TwitterReplyRequest;

/**
 * The compose dialog: a text of 1 to 140 characters, pre-filled, posted as a tweet or as a reply.
 */
public class SendTweetFragment extends DialogFragment implements View.OnClickListener, TextWatcher {

    /**
     * Used both for the counter and as the upper bound of the length check that enables Send.
     */
    private static final int TWITTER_MAX_LENGTH = 140;

    private EditText mEditText;
    private TextView mSymbolsLeftView;
    private Button mSendButton;

    public static SendTweetFragment newInstance(String text) {
        // An id of 0 marks a new tweet rather than a reply.
        return newInstance(text, 0L);
    }

    /**
     * @param replyToId the tweet this answers, or 0 for a new tweet.
     */
    public static SendTweetFragment newInstance(String text, long replyToId) {
        // The values go into the arguments, under the keys "text" and "id", so they survive the
        // fragment being recreated.
        final SendTweetFragment fragment = new SendTweetFragment();
        fragment.setArguments(BundleFactory.createTextIdBundle(text, replyToId));
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The reply_tweet layout supplies the counter, the Send and Cancel buttons and the edit
        // field.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.reply_tweet, null, false);
        mSymbolsLeftView = (TextView) view.findViewById(R.id.symbols_left);
        mSendButton = (Button) view.findViewById(R.id.btn_send);
        mSendButton.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mEditText = (EditText) view.findViewById(R.id.edittext);
        // The listener is added before setText, so the pre-filled text already runs onTextChanged
        // and sets the counter and the Send state.
        mEditText.addTextChangedListener(this);
        mEditText.setText(getArguments().getString("text"));
        // Places the cursor after the pre-filled text.
        mEditText.setSelection(mEditText.length());
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        // Any other click, that is Cancel, only dismisses.
        if (v.getId() == R.id.btn_send) {
            // The application context is used because the task can finish after the dialog is
            // gone. The edited text is sent together with the original reply-to id.
            new SendTweetTask(getActivity().getApplicationContext()).execute(BundleFactory.createTextIdBundle(
                    mEditText.getText().toString(), getArguments().getLong("id")));
        }
        // Runs for both buttons, so the dialog closes at once without waiting for the post.
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, 0 characters leave 140 and Send is disabled, 139 characters leave 1 and it
        // is enabled, and 141 characters leave -1 and it is disabled again.
        final int symbolsLeft = TWITTER_MAX_LENGTH - s.length();
        mSymbolsLeftView.setText(String.valueOf(symbolsLeft));
        mSendButton.setEnabled(symbolsLeft >= 0 && symbolsLeft < TWITTER_MAX_LENGTH);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Posts off the main thread, then tells whether the tweet went.
     */
    static final class SendTweetTask extends AsyncTask<Bundle, Void, Bundle> {

        /**
         * Held for the toast in onPostExecute after the request finishes.
         */
        private final Context context;

        SendTweetTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bundle doInBackground(Bundle... params) {
            // Runs on a worker thread with the single bundle that was given to execute.
            return new TwitterReplyRequest(context).execute(params[0]);
        }

        @Override
        protected void onPostExecute(Bundle result) {
            // A null result counts as a failed send; any bundle that comes back counts as sent.
            Toast.makeText(context, result != null ? R.string.twitter_sent : R.string.twitter_send_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
