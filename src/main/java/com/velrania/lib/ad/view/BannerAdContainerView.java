package com.velrania.lib.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velrania.lib.ad.R;

/**
 * 自定义广告加载中布局
 */
public class BannerAdContainerView extends ShimmerFrameLayout {

    public BannerAdContainerView(Context context) {
        super(context);
        init(context);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the placeholder layout into this view and starts the shimmer at once, so it
     * animates from construction until stopShimmerAnimation is called. All four constructors route
     * here.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_banner_ad_container, this);

        // 手动开启动画
        this.startShimmer();
    }

    /**
     * 可选：手动控制动画（例如广告加载完成后停止动画）
     */
    public void stopShimmerAnimation() {
        // Only the animation stops. The inflated placeholder stays in the container until the
        // caller replaces or removes it.
        this.stopShimmer();
    }
}
