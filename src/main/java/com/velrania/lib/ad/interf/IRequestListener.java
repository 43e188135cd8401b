package com.velrania.lib.ad.interf;

/**
 * 请求回调
 *
 */
public interface IRequestListener<D> {

    /**
     * 成功
     * @param response 返回参数
     */
    void onSuccess(D response);


    /**
     * 失败
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);
}
