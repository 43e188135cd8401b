/*
 * Chooses the billing implementation once, by trying each PayType in declaration order and loading
 * its class by name through reflection. The first class whose static getInstance returns a
 * non-null IAPCommonInterface is kept, together with that PayType's code. Both values stay in
 * static fields for the life of the process.
 */
package com.velrania.pay.base.iap;

import android.util.Log;

import com.velrania.pay.base.enums.PayType;
import com.velrania.pay.base.listener.IAPCommonInterface;

import java.lang.reflect.Method;

public class IAPCommonInitializer {

    private static IAPCommonInterface iapCommonInterface;
    private static String type;

    public static void init() {
        // Once an implementation is set, later calls keep it.
        if (iapCommonInterface != null) {
            return;
        }

        // 按顺序查找第一个可用的支付实现
        for (PayType payType : PayType.values()) {
            // A class absent from the build gives null, so the loop moves on to the next type.
            iapCommonInterface = getHelper(payType.getInstanceClassName());
            if (iapCommonInterface != null) {
                IAPCommonInitializer.type = payType.getCode();
                break;
            }
        }
    }

    private static IAPCommonInterface getHelper(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            // The static method is invoked with a null target. A class whose result is not an
            // IAPCommonInterface fails the cast and is logged by the general catch.
            return (IAPCommonInterface) getInstanceMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.w("LZzz!PAY", className + " 未找到实例...");
            return null;
        } catch (Exception e) {
            Log.w("LZzz!PAY", className + " 初始化报错...", e);
            return null;
        }
    }

    public static IAPCommonInterface getInstance() {
        return iapCommonInterface;
    }

    public static String getType() {
        return type;
    }
}
