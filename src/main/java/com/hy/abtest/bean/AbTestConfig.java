package com.hy.abtest.bean;

/**
 * 配置对象
 */
public class AbTestConfig {
}
