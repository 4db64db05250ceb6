package com.galvimex.asyncimageview;

import android.app.Application;

/**
 * Base of the app's Application.
 */
public class GDApplication extends Application {
}
