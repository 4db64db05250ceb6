/*
 * Image-download exception that passes its type, HTTP code and debug reason unchanged to
 * WebException.
 */
package com.garlelio.imgthread;

import com.garlelio.webthread.WebException;

public class ImgException extends WebException {

    private static final long serialVersionUID = 1L;
    protected ImgException(int type, int codeHttp, int debugReason) {
        super(type, codeHttp, debugReason);
    }

}
