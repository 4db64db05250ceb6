package com.galvimex.twitternetcolib;

/**
 * Listener interface to notify about changes in Account.
 */
public interface AccountListener {
    /**
     * Notify that twitter account changed.
     */
    void accountChanged();

    /**
     * Notify that account has been removed.
     */
    void accountsRemoved();

    /**
     * Notify that authentication has been triggered.
     */
    void startAuthentication();
}
