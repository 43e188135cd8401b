/*
 * Auth-package name for the user centre's CodeBean, adding no fields.
 */
package com.wm.common.user.auth.bean;

public class CodeBean extends com.wm.common.user.bean.CodeBean {
}
