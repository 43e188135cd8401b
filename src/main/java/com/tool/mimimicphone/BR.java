/*
 * Declares four int constants, numbered 0 to 3, one per binding name.
 */
package com.tool.mimimicphone;

public class BR {
    public static final int _all = 0;
    public static final int info = 1;
    public static final int isSelect = 2;
    public static final int model = 3;
}
