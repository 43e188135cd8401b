package com.velrania.pay.base.iap;

public interface IAPConstants {
    /**
     * Date text of orders and expiry times, e.g. "2099-12-31 23:23:59".
     */
    String IAPDateFormat = "yyyy-MM-dd HH:mm:ss";
}
