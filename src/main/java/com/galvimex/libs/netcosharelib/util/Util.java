package com.galvimex.libs.netcosharelib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.libs.netcosharelib.activity.ShareUtil;
import com.galvimex.libs.netcosharelib.activity.TwitterActivity;
import com.galvimex.rtlfoot.R;

/**
 * Shares the app (its promotion text and store page) by e-mail, on Twitter and on Facebook.
 */
public class Util {

    private static String getStoreUrl(Context context) {
        return String.format("%s/details?id=%s", "https://play.google.com/store/apps", context.getPackageName());
    }

    private static String getShareText(Context context, String appName) {
        return context.getString(R.string.Rm, appName) + " " + getStoreUrl(context);
    }

    public static void shareAppByEmail(Context context, String appName) {
        Intent intent = ShareUtil.getShareIntent(context, appName, getShareText(context, appName));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose)));
    }

    /**
     * Through the Twitter app when it is installed, else through the OAuth flow of TwitterActivity,
     * which posts the same text.
     */
    public static void shareAppByTwitter(Context context, String appName) {
        Intent intent = ShareUtil.getTwitterIntent(context, appName, getShareText(context, appName));
        if (intent == null) {
            String callback = context.getString(R.string.share_twitter_oauth_callback);
            intent = new Intent(context, TwitterActivity.class)
                    .putExtra("EXTRA_TWITTER_OAUTH_CALLBACK", callback)
                    .putExtra("EXTRA_TWITTER_OAUTH_SCHEME", Uri.parse(callback).getScheme());
        }
        context.startActivity(intent);
    }

    /** The parameters of the Facebook "feed" dialog. */
    public static Bundle shareAppOnFacebookBundle(Context context, String appName, String logoUrl) {
        Bundle params = new Bundle();
        params.putString("name", appName);
        params.putString("link", getStoreUrl(context));
        params.putString("picture", logoUrl);
        params.putString("description", context.getString(R.string.Rm, appName));
        return params;
    }
}
