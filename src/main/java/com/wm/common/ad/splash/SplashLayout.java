/*
 * A RelativeLayout that holds a splash ad and keeps the AdBean it was last given.
 */
package com.wm.common.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wm.common.bean.AdBean;

/**
 * 开屏广告布局
 */
public class SplashLayout extends RelativeLayout {
    private AdBean adBean;

    /**
     * The three constructors match the View ones, so the layout can be built in code or inflated
     * from XML, with or without a style attribute.
     */
    public SplashLayout(Context context) {
        super(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any bean set earlier.
     */
    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }
}
