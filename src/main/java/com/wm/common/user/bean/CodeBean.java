/*
 * Reply bean with only the BaseBean fields and no data of its own.
 */
package com.wm.common.user.bean;

public class CodeBean extends BaseBean {
}
