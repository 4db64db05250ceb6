package com.garlelio;

/**
 * Told when the internal browser opened by GarleLioLibrary.openUrl is closed.
 */
public interface InternalBrowserListener {

	void onInternalBrowserClosed();
}
