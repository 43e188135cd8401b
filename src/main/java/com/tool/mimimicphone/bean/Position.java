package com.tool.mimimicphone.bean;

/**
 * A music item's position; Music copies it when it is cloned.
 */
public class Position implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
