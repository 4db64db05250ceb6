package com.galvimex.andpush;

import android.content.Context;
import android.content.Intent;

/**
 * Gives the screen a push notification opens.
 */
public interface PushIntentProvider {

    Intent createLiveIntent(Context context);
}
