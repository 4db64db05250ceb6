/*
 * Keeps link navigation inside the news detail web view and intercepts two special page addresses.
 * One opens the system share sheet with the news title and a store link to this app. The other
 * opens a dialog that lists the news item's podcasts, where a tap plays the chosen one through
 * PodcastDialogItemClickListener. Any other page start goes to the default handling.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.galvimex.andrtlv2.adapters.NewsPodcastAdapter;
import com.galvimex.rtlfoot.R;

final class NewsWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    NewsWebViewClient(NewsDetailActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url in this same view and returning true stops links from opening an
        // external browser.
        view.loadUrl(url);
        Log.i("FootApp", "Url to be loaded: " + url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The news page triggers sharing and podcast playback through these special links
        if(url.equals(String.format("http://www.newsportal.example/newshtml/render/%1$s", "partgerOnAppliIphone"))) {
            // Loading stops here so the marker page itself never appears.
            view.stopLoading();
            // The share text joins the news title with a store details link built from this app's
            // package name.
            String shareLabel = activity.getString(R.string.share_news, activity.news.commentTitle, String.format("%s/details?id=%s", new Object[]{"https://play.google.com/store/apps", activity.getPackageName()}));
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, activity.news.commentTitle).putExtra(Intent.EXTRA_TEXT, shareLabel));
        }else if(url.equals(String.format("http://www.newsportal.example/newshtml/render/%1$s", "playSoundRTL"))) {
            view.stopLoading();

            // The adapter lists the news item's media entries.
            NewsPodcastAdapter mediaAdapter = new NewsPodcastAdapter(activity, activity.news.medias);

            ListView dialogList = (ListView) LayoutInflater.from(activity).inflate(R.layout.view_dialog_medias, null);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setNegativeButton(R.string.close, null)
                    .create();
            dialogList.setAdapter(mediaAdapter);
            // The item listener gets the dialog so it can close it after starting playback.
            dialogList.setOnItemClickListener(new PodcastDialogItemClickListener(this, mediaAdapter, dialog));

            // The list becomes the dialog's whole content, with a single Close button below it.
            dialog.setView(dialogList);
            dialog.show();

        }else {
            super.onPageStarted(view, url, favicon);
        }
    }
}
