package com.wm.common.user;

import android.app.Activity;

import java.util.Map;

/**
 * Third-party login and pay adapter (keys in UserManager.ThirdLoginAdapterKey), handed in by the
 * calling app.
 */
public interface AccountAdapter {

    void login(Activity activity, UserManager.Callback callback);

    void pay(Activity activity, String subject, double price, UserManager.Callback callback,
             String orderInfoUrl, Map<String, String> orderInfoMap, String fromType, boolean payMature);
}
