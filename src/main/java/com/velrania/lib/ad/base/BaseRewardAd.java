/*
 * Shared state for reward ads: a show requested while loading is parked in these fields until the
 * load ends.
 */
package com.velrania.lib.ad.base;

import android.app.Activity;

import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IRewardAd;

/**
 * 激励广告基础类
 */
public abstract class BaseRewardAd implements IRewardAd {
    protected Activity currentActivity;
    protected String currentSource;
    protected IAdShowListener showListener;
    protected boolean isLoading = false;

}
