package com.velrania.lib.base;

/**
 * 数据回调
 */
public interface IDataListener<D> {
    /**
     * 回调数据
     */
    void onData(D data);
}
