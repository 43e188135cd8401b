/*
 * Turns JSON replies from the account endpoints into bean objects. Every parser first calls
 * parseBaseResult for the shared top-level succ, statusCode, msg and time fields. The login and
 * register parsers then read extra fields from the nested data object. Parse errors are printed
 * and swallowed, so each parser always returns a bean, possibly only partly filled.
 */
package com.wm.common.user.auth.util;

import com.wm.common.user.auth.bean.CodeBean;
import com.wm.common.user.auth.bean.LoginBean;
import com.wm.common.user.auth.bean.RegisterBean;
import com.wm.common.user.auth.bean.ResetPwdBean;
import com.wm.common.user.auth.bean.VerifyPhoneBean;
import com.wm.common.user.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtil {

    private AuthUtil() {
    }

    /**
     * A missing required key throws at its line, so every field after it stays unset while earlier
     * ones keep their values. Example: a failure reply with succ, statusCode, msg and time but no
     * data object yields a bean with only those four fields set.
     */
    public static LoginBean parseLoginResult(String result) {
        LoginBean loginBean = new LoginBean();
        parseBaseResult(result, loginBean);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            loginBean.setTimeExpire(dataObject.getString("timeExpire"));
            loginBean.setR(dataObject.getBoolean("isR"));
            loginBean.setAccessToken(dataObject.getString("accessToken"));
            loginBean.setUserId(dataObject.getString("userId"));
            loginBean.setTimeStart(dataObject.getString("timeStart"));
            loginBean.setSync(dataObject.getBoolean("isSync"));
            // isNewUser, vipType and mobile are optional and guarded by has(), so their absence
            // never stops the parse early.
            if (dataObject.has("isNewUser")) {
                loginBean.setIsNewUser(dataObject.getString("isNewUser"));
            }
            loginBean.setCreateDate(dataObject.getString("createDate"));
            if (dataObject.has("vipType")) {
                loginBean.setVipType(dataObject.getString("vipType"));
            }
            if (dataObject.has("mobile")) {
                loginBean.setMobile(dataObject.getString("mobile"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginBean;
    }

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

    /**
     * Reads only the first four data fields that the login parser reads, all of them required.
     */
    public static RegisterBean parseRegisterResult(String result) {
        RegisterBean registerBean = new RegisterBean();
        parseBaseResult(result, registerBean);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            registerBean.setTimeExpire(dataObject.getString("timeExpire"));
            registerBean.setR(dataObject.getBoolean("isR"));
            registerBean.setAccessToken(dataObject.getString("accessToken"));
            registerBean.setUserId(dataObject.getString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerBean;
    }

    /**
     * The top-level keys are read in this order, and the first missing one stops the rest; for
     * example, a reply without statusCode sets succ and nothing else.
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

}
