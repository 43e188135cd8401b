/*
 * Holds a login dialog that offers up to four third-party account buttons and sends the chosen one
 * to the matching AccountAdapter. login picks the adapter by an integer code and wraps the
 * caller's UserManager.Callback. A successful login first dismisses the dialog and then forwards
 * onSuccess; errors and cancels are forwarded with the dialog left open. The visibility setters
 * return this so they can be chained after create. show and dismiss act only once the AlertDialog
 * field is set. Of the public static flags, the weixin and alipay flags default to true and the qq
 * and weibo flags to false.
 */
package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserManager;

public final class LoginDialog {

    public static int LOGIN_CODE = 7777;
    public static boolean weixinVisible = true;
    public static boolean alipayVisible = true;

    public static boolean qqVisible = false;

    public static boolean weiboVisible = false;

    /**
     * Shared by login, show and dismiss: show and dismiss check it for null first, while the
     * success paths in login dismiss it directly.
     */
    private AlertDialog loginDialog;


    /**
     * Button views that the set*Visible methods switch between VISIBLE and GONE.
     */
    private View aliBtn;
    private View wxBtn;
    private View qqBtn;
    private View weiboBtn;

    /**
     * Returns this so that calls such as setAlipayVisible and show can be chained onto it.
     */
    public LoginDialog create(Activity activity,
                              AccountAdapter wxAdapter,
                              AccountAdapter aliAdapter,
                              AccountAdapter qqAdapter,
                              AccountAdapter weiboAdapter,
                              final UserManager.Callback callback) {


        return this;
    }


    /**
     * Dispatches on weixin: 1 uses aliAdapter, 2 wxAdapter, 4 qqAdapter and 5 weiboAdapter, while
     * 3 only dismisses the dialog. Any other value, or a null adapter for the chosen code, does
     * nothing and never reaches callback.
     */
    private void login(Activity activity,
                       int weixin,
                       AccountAdapter wxAdapter,
                       AccountAdapter aliAdapter,
                       AccountAdapter qqAdapter,
                       AccountAdapter weiboAdapter,
                       final UserManager.Callback callback) {
        if (weixin == 1) {
            if (aliAdapter != null) {
                // The wrapper dismisses the dialog before forwarding onSuccess, so the caller's
                // success handler runs after it has closed. A null callback is allowed, and then
                // only the dismiss happens.
                aliAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    // On error and cancel the dialog is not dismissed; the outcome is only
                    // forwarded.
                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        } else if (weixin == 2) { // 微信
            if (wxAdapter != null) {
                wxAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        } else if (weixin == 4) { // qq
            if (qqAdapter != null) {
                qqAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        } else if (weixin == 5) { // 微博
            if (weiboAdapter != null) {
                weiboAdapter.login(activity, new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        loginDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        } else if (weixin == 3) {
            loginDialog.dismiss();
        }
    }

    public LoginDialog setWeixinVisible(boolean visible) {
        // GONE rather than INVISIBLE lets the other buttons take up the freed space. wxBtn must
        // already be assigned, since it is dereferenced without a check.
        wxBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public LoginDialog setAlipayVisible(boolean visible) {
        aliBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public LoginDialog setQQVisible(boolean visible) {
        qqBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public LoginDialog setWeiboVisible(boolean visible) {
        weiboBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Does nothing while loginDialog is null, so an early call is silently ignored.
     */
    public void show() {
        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    public void dismiss() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

}
