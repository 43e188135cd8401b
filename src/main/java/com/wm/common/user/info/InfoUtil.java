/*
 * Converts between FunctionBean lists and the JSON array text that UserInfoManager stores:
 * parseFunctions reads the stored text, createFunctions turns a list back into text, getFunctions
 * extracts the array from a response's data object, and filterFunctionBean picks the entry
 * matching a purchase.
 */
package com.wm.common.user.info;

import android.text.TextUtils;

import com.wm.common.user.pay.PayInfoBean;
import com.wm.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoUtil {
    private static final String TAG = "InfoUtil";

    private InfoUtil() {
    }

    public static String createFunctions(List<FunctionBean> functionBeans) {
        JSONArray array = new JSONArray();
        for (FunctionBean bean : functionBeans) {
            JSONObject object = new JSONObject();
            // A failed put is only logged, and the partly filled object is still added to the
            // array; a null field leaves its key out, as org.json drops null values.
            try {
                object.put("functionId", bean.getFunctionId());
                object.put("purchasingType", bean.getPurchasingType());
                object.put("timeStart", bean.getTimeStart());
                object.put("timeExpire", bean.getTimeExpire());
                object.put("useNumber", bean.getUseNumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        return array.toString();
    }

    public static List<FunctionBean> parseFunctions() {
        String functionStr = UserInfoManager.getInstance().getFunctions();
        List<FunctionBean> beans = new ArrayList<>();
        if (!TextUtils.isEmpty(functionStr)) {
            try {
                JSONArray array = new JSONArray(functionStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FunctionBean bean = new FunctionBean();
                    bean.setFunctionId(object.getString("functionId"));
                    bean.setPurchasingType(object.getString("purchasingType"));
                    bean.setTimeStart(object.getString("timeStart"));
                    bean.setTimeExpire(object.getString("timeExpire"));
                    bean.setUseNumber(object.getInt("useNumber"));
                    beans.add(bean);
                }
            } catch (JSONException e) {
                // A missing key or malformed entry stops the loop, so entries parsed before it are
                // returned and the rest are dropped.
                LogUtil.e(TAG, "json parse error-" + e.getMessage());
                e.printStackTrace();
            }
        }
        return beans;
    }

    /**
     * Expects data.functions to hold an array and returns it as text, or an empty string if any
     * level is missing or the input is not JSON.
     */
    public static String getFunctions(String str) {
        try {
            JSONObject object = new JSONObject(str);
            JSONObject data = object.getJSONObject("data");
            return data.getJSONArray("functions").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static FunctionBean filterFunctionBean(List<FunctionBean> beans, PayInfoBean payInfoBean) {
        for (FunctionBean bean : beans) {
            // Returns the first entry whose id equals the purchase's function id, whatever its
            // purchase type; null when none matches.
            if (TextUtils.equals(bean.getFunctionId(), payInfoBean.getFuncId())) {
                return bean;
            }
        }
        return null;
    }
}
