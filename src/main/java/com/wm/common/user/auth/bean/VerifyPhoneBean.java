/*
 * Auth-package name for the user centre's VerifyPhoneBean, adding no fields.
 */
package com.wm.common.user.auth.bean;

public class VerifyPhoneBean extends com.wm.common.user.bean.VerifyPhoneBean {
}
