/*
 * Configures the shared splash screen by supplying its app name, icon, background, tag, legal page
 * addresses, open-app ad unit and the activity to open afterwards. The ad unit id is read from the
 * manifest meta-data key "ad_unit_open", and third-party SDKs are started through
 * SDKInitListenerImpl. The custom-option step accepts at once by calling onSure.
 */
package com.tool.mimimicphone;

import android.content.Intent;

import com.qq.e.R;
import com.wm.common.ad.splash.BaseSplashActivity;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.velrania.lib.base.ManifestConfigReader;

@Deprecated
public class TunXunSplashActivity extends BaseSplashActivity {

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getAppIconResId() {
        return com.microphone.bbmic.lite.R.mipmap.ic_launcher;
    }

    @Override
    public int getBackgroundResId() {
        return com.microphone.bbmic.lite.R.drawable.launch_bg;
    }

    @Override
    public String getSplashTag() {
        return "launch";
    }

    @Override
    public String getAppIntro() {
        return null;
    }

    @Override
    public Class getTargetClass() {
        // 广告或公告结束后跳转的页面
        return DemoActivity.class;
    }

    @Override
    public Intent getTargetIntent() {
        return null;
    }

    /**
     * Not marked as an override; it always answers true, whatever callback it is given.
     */
    public boolean refuseRequestPermissionForever(PrivacyManager.Callback dialogCallback) {
        return true;
    }

    @Override
    public SdkInitListener initThirdSdk() {
        return new SDKInitListenerImpl(this);
    }

    @Override
    public boolean showCustomOption(PrivacyManager.Callback dialogCallback) {
        if (dialogCallback != null) {
            // Confirming at once means no custom dialog is shown, and false is then handed back to
            // the splash flow.
            dialogCallback.onSure();
        }
        return false;
    }

    @Override
    public String getTermOfUseUrl() { return "https://legal.example/terms-of-service/"; }

    @Override
    public String getPrivacyPolicyUrl() { return "https://legal.example/privacy-policy/"; }

    @Override
    public String getOpenAppAdId() { return ManifestConfigReader.getMetaData(getApplicationContext(), "ad_unit_open"); }

    /**
     * 0 is not a valid resource id, so no progress background is supplied.
     */
    @Override
    public int getProgressBackgroundResId() { return 0; }

    @Override
    public int getProgressTextColorResId() { return com.tool.mimimicphone.R.color.white; }
}
