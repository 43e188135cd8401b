/*
 * Reads a data item as an integer id paired with a text content.
 */
package com.lz.ad.expand.interf;

/**
 * 简单数据：id 和内容
 */
public interface ISimpleData {
    int getSimpleId();

    String getSimpleContent();
}
