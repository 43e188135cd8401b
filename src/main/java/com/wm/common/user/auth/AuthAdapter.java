package com.wm.common.user.auth;

/**
 * Third-party sign-in adapter of the auth package, handed in by the calling app.
 */
public interface AuthAdapter {

    /**
     * Result of an auth request.
     */
    interface Callback {

        void onSuccess();

        void onCancel();

        void onError(String msg);
    }
}
