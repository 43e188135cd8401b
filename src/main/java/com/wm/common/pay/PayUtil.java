/*
 * Static payment helpers. They turn purchase beans into a JSON array, split combined
 * subscribe_times beans into separate times and subscribe beans, find a local IPv4 address, and
 * build a payment description from the configured flavor and delivery id. They also refresh user
 * info after payment behind a loading dialog. wrapPayInfo writes buyCount only for subscribe and
 * times beans, so a subscribe_times bean gets no buyCount unless it is first split by
 * checkPurchasingTypeIsNumAndSubscribe. requestVipInfoAndDelay waits, asks TokenAuthManager for
 * fresh user info, and reports the outcome to the caller's UserManager.Callback.
 */
package com.wm.common.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AuthAdapter;
import com.wm.common.user.auth.TokenAuthManager;
import com.wm.common.util.LoadingUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.ToastUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayUtil {

    private PayUtil() {
    }

    /**
     * Each bean becomes an object with functionId, purchasingType and price. For subscribe,
     * buyCount is the duration string; for times, it is the count as a string, so num 3 gives "3".
     * Discount and source are not written. A JSONException only prints a stack trace and the
     * partly filled object is still added, so the array has one entry per bean.
     */
    public static JSONArray wrapPayInfo(List<PayInfoBean> payBeans) {
        JSONArray array = new JSONArray();
        for (PayInfoBean bean : payBeans) {
            JSONObject object = new JSONObject();
            try {
                object.put("functionId", bean.getFuncId());
                object.put("purchasingType", bean.getPayType());
                if ("subscribe".equals(bean.getPayType())) {
                    object.put("buyCount", bean.getDuration());
                } else if ("times".equals(bean.getPayType())) {
                    object.put("buyCount", String.valueOf(bean.getNum()));
                }
                object.put("price", bean.getPrice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        return array;
    }

    /**
     * A first pass looks for any subscribe_times bean; if there is none, the same list instance is
     * returned. Otherwise a new list is built in which each subscribe_times bean becomes a times
     * bean with its count and full price, followed by a subscribe bean with its duration and price
     * 0.0. For example, f with duration d, num 5 and price 30 becomes f times 5 at 30, then f
     * subscribe d at 0.0. Other beans keep their position and identity.
     */
    public static List<PayInfoBean> checkPurchasingTypeIsNumAndSubscribe(List<PayInfoBean> payBeans){
        boolean shouldMake = false;
        for (PayInfoBean bean : payBeans) {
            if ("subscribe_times".equals(bean.getPayType())) {
                shouldMake = true;
            }
        }

        if (!shouldMake)
            return payBeans;

        List<PayInfoBean> newBeans = new ArrayList<>();
        for (PayInfoBean bean : payBeans) {
            if ("subscribe_times".equals(bean.getPayType())) {
                newBeans.add(new PayInfoBean(bean.getFuncId(),bean.getNum(),
                        bean.getPrice(),bean.getDiscount(),bean.getSource()));
                newBeans.add(new PayInfoBean(bean.getFuncId(),bean.getDuration(), 0.0,
                        bean.getDiscount(),bean.getSource()));
            }else {
                newBeans.add(bean);
            }
        }
        return newBeans;
    }


    /**
     * Walks the interfaces in the order the platform lists them and returns the first non-loopback
     * IPv4 address, skipping IPv6 ones. Returns an empty string when none is found or when listing
     * interfaces throws SocketException.
     */
    public static String getLocalHostIP() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface item = e.nextElement();
                for (Enumeration<InetAddress> enumIpAddrList = item.getInetAddresses(); enumIpAddrList.hasMoreElements(); ) {
                    InetAddress address = enumIpAddrList.nextElement();
                    if (!address.isLoopbackAddress()) {
                        if (address instanceof Inet4Address) {
                            ip = address.getHostAddress();
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * desc（支付描述）
     *
     * @param funcName 功能项名称
     * @return 支付表中的desc字段
     */
    public static String getPayDesc(String funcName) {
        // The suffix comes from the flavor. honor, in any letter case, gives R. Any other flavor
        // contributes the upper-cased first letter of each non-empty underscore-separated part, so
        // alpha_beta gives AB. With funcName Pro and delivery id 12 that yields "Pro12 - AB". An
        // empty flavor leaves the suffix empty, giving "Pro12 - ", and a null or empty delivery id
        // adds nothing.
        String flavor = CommonConfig.getInstance().getFlavor();
        StringBuilder builder = new StringBuilder();
        if ("honor".equalsIgnoreCase(flavor)) {
           builder.append("R");
        } else {
            String[] splits = flavor.split("_");
            for (String split : splits) {
                if (!TextUtils.isEmpty(split) && split.length() >= 1) {
                    builder.append(split.substring(0, 1).toUpperCase());
                }
            }
        }

        String deliveryId = CommonConfig.getInstance().getDeliveryId();
        deliveryId = TextUtils.isEmpty(deliveryId) ? "" : deliveryId;
        return funcName + deliveryId +" - " + builder.toString();
    }

    /**
     * Uses a default delay of 3000 ms.
     */
    public static void requestVipInfoAndDelay(final Activity activity, final UserManager.Callback payCallback) {
        requestVipInfoAndDelay(activity, payCallback, 3000);
    }
    /**
     * Shows the loading dialog on the UI thread, then, after delay milliseconds, asks
     * TokenAuthManager to refresh user info. The no-argument Handler binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the main thread. A null
     * activity returns before anything is shown, and the callback is then never invoked.
     */
    public static void requestVipInfoAndDelay(final Activity activity, final UserManager.Callback payCallback,int delay) {
        LogUtil.e("pay", "更新用户信息");
        if (activity == null) {
            return;
        }
        final AlertDialog alertDialog = LoadingUtil.createLoading(activity, activity.getString(R.string.wm_progress_dialog_pay_loading_confirm));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null) {
                    alertDialog.show();
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TokenAuthManager.getInstance().updateUserInfo(new AuthAdapter.Callback() {
                    // On success the dialog is dismissed before the callback runs; on cancel and
                    // on error the callback runs first and the dialog is dismissed afterwards.
                    @Override
                    public void onSuccess() {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (payCallback != null) {
                            payCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (payCallback != null) {
                            payCallback.onCancel();
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The failure is sent as a PayBugEvent tagged with localPayStatus success.
                        // A null error is recorded as "nothing" in that event but is passed
                        // unchanged to ToastUtil.show.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errorMsg", error == null ? "nothing" : error);
                            jsonObject.put("localPayStatus", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("PayBugEvent", jsonObject);

                        if (payCallback != null) {
                            payCallback.onError();
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        ToastUtil.show(error);
                    }
                });
            }
        },delay);
    }

}
