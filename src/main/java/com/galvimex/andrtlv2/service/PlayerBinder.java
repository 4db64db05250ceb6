/*
 * Returned from onBind, so a client bound in the same process can call getService() and use the
 * service directly.
 */
package com.galvimex.andrtlv2.service;

import android.os.Binder;

public final class PlayerBinder extends Binder {
    final MediaPlayerService service;

    public PlayerBinder(MediaPlayerService service) {
        this.service = service;
    }

    public final MediaPlayerService getService() {
        return service;
    }

}
