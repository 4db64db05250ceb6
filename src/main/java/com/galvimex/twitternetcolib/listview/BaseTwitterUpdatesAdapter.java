/*
 * Shows timeline rows for a ListView, with two view types: tweet rows and a single loader row. The
 * loader row stays until the first setUpdates call, whether that call carries tweets or null. A
 * tweet row shows the retweeted tweet when there is one, with a line naming who retweeted it. Link
 * and media text is replaced by each entity's display form, and the first photo found is shown.
 * Subclasses supply the date format.
 */
package com.galvimex.twitternetcolib.listview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.asyncimageview.AsyncImageViewWithLoader;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.bo.MediaEntity;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.bo.UrlEntity;

/**
 * The rows of a timeline: one per tweet, then a loader row until the first load ends. A retweet
 * shows the original tweet, with who retweeted it.
 */
public abstract class BaseTwitterUpdatesAdapter extends BaseAdapter {

    protected final Context mContext;
    private final LayoutInflater mInflater;
    private final int mLoaderLayoutRes;
    /**
     * True from construction until the first setUpdates call, and never set back to true
     * afterwards.
     */
    private boolean mLoading = true;

    /**
     * Holds the tweets shown; setUpdates replaces its contents in place rather than the list
     * object itself.
     */
    protected List<TwitterUpdate> updates = new ArrayList<TwitterUpdate>();

    public BaseTwitterUpdatesAdapter(Context context, int loaderLayoutRes) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLoaderLayoutRes = loaderLayoutRes;
    }

    /**
     * Shows these tweets in place of the ones shown; null keeps them. Either way the loading ends.
     */
    public void setUpdates(List<TwitterUpdate> newUpdates) {
        // A null argument leaves the current tweets as they are; a list, even an empty one,
        // replaces them.
        if (newUpdates != null) {
            updates.clear();
            updates.addAll(newUpdates);
        }
        // Ends the loading state even for null, so the loader row disappears after an error too.
        mLoading = false;
        notifyDataSetChanged();
    }

    protected abstract String formatDate(Context context, long time);

    @Override
    public int getCount() {
        // For example, 3 tweets while loading give 4 rows and position 3 is the loader; after
        // loading they give 3 rows.
        return updates.size() + (mLoading ? 1 : 0);
    }

    @Override
    public TwitterUpdate getItem(int position) {
        // Returns null for the loader position, so callers must not assume every position has a
        // tweet.
        return position < updates.size() ? updates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView recycle tweet rows and loader rows separately, so getView
        // never receives a view of the wrong kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a tweet row and type 1 is the loader row; this must agree with the branch
        // taken in getView.
        return position < updates.size() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the loader row neither clickable nor selectable.
        return position < updates.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < updates.size()) {
            // Positions below the tweet count are tweet rows; the size argument is passed for
            // subclasses and is not used here.
            return getDataView(updates.size(), position, convertView, parent);
        }
        // A recycled view here can only be an earlier loader row, because the view type keeps
        // tweet rows out.
        return convertView != null ? convertView : mInflater.inflate(mLoaderLayoutRes, parent, false);
    }

    /**
     * A tweet's row: author, text with the shown form of its links, first photo and time.
     */
    protected View getDataView(int size, int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.twitter_item, parent, false);
        }
        final TwitterUpdate update = getItem(position);
        // For a retweet, the original tweet's author, text and media are shown instead of the
        // retweet's own.
        final TwitterUpdate shown = update.retweetedStatus != null ? update.retweetedStatus : update;
        final TextView retweetedBy = (TextView) view.findViewById(R.id.retweeted_by);
        // The retweeted-by line is shown only when the shown tweet differs from the list item
        // itself.
        retweetedBy.setVisibility(shown != update ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden, using the name of the user who retweeted.
        retweetedBy.setText(mContext.getString(R.string.twitter_item_retweet_par, update.user.name));
        ((AsyncImageView) view.findViewById(R.id.image)).setUrl(shown.user.profileImageUrl);
        ((TextView) view.findViewById(R.id.title)).setText(shown.user.name);
        ((TextView) view.findViewById(R.id.account)).setText("@" + shown.user.screenName);
        // Html.fromHtml decodes escaped characters in the tweet text before the plain-text
        // replacements below are made.
        String text = Html.fromHtml(shown.text).toString();
        String photo = null;
        for (MediaEntity media : shown.mediaEntities) {
            // String.replace swaps every occurrence of the short url, so a link that appears twice
            // is shown twice in its display form.
            text = text.replace(media.url, media.displayUrl);
            // Only the first photo entity supplies the image; further photos keep only their text
            // replacement.
            if (photo == null && media.isPhoto()) {
                photo = media.mediaUrl;
            }
        }
        // Plain links get the same short-url-to-display replacement as media links.
        for (UrlEntity url : shown.urlEntities) {
            text = text.replace(url.url, url.displayUrl);
        }
        ((TextView) view.findViewById(R.id.text)).setText(text);
        final AsyncImageViewWithLoader image = (AsyncImageViewWithLoader) view.findViewById(R.id.media_image);
        // The image view is hidden when the tweet has no photo, so a recycled row does not keep a
        // stale picture visible.
        image.setVisibility(photo != null ? View.VISIBLE : View.GONE);
        if (photo != null) {
            image.setUrl(photo);
        }
        ((TextView) view.findViewById(R.id.time)).setText(formatDate(mContext, update.createdAt));
        return view;
    }
}
