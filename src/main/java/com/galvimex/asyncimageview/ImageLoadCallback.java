/*
 * Reports the end of one Picasso request to its view. Success and error both mark the view loaded
 * and pass the request's url and outcome to the view's listener, if one is set.
 */
package com.galvimex.asyncimageview;

import com.squareup.picasso.Callback;

final class ImageLoadCallback implements Callback {
    final AsyncImageView view;
    final String url;


    ImageLoadCallback(AsyncImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public final void onSuccess() {
        view.mIsLoaded = true;
        if (view.mOnImageLoadedListener != null) {
            view.mOnImageLoadedListener.onImageLoaded(view, url, true);
        }
    }

    @Override
    public final void onError() {
        view.mIsLoaded = true;
        if (view.mOnImageLoadedListener != null) {
            view.mOnImageLoadedListener.onImageLoaded(view, url, false);
        }
    }
}
