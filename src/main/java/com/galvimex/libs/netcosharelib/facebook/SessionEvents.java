/*
 * Keeps process-wide static lists of sign-in and sign-out listeners, and calls every registered
 * sign-in listener, in the order added, when onLoginSuccess or onLoginError is called.
 */
package com.galvimex.libs.netcosharelib.facebook;

import java.util.LinkedList;

/**
 * Tells the registered listeners of Facebook sign-in results.
 */
public class SessionEvents {

    private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
    private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

    public static void addAuthListener(AuthListener listener) {
        // Adding a listener already present, by equals, does nothing, so it is called once per
        // event.
        if (!mAuthListeners.contains(listener)) {
            mAuthListeners.add(listener);
        }
    }

    public static void removeAuthListener(AuthListener listener) {
        mAuthListeners.remove(listener);
    }

    public static void addLogoutListener(LogoutListener listener) {
        if (!mLogoutListeners.contains(listener)) {
            mLogoutListeners.add(listener);
        }
    }

    public static void removeLogoutListener(LogoutListener listener) {
        mLogoutListeners.remove(listener);
    }

    public static void onLoginSuccess() {
        // The loop walks the live list, so a listener must not add or remove listeners from inside
        // its callback.
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthSucceed();
        }
    }

    public static void onLoginError(String error) {
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthFail(error);
        }
    }

    public interface AuthListener {
        void onAuthSucceed();

        void onAuthFail(String error);
    }

    public interface LogoutListener {
        void onLogoutBegin();

        void onLogoutFinish();
    }
}
