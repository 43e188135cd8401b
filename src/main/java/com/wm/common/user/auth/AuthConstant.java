package com.wm.common.user.auth;

import com.wm.common.user.Api;

/**
 * User-centre endpoint URLs of the auth package, taken from Api (the same paths on Api.BASE_URL).
 */
public final class AuthConstant {

    private AuthConstant() {
    }

    public static String LOGIN = Api.LOGIN;
    public static String CODE = Api.CODE;
    public static String VERIFY_PHONE = Api.VERIFY_PHONE;
    public static String RESET_PWD = Api.RESET_PWD;
    public static String REGISTER = Api.REGISTER;
    public static String THIRD_LOGIN = Api.THIRD_LOGIN;
    public static String UPDATE_USER_INFO = Api.UPDATE_USER_INFO;

    /**
     * Called by Api.wrapApi after it has rebuilt its URLs.
     */
    public static void wrapApi() {
        LOGIN = Api.LOGIN;
        CODE = Api.CODE;
        VERIFY_PHONE = Api.VERIFY_PHONE;
        RESET_PWD = Api.RESET_PWD;
        REGISTER = Api.REGISTER;
        THIRD_LOGIN = Api.THIRD_LOGIN;
        UPDATE_USER_INFO = Api.UPDATE_USER_INFO;
    }
}
