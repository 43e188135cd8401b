/*
 * Configures BaseSplashActivity for the launch screen: fixed policy URLs, an ad unit id read from
 * manifest meta-data, a countdown value of 6000, and empty icon, background and permission
 * settings. Before the base onCreate it registers every A/B test key and starts billing with the
 * SKU list. When choosing the next screen, a user who is not VIP3 and is in the style-a test group
 * is sent to the VIP screen and null is returned; everyone else goes to DemoActivity.
 */
package com.tool.mimimicphone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.hy.abtest.AbTestManage;
import com.tool.mimimicphone.util.AbTestKey;
import com.tool.mimimicphone.vip.SKUUtils;
import com.tool.mimimicphone.vip.Utils;
import com.wm.common.ad.splash.BaseSplashActivity;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.velrania.lib.base.ManifestConfigReader;
import com.velrania.pay.base.iap.IAPCommon;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends BaseSplashActivity {

    @Override
    public Intent getTargetIntent() { return null; }

    @Override
    public Class getTargetClass() {
        if (!IAPCommon.getInstance().isVIP3() && AbTestKey.isShowAdStyle_a()){
            Utils.jumpVip(this,"SplashAdActivity_launch");
            // The isLaunchVip preference records that this launch went through the VIP screen.
            SPUtils.getInstance().put("isLaunchVip",true);
            return null;
        }
        return DemoActivity.class;
    }

    @Override
    public SdkInitListener initThirdSdk() {
        return new SDKInitListenerImpl(this);
    }

    @Override
    public int getAppIconResId() { return 0; }

    @Override
    public int getBackgroundResId() { return 0; }

    @Override
    public String[] getPermissions() { return new String[0]; }

    @Override
    public String getPrivacyPolicyUrl() { return "https://legal.example/privacy-policy/"; }

    @Override
    public String getTermOfUseUrl() { return "https://legal.example/terms-of-service/"; }

    @Override
    public String getAppName() { return getResources().getString(R.string.app_name); }

    @Override
    public String getAppIntro() {
        return "";
    }

    @Override
    protected int getCountDownTime() { return 6000; }

    @Override
    public String getOpenAppAdId() { return ManifestConfigReader.getMetaData(getApplicationContext(), "ad_unit_open"); }

    @Override
    public String getSplashTag() { return "launch"; }

    @Override
    public boolean showCustomOption(PrivacyManager.Callback callback) {
        callback.onSure();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both setups run before super.onCreate so they are ready before any base-class setup
        // begins; getTargetClass depends on both.
        initAbTest();
        initVip();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    private void initVip() {
        // The callback only logs the product query result; neither success nor failure changes the
        // flow here.
        IAPCommon.getInstance().init(this, SKUUtils.getInstance().getSkuList(this),
                (success, errMessage, productResultList) -> Log.d("onProductResultResponse", "success = " + success + ", productResultList = " + productResultList + ", errMessage = " + errMessage));
    }

    private void initAbTest(){
        List<String> initDataList = new ArrayList<>();
        // Keys are collected in AbTestKey declaration order.
        for (AbTestKey abTestKey : AbTestKey.values()) {
            initDataList.add(abTestKey.uniqueKey);
        }
        AbTestManage.getInstance().init(this, initDataList);
    }

    @Override
    public int getProgressTextColorResId() {
        return R.color.white;
    }

    @Override
    public int getProgressBackgroundResId() {
        return 0;
    }
}
