package com.velrania.pay.base.listener;

import com.velrania.pay.base.order.IAPPurchaseOrder;

import java.util.List;

/**
 * 订阅商品和消耗商品状态查询监听
 */
public interface IAPQueryPurchaseResponseListener {
    /**
     * 完成
     */
    void onQueryPurchaseResponse(Boolean isSuccess, String msg, int state, List<IAPPurchaseOrder> purchaseOrderList);
}
