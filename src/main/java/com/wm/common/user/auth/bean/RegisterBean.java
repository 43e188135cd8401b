/*
 * Auth-package name for the user centre's RegisterBean, adding no fields.
 */
package com.wm.common.user.auth.bean;

public class RegisterBean extends com.wm.common.user.bean.RegisterBean {
}
