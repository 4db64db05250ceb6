package com.galvimex.andrtlv2.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.rtlfoot.R;

/**
 * One news page in a WebView, given as the extra "NewsExtra". Its links load in place, and its
 * share and play-sound links are caught by NewsWebViewClient.
 */
public class NewsDetailActivity extends NetcoDataActivity {

    News news;

    @Override
    public void onCreate(Bundle bundle) {
        // Read before super.onCreate, which runs setContentView().
        news = getIntent().getParcelableExtra("NewsExtra");
        super.onCreate(bundle);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_news_detail);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.loadUrl(news.commentUrl);
    }

    @Override
    public long getRibbonMenuId() {
        return 0L;
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return "NewsDetail";
    }

    @Override
    public void onRequestFinishedError(WorkerType workerType, Bundle resultData) {
    }
}
