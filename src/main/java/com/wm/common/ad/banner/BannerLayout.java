/*
 * A RelativeLayout that hosts a banner and keeps the AdBean of its latest attempt. It converts a
 * fixed 16 dp corner size to pixels once, at construction, for hit tests on the four corners.
 */
package com.wm.common.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.wm.common.bean.AdBean;

/**
 * 横幅广告布局
 */
public class BannerLayout extends RelativeLayout {
    //关闭大小
    private static final float CLOSE_AREA_DP_SIZE = 16;
    private AdBean adBean;
    private float closeAreaSize;

    public BannerLayout(Context context) {
        super(context);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // At density 3 this gives 48 px. The size does not change after construction.
        closeAreaSize = CLOSE_AREA_DP_SIZE * density;
    }

    /**
     * 是否点击左下，在关闭区域
     */
    private boolean isClickLB(float x, float y) {
        // The bounds are strict, so a touch exactly on an edge, or at 0, is outside the square.
        return x > 0 && x < closeAreaSize && y > getHeight() - closeAreaSize && y < getHeight();
    }

    /**
     * 是否点击右上，在关闭区域
     */
    private boolean isClickRT(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > 0 && y < closeAreaSize;
    }

    /**
     * 是否点击右下，在关闭区域
     */
    private boolean isClickRB(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > getHeight() - closeAreaSize && y < getHeight();
    }

    /**
     * 是否点击左上，在关闭区域
     */
    private boolean isClickLT(float x, float y) {
        return x > 0 && x < closeAreaSize && y > 0 && y < closeAreaSize;
    }

    public void setAdBean(AdBean adBean) {
        // Banner sets this before each show and each fallback, so it holds the config of the
        // latest attempt.
        this.adBean = adBean;
    }
}
