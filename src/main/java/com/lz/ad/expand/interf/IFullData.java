/*
 * Extends the id-and-content data with one boolean, one int and one string extra.
 */
package com.lz.ad.expand.interf;

/**
 * 简单数据加扩展字段
 */
public interface IFullData extends ISimpleData {
    boolean getExpandBool();

    int getExpandInt();

    String getExpandStr();
}
