package com.velrania.lib.ad.interf;

import android.content.Context;

/**
 * 广告初始化接口
 */
public interface IAdInitialize {
    /**
     * 初始化广告sdk
     *
     * @param context 上下文
     */
    void initialize(Context context);
}
