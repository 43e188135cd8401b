/*
 * Gives the phone screens a callback with two outcomes for sending a code, verifying a phone and
 * resetting a password. Each call is handed on unchanged to the PhoneAuthManager singleton. Its
 * three-outcome AuthAdapter callback is folded into success or failure.
 */
package com.wm.common.user.phone;

import android.app.Activity;

import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.PhoneAuthManager;

/**
 * Phone account requests of the phone screens, done by PhoneAuthManager.
 */
public final class PhoneUserManager {

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * builds exactly one instance without explicit locking.
     */
    private static class PhoneUserManagerHolder {
        private static final PhoneUserManager INSTANCE = new PhoneUserManager();
    }

    private PhoneUserManager() {
    }

    public static PhoneUserManager getInstance() {
        return PhoneUserManagerHolder.INSTANCE;
    }

    public interface Callback {
        void onSuccess();

        void onFail();
    }

    /**
     * smsType is passed through without checks; its values are interpreted by PhoneAuthManager.
     */
    public void getCode(Activity activity, String phone, Callback callback, int smsType) {
        PhoneAuthManager.getInstance().getCode(activity, phone, wrap(callback), smsType);
    }

    public void verifyPhone(Activity activity, String phone, String code, Callback callback) {
        PhoneAuthManager.getInstance().verifyPhone(activity, phone, code, wrap(callback));
    }

    public void resetPwd(Activity activity, String phone, String pwd, String confirmPwd, Callback callback) {
        PhoneAuthManager.getInstance().resetPwd(activity, phone, pwd, confirmPwd, wrap(callback));
    }

    /**
     * Cancel and error both become onFail, and the error message is dropped, so callers cannot
     * tell the two apart.
     */
    private static AuthAdapter.Callback wrap(Callback callback) {
        return new AuthAdapter.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                callback.onFail();
            }

            @Override
            public void onError(String msg) {
                callback.onFail();
            }
        };
    }
}
