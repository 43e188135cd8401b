package com.velrania.lib.ad.interf;

/**
 * 广告播放回调
 *
 */
public interface IAdShowListener {

    /**
     * 展示广告
     */
    void onAdShowed();

    /**
     * 展示广告失败
     * @param code 错误码
     * @param msg  错误信息
     */
    void onAdFailed(int code, String msg);

    /**
     * 广告关闭
     */
    void onAdDismissed();


    /**
     * 广告完成回调
     * @param type 类型
     */
    void onAdFinish(int type);
}
