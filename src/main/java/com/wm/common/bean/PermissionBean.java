package com.wm.common.bean;

/**
 * A permission the app explains to the user: its label, why it is needed, and whether it is only
 * half opened (asked for later, when the function needs it).
 */
public class PermissionBean {

    private final String label;
    private final String content;
    private final boolean isHalfOpen;

    public PermissionBean(String label, String content) {
        this(label, content, false);
    }

    public PermissionBean(String label, String content, boolean isHalfOpen) {
        this.label = label;
        this.content = content;
        this.isHalfOpen = isHalfOpen;
    }
}
