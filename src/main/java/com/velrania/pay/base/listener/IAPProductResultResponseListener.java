package com.velrania.pay.base.listener;

import com.velrania.pay.base.product.IAPProductResult;

import java.util.List;

/**
 * 商品信息查询回调监听
 */
public interface IAPProductResultResponseListener {
    /**
     * 完成
     */
    void onProductResultResponse(Boolean isSuccess, String msg, List<IAPProductResult> productResults);
}
