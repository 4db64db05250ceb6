/*
 * Builds Intents for opening a Facebook page, posting to Twitter or sharing plain text. Each
 * app-specific builder asks isInstalled whether the app's package is present and, when it is,
 * targets that app's activity by class name. The Facebook builder falls back to viewing a web page
 * address and then asks checkActivityExists whether anything can handle the result. It returns
 * null when nothing can; the Twitter builder returns null when its app is absent, while the
 * generic share intent is returned unconditionally.
 */
package com.galvimex.libs.netcosharelib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class ShareUtil {
    /**
     * Format pattern whose %s receives the page id passed to getFacebookPageIntent.
     */
    protected static final String FB_PAGE_LINK = "http://www.facebook.com/%s";

    private static final String COM_FACEBOOK_KATANA = "com.facebook.katana";
    public static final String COM_TWITTER_ANDROID = "com.twitter.android";

    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String FACEBOOK_PAGE_ACTIVITY = "com.facebook.katana.ProfileTabHostActivity";
    public static final String TWITTER_POST_ACTIVITY = "com.twitter.android.PostActivity";

    /**
     * With the app installed, fbPage must be a decimal number, since Long.parseLong throws
     * NumberFormatException otherwise; without it, fbPage is inserted into the page address as
     * text. A null result means no installed activity resolves the intent.
     */
    public static Intent getFacebookPageIntent(Context context, String fbPage) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isInstalled(COM_FACEBOOK_KATANA, context)) {
            intent.setClassName(COM_FACEBOOK_KATANA, FACEBOOK_PAGE_ACTIVITY);
            intent.putExtra(EXTRA_USER_ID, Long.parseLong(fbPage));
        } else {
            intent.setData(Uri.parse(String.format(FB_PAGE_LINK, fbPage)));
        }
        return checkActivityExists(intent, context) ? intent : null;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an absent package, which is the only
     * case mapped to false.
     */
    public static boolean isInstalled(final String packageName, final Context context) {
        boolean found = true;

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }

    /**
     * True when the package manager lists at least one activity for the intent; any exception
     * during the query counts as not found.
     */
    public static boolean checkActivityExists(Intent intent, Context context) {
        boolean exists;

        try {
            final PackageManager mgr = context.getPackageManager();
            final List<ResolveInfo> list = mgr.queryIntentActivities(intent, 0);

            exists = list.size() != 0;
        } catch (final Exception e) {
            exists = false;
        }

        return exists;
    }

    /**
     * Returns null when the Twitter app is absent, so callers must handle a null intent.
     */
    public static Intent getTwitterIntent(final Context context, final String title, final String message) {
        final Intent intent;

        if (isInstalled(COM_TWITTER_ANDROID, context)) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setClassName(COM_TWITTER_ANDROID, TWITTER_POST_ACTIVITY);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, message);
        } else {
            intent = null;
        }

        return intent;
    }

    /**
     * No target package is set, so any app accepting text/plain can receive it; the title goes in
     * the subject and the message in the body.
     */
    public static Intent getShareIntent(final Context context, final String title, final String message) {
        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        return intent;
    }
}
