package com.velrania.pay.base.bean;

/**
 * 支付配置
 */
public class PayConfig {
}
