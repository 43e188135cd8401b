/*
 * Response bean that adds no fields to BaseBean and carries only what BaseBean holds.
 */
package com.wm.common.user.bean;

public class VerifyPhoneBean extends BaseBean {
}
