package com.velrania.pay.base.iap;

/**
 * 请求回调
 */
public interface IRequestListener<D> {

    /**
     * 成功
     */
    void onSuccess(D response);

    /**
     * 失败
     */
    void onFailed(int code, String msg);
}
