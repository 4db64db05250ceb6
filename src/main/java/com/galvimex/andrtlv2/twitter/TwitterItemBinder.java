/*
 * Fills a tweet list item's views from a TwitterUpdate and returns whether only colour styling
 * should be applied. For a retweet it shows the original tweet's text, author and media, takes
 * button states from both tweets, and takes the time from the outer update. Photo and link
 * entities in the text are swapped for their display text and made clickable. The first photo, or
 * failing that the first http link, becomes the item's single preview. The return value is the
 * caller's shouldOnlyColor, forced to false whenever a web preview is set up.
 */
package com.galvimex.andrtlv2.twitter;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.asyncimageview.AsyncImageViewWithLoader;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.bo.MediaEntity;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.bo.UrlEntity;
import com.galvimex.twitternetcolib.ui.TwitterItemViewHelper;
import com.galvimex.utils.CheckableImageButton;
import com.galvimex.utils.ImageLoader;
import com.galvimex.utils.WebViewHelper;

public final class TwitterItemBinder extends TwitterItemViewHelper {

    /**
     * A null update leaves every view untouched and returns shouldOnlyColor unchanged.
     */
    public static boolean bind(TwitterUpdate update, Activity activity,
                            View itemView, ImageLoader imageLoader, boolean shouldOnlyColor) {
        if (update != null) {
            // for a retweet, the original tweet's content is displayed
            TwitterUpdate toUse = update;
            // retweeted_by is made visible only in this branch.
            if (update.retweetedStatus != null) {
                toUse = update.retweetedStatus;
                ((CheckableImageButton) itemView.findViewById(R.id.retweet_btn))
                        .setChecked(update.retweeted || update.retweetedStatus.retweeted || update.isRetweetedByUser());
                ((CheckableImageButton) itemView.findViewById(R.id.star_btn))
                        .setChecked(update.favorited || update.retweetedStatus.favorited);
                TextView view = (TextView) itemView.findViewById(R.id.retweeted_by);
                view.setText(activity.getString(R.string.twitter_item_retweet_par, update.user.name));
                view.setVisibility(View.VISIBLE);
            } else {
                ((CheckableImageButton) itemView.findViewById(R.id.retweet_btn)).setChecked(update.isRetweetedByUser());
                ((CheckableImageButton) itemView.findViewById(R.id.star_btn)).setChecked(update.favorited);
            }

            ((TextView) itemView.findViewById(R.id.account))
                    .setText("@" + toUse.user.screenName);
            String tweetText = "";
            if (!TextUtils.isEmpty(toUse.text)) {
                // Html.fromHtml turns entities in the text into plain characters before any link
                // search, so indexOf works on the decoded text.
                tweetText = Html.fromHtml(toUse.text).toString();
            }
            final SpannableStringBuilder lSpannableBuilder = new SpannableStringBuilder();

            lSpannableBuilder.append(tweetText);
            // Tracks whether the single preview slot is used; once true, later photos and links
            // only get their inline span.
            boolean isImageViewSet = false;
            if (toUse.mediaEntities != null && toUse.mediaEntities.size() != 0) {
                for (MediaEntity mediaEntity : toUse.mediaEntities) {
                    if (mediaEntity.isPhoto()) {
                        String url = mediaEntity.expandedUrl;
                        if (!isImageViewSet) {
                            AsyncImageViewWithLoader view =
                                    (AsyncImageViewWithLoader) itemView.findViewById(R.id.media_image);
                            view.setUrl(mediaEntity.mediaUrl);
                            view.setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.separator_image).setVisibility(View.VISIBLE);
                            isImageViewSet = true;
                        }
                        // Only the first photo whose short link is found in the text gets a
                        // clickable span, because the loop breaks right after it; photos whose
                        // link is not found are passed over.
                        int found = tweetText.indexOf(mediaEntity.url);
                        if (found != -1) {
                            MediaClickSpan span = new MediaClickSpan(url, activity);
                            lSpannableBuilder.replace(found, found + mediaEntity.url.length(), mediaEntity.displayUrl);
                            // The span covers the replacement text: a 23-character short link at
                            // index 6 replaced by 15 display characters gives a span from 6 to 21.
                            lSpannableBuilder.setSpan(span, found, found + mediaEntity.displayUrl.length(), 0);
                            // Keeps tweetText in step with the builder for the links after it.
                            tweetText = lSpannableBuilder.toString();
                            break;
                        }
                    }
                }
            }
            if (toUse.urlEntities != null && toUse.urlEntities.size() != 0) {
                for (UrlEntity urlEntity : toUse.urlEntities) {
                    if (urlEntity.expandedUrl.startsWith("http")) {
                        String url = urlEntity.expandedUrl;
                        if (!isImageViewSet) {
                            // Setting up a web preview turns off colour-only mode, and this is the
                            // one place the returned value can change.
                            shouldOnlyColor = false;
                            ((ViewSwitcher) itemView.findViewById(R.id.viewSwitcher)).setVisibility(View.VISIBLE);
                            WebView webView = ((WebView) itemView.findViewById(R.id.webview));
                            WebViewHelper.setup(webView, imageLoader);
                            // The preview loads the short link, while the fullscreen button gets
                            // the expanded one.
                            webView.loadUrl(urlEntity.url);

                            itemView.findViewById(R.id.separator_image).setVisibility(View.VISIBLE);

                            itemView.findViewById(R.id.label_apercu).setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.fullscreen).setOnClickListener(new FullscreenClickListener(url, activity));
                            isImageViewSet = true;
                        }
                        // found is taken from tweetText, which already holds the earlier
                        // replacements, so it stays a valid index into the builder.
                        int found = tweetText.indexOf(urlEntity.url);
                        if (found != -1) {
                            UrlClickSpan span = new UrlClickSpan(url, activity);
                            tweetText = tweetText.replaceFirst(urlEntity.url, urlEntity.displayUrl);
                            lSpannableBuilder.replace(found, found + urlEntity.url.length(), urlEntity.displayUrl);
                            lSpannableBuilder.setSpan(span, found, found + urlEntity.displayUrl.length(), 0);
                        }
                    }
                }
            }
            TextView tweetTextView = (TextView) itemView.findViewById(R.id.text);

            tweetTextView.setText(lSpannableBuilder);
            // LinkMovementMethod is what lets the click spans receive taps; without it the spans
            // are shown but do not respond.
            tweetTextView.setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) itemView.findViewById(R.id.time))
                    .setText(TimeUtils.formatRelativeTime(update.createdAt));
            ((AsyncImageView) itemView.findViewById(R.id.image))
                    .setUrl(toUse.user.profileImageUrl);
            // An empty name leaves the title with whatever text it already had.
            if (!TextUtils.isEmpty(toUse.user.name)) {
                ((TextView) itemView.findViewById(R.id.title)).setText(toUse.user.name.toUpperCase());
            }
            // Actions are bound to the displayed tweet, which for a retweet is the original rather
            // than the outer update.
            bindActions(toUse, activity, itemView);
        }

        return shouldOnlyColor;
    }

}
