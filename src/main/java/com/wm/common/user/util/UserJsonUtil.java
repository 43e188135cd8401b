/*
 * Converts server JSON responses into result beans, and moves the function list between JSON text
 * and FunctionBean objects. Every parse method first lets parseBaseResult fill the common succ,
 * statusCode, msg and time fields, then reads its own keys from the "data" object. Parse errors
 * are printed and swallowed, so the returned bean or list may be only partly filled. getFunctions
 * extracts the functions array as text, parseFunctions reads array text obtained from
 * UserInfoManager, and createFunctions writes the same five keys back to text.
 */
package com.wm.common.user.util;

import com.wm.common.user.UserInfoManager;
import com.wm.common.user.bean.BaseBean;
import com.wm.common.user.bean.CodeBean;
import com.wm.common.user.bean.FindAccountBean;
import com.wm.common.user.bean.FunctionBean;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.bean.ReduceNumBean;
import com.wm.common.user.bean.RegisterBean;
import com.wm.common.user.bean.ResetPwdBean;
import com.wm.common.user.bean.UnregisterBean;
import com.wm.common.user.bean.VerifyPhoneBean;
import com.wm.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 */
public final class UserJsonUtil {
    private static final String TAG = "UserJsonUtil";

    private UserJsonUtil() {
    }

    public static FindAccountBean parseFindAccountResult(String result) {
        FindAccountBean findAccountBean = new FindAccountBean();
        parseBaseResult(result, findAccountBean);

        // Fields are set in order, so a missing or mistyped key stops the rest. For example,
        // without payAccount, expirationTime is set but loginPlatform and userId stay unset. This
        // block catches any Exception, which is wider than the JSONException caught by the other
        // parsers.
        try {
            JSONObject dataJson = new JSONObject(result).getJSONObject("data");
            findAccountBean.setExpirationTime(dataJson.getInt("expirationTime"));
            findAccountBean.setPayAccount(dataJson.getString("payAccount"));
            findAccountBean.setLoginPlatform(dataJson.getString("loginPlatform"));
            findAccountBean.setUserId(dataJson.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return findAccountBean;
    }

    public static LoginBean parseLoginResult(String result) {
        LoginBean loginBean = new LoginBean();
        parseBaseResult(result, loginBean);

        try {
            JSONObject dataJson = new JSONObject(result).getJSONObject("data");

            // Required keys are read with get*, which throws when a key is absent and leaves every
            // later field unset. isNewUser, vipType and mobile are guarded by has(), so their
            // absence does not stop parsing, but createDate is still required.
            loginBean.setTimeExpire(dataJson.getString("timeExpire"));
            loginBean.setR(dataJson.getBoolean("isR"));
            loginBean.setAccessToken(dataJson.getString("accessToken"));
            loginBean.setUserId(dataJson.getString("userId"));
            loginBean.setTimeStart(dataJson.getString("timeStart"));
            loginBean.setSync(dataJson.getBoolean("isSync"));

            if (dataJson.has("isNewUser")) {
                loginBean.setIsNewUser(dataJson.getString("isNewUser"));
            }
            loginBean.setCreateDate(dataJson.getString("createDate"));

            if (dataJson.has("vipType")) {
                loginBean.setVipType(dataJson.getString("vipType"));
            }
            if (dataJson.has("mobile")) {
                loginBean.setMobile(dataJson.getString("mobile"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginBean;
    }

    /**
     * Responses with no payload beyond the common fields need only parseBaseResult.
     */
    public static CodeBean parseCodeResult(String result) {
        CodeBean codeBean = new CodeBean();
        parseBaseResult(result, codeBean);
        return codeBean;
    }

    public static VerifyPhoneBean parseVerifyPhoneResult(String result) {
        VerifyPhoneBean verifyPhoneBean = new VerifyPhoneBean();
        parseBaseResult(result, verifyPhoneBean);
        return verifyPhoneBean;
    }

    public static ResetPwdBean parseResetPwdResult(String result) {
        ResetPwdBean resetPwdBean = new ResetPwdBean();
        parseBaseResult(result, resetPwdBean);
        return resetPwdBean;
    }

    public static RegisterBean parseRegisterResult(String result) {
        RegisterBean registerBean = new RegisterBean();
        parseBaseResult(result, registerBean);
        try {
            JSONObject dataJson = new JSONObject(result).getJSONObject("data");
            registerBean.setTimeExpire(dataJson.getString("timeExpire"));
            registerBean.setR(dataJson.getBoolean("isR"));
            registerBean.setAccessToken(dataJson.getString("accessToken"));
            registerBean.setUserId(dataJson.getString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerBean;
    }

    public static UnregisterBean parseUnregisterResult(String result) {
        UnregisterBean unregisterBean = new UnregisterBean();
        parseBaseResult(result, unregisterBean);
        return unregisterBean;
    }

    public static ReduceNumBean parseReduceNumResult(String result) {
        ReduceNumBean reduceNumBean = new ReduceNumBean();
        parseBaseResult(result, reduceNumBean);
        return reduceNumBean;
    }

    /**
     * Each field is set as soon as it is read. If "msg" is missing, the bean keeps succ and
     * statusCode but gets neither msg nor time.
     */
    private static void parseBaseResult(String result, BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            baseBean.setSucc(jsonObject.getBoolean("succ"));
            baseBean.setStatusCode(jsonObject.getInt("statusCode"));
            baseBean.setMsg(jsonObject.getString("msg"));
            baseBean.setTime(jsonObject.getLong("time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An entry is added only after all five keys are read, so an error at index i returns the i
     * entries before it. An empty string, such as getFunctions returns on failure, makes the
     * JSONArray constructor throw and yields an empty list.
     */
    public static List<FunctionBean> parseFunctions() {
        final String json = UserInfoManager.getFunctions();
        List<FunctionBean> list = new ArrayList<>();
        try {
            final JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final FunctionBean functionBean = new FunctionBean();
                functionBean.setFunctionId(jsonObject.getString("functionId"));
                functionBean.setPurchasingType(jsonObject.getString("purchasingType"));
                functionBean.setTimeStart(jsonObject.getString("timeStart"));
                functionBean.setTimeExpire(jsonObject.getString("timeExpire"));
                functionBean.setUseNumber(jsonObject.getInt("useNumber"));
                list.add(functionBean);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "json parse error-" + e.getMessage());
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the data.functions array re-serialized as text, or an empty string if data or
     * functions is absent or of the wrong type.
     */
    public static String getFunctions(String result) {
        try {
            JSONObject dataJson = new JSONObject(result).getJSONObject("data");
            return dataJson.getJSONArray("functions").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each object is appended even if a put fails, in which case it holds only the keys written
     * before the failure. The keys match those parseFunctions reads, so the output can be parsed
     * back.
     */
    public static String createFunctions(List<FunctionBean> functions) {
        final JSONArray jsonArray = new JSONArray();
        for (FunctionBean function : functions) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("functionId", function.getFunctionId());
                jsonObject.put("purchasingType", function.getPurchasingType());
                jsonObject.put("timeStart", function.getTimeStart());
                jsonObject.put("timeExpire", function.getTimeExpire());
                jsonObject.put("useNumber", function.getUseNumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }
}
