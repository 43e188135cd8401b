package com.velrania.pay.base.listener;

import com.velrania.pay.base.order.IAPPurchaseOrder;

/**
 * 消耗商品购买回调监听
 */
public interface IAPProductPurchaseResponseListener {

    /**
     * 完成
     * @param state    购买状态
     * @param purchaseOrder    订单信息
     */
    void onProductPurchaseResponse(Boolean isSuccess,String msg,int state,IAPPurchaseOrder purchaseOrder);
}
