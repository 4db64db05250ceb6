/*
 * Builds its intent once in the constructor and starts it with the stored context on every click,
 * so each click sends the same mail or opens the same URL.
 */
package com.galvimex.libs.netcosharelib.layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A section of the share screen: it either sends an e-mail through a chooser or opens a URL.
 */
public class SectionClickListener implements View.OnClickListener {

    private final Context mContext;
    private final Intent mIntent;

    public SectionClickListener(Context context, String subject, String body, String[] emails, String chooserTitle) {
        mContext = context;
        Intent mail = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle e-mail; emails fills the
        // To field.
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, emails);
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, body);
        mIntent = Intent.createChooser(mail, chooserTitle);
    }

    public SectionClickListener(Context context, String url) {
        mContext = context;
        mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public void onClick(View v) {
        mContext.startActivity(mIntent);
    }
}
