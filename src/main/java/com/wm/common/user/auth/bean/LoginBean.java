/*
 * Auth-package name for the user centre's LoginBean, adding no fields.
 */
package com.wm.common.user.auth.bean;

public class LoginBean extends com.wm.common.user.bean.LoginBean {
}
