/*
 * Base activity whose onCreate inflates the subclass layout, paints the status bar black, binds
 * views with ButterKnife, runs the subclass initData hook and then may request a banner ad into
 * the subclass container. Whether the banner is requested depends on privacy consent, the build
 * flavor and a stored "BannerAd" preference. Closing a banner writes today's date into that
 * preference, which stops banner requests in later activities for the rest of that day. onDestroy
 * releases the ButterKnife binding made in onCreate.
 */
package com.tool.mimimicphone;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.tool.mimimicphone.util.MyTimeUtils;
import com.tool.mimimicphone.util.StatusBarUtil;
import com.wm.common.BaseActivity;
import com.wm.common.CommonConfig;
import com.wm.common.ad.AdManager;
import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.util.TrackUtil;
import com.wm.common.privacy.PrivacyManager;

import java.util.Arrays;

public abstract class BaseBBmicActivity extends BaseActivity {
    private Unbinder unbinder;
    /**
     * Build flavors listed here never request a banner; the "noAd" flavor is checked on its own in
     * showBannerAd.
     */
    private static final String[] excludedFlavors = {
            "googlePlay", "amazon", "uptodown"
    };


    private void showBannerAd() {
        // No ad is requested until the user has accepted the privacy policy.
        if (!PrivacyManager.getInstance().hasAgreePrivacyPolicy()) {
            return;
        }

        if (Arrays.asList(excludedFlavors).contains(CommonConfig.getInstance().getFlavor())) {
            return;
        }
        if ("noAd".equals(CommonConfig.getInstance().getFlavor())){
            return;
        }

        AdManager.getInstance().showBanner(this, "banner", getBannerContainer(), new BannerAdapter.BannerListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {
                // Closing removes the banner from its container and stores today's date, which
                // onCreate compares against to skip banners for the rest of the day.
                if (getBannerContainer()!=null){
                    AdManager.getInstance().destroyBannerByContainer(getBannerContainer());
                }
                SPUtils.getInstance().put("BannerAd",new MyTimeUtils().getCurrentDate());
            }

            @Override
            public void onError(String error, String adType) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLoaded(String adType) {

            }
        }, "banner");
        TrackUtil.trackAdAreaShow("banner",getClass().getSimpleName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns 0 gets no content view, no view binding, no initData call and no
        // banner.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            StatusBarUtil.setColor(this, Color.BLACK);
            this.unbinder = ButterKnife.bind(this);
            initData(savedInstanceState);
            initViews();
            //请求广告
            if (!SPUtils.getInstance().getString("BannerAd").equals(new MyTimeUtils().getCurrentDate())){
                showBannerAd();
                SPUtils.getInstance().put("BannerAd","1");
            }


            Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    private void initViews() {
    }

    protected abstract BannerLayout getBannerContainer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
