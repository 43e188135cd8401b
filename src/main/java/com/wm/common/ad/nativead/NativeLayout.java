/*
 * A RelativeLayout that holds the config of the ad it currently shows. Each constructor converts
 * the 16dp corner size to pixels. It never intercepts touches, so every touch reaches its
 * children.
 */
package com.wm.common.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wm.common.bean.AdBean;

/**
 * 原生广告容器
 */
public class NativeLayout extends RelativeLayout {
    /**
     * Set by NativeAd before each show and retry.
     */
    private AdBean adBean;
    private float closeAreaSize;

    //点击关闭区域的大小
    private static final float CLOSE_AREA_DP_SIZE = 16;

    public NativeLayout(Context context) {
        super(context);
        init();
    }

    public NativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Example: at density 2.0, closeAreaSize is 32px.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        closeAreaSize = CLOSE_AREA_DP_SIZE * density;
    }

    /**
     * Left-bottom corner test with strict bounds, so edges do not count: for a height of 200 and a
     * size of 32, this is true when 0<x<32 and 168<y<200.
     */
    private boolean isClickLB(float x, float y) {
        return x > 0 && x < closeAreaSize && y > getHeight() - closeAreaSize && y < getHeight();
    }

    private boolean isClickRT(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > 0 && y < closeAreaSize;
    }

    private boolean isClickRB(float x, float y) {
        return x > getWidth() - closeAreaSize && x < getWidth() && y > getHeight() - closeAreaSize && y < getHeight();
    }

    private boolean isClickLT(float x, float y) {
        return x > 0 && x < closeAreaSize && y > 0 && y < closeAreaSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never takes events away from the child views.
        return false;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }
}
