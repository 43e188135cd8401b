/*
 * Auth-package name for the user centre's ResetPwdBean, adding no fields.
 */
package com.wm.common.user.auth.bean;

public class ResetPwdBean extends com.wm.common.user.bean.ResetPwdBean {
}
