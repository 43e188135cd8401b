/*
 * Common tracking parameters, computed each time a getter runs from the device, the package
 * manager, stored preferences and helper utilities. genuine, signMd5, webViewUa, wmDeviceId and
 * update are worked out on first use and then kept in fields for the life of the object. The four
 * screen fields are filled from outside through their setters, with Utils.initScreenInfo called
 * while a field is still null. Several getters fall back to a second source when the first is
 * empty, and the IP getters give "" when no location is known.
 */
package com.wm.netpoweranalysis.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.wm.common.CommonConfig;
import com.wm.common.bean.IPLocation;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.IdUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.SignCheck;
import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil;
import com.wm.netpoweranalysis.utils.IPParseUtils;
import com.wm.netpoweranalysis.utils.Utils;

/**
 * 埋点公共参数：每个值在读取时从设备、应用、本地存储中取得
 */
public class TrackParamsBean {
    /**
     * The screen fields start null. Their getters call Utils.initScreenInfo until a value is set
     * through the setters below.
     */
    private String category;
    private String screen;
    private String screenHeight;
    private String screenWidth;
    private String wmDeviceId;
    private String webViewUa;
    /**
     * Boxed Boolean so that null can mean not computed yet.
     */
    private Boolean genuine;
    private String signMd5;
    private Boolean update;

    private Context getContext() {
        return CommonConfig.getInstance().getContext();
    }

    /**
     * Any failure, such as a missing package, gives null. Callers turn that into 0.
     */
    private PackageInfo getPackageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 服务端分配的用户id
     */
    public String getUserId() {
        return Utils.getUserIdFromServer();
    }

    public String getChannelName() {
        return CommonConfig.getInstance().getFlavor();
    }

    public String getAbTestLabels() {
        return AbTestManager.getInstance().getAbTestLabels();
    }

    public String getIp() {
        // Each IP getter calls IPParseUtils.getIPInfo twice: once for the null check and once for
        // the value.
        return getIpLocationBean() == null ? "" : getIpLocationBean().getIp();
    }

    public IPLocation getIpLocationBean() {
        return IPParseUtils.getIPInfo();
    }

    public String getNation() {
        return getIpLocationBean() == null ? "" : getIpLocationBean().getNation();
    }

    public String getProvince() {
        return getIpLocationBean() == null ? "" : getIpLocationBean().getProvince();
    }

    public String getCity() {
        return getIpLocationBean() == null ? "" : getIpLocationBean().getCity();
    }

    public String getDistrict() {
        return getIpLocationBean() == null ? "" : getIpLocationBean().getDistrict();
    }

    public String getLatitude() {
        return getIpLocationBean() == null ? "" : getIpLocationBean().getLat();
    }

    public String getLongitude() {
        return getIpLocationBean() == null ? "" : getIpLocationBean().getLng();
    }

    /**
     * 上报的包名：setPackageName 存储的包名优先
     */
    public String getAppBundle() {
        // A non-empty stored "wm_package_name" wins. Otherwise the real package name is reported.
        String packageName = SPUtil.getString("wm_package_name");
        return TextUtils.isEmpty(packageName) ? AppInfoUtil.getPackageName() : packageName;
    }

    public String getAppVersion() {
        return AppInfoUtil.getVersionName(getContext());
    }

    public int getAppVersionCode() {
        return AppInfoUtil.getVersionCode();
    }

    public boolean isGenuine() {
        if (genuine == null) {
            // SignCheck runs once per object; later calls return the cached result.
            genuine = new SignCheck(getContext()).check();
        }
        return genuine;
    }

    public String getSignMd5() {
        if (signMd5 == null) {
            // Cached only when non-null, so a null fingerprint makes every call run SignCheck
            // again.
            signMd5 = new SignCheck(getContext(), SignCheck.MD5).getCertificateSHA1Fingerprint();
        }
        return signMd5;
    }

    public String getAndroid_UA() {
        // System.getProperty returns null when "http.agent" is not set.
        return System.getProperty("http.agent");
    }

    public String getWebView_UA() {
        if (webViewUa == null) {
            try {
                webViewUa = WebSettings.getDefaultUserAgent(getContext());
            } catch (Exception e) {
                // The error gives "" without caching it, so the next call tries WebSettings again.
                return "";
            }
        }
        return webViewUa;
    }

    public String getFirstActiveChannelName() {
        return DataPersistence.getInstance().getFirstActive();
    }

    /**
     * 安装来源：归因得到的渠道，没有时用 Google Play 的 install referrer
     */
    public String getInstallSource() {
        String channel = DataPersistence.getInstance().getInstallSourceChannel();
        // An empty or missing attributed channel falls back to the install referrer.
        return TextUtils.isEmpty(channel) ? InstallReferrerUtil.getInstance().getInstallReferrer() : channel;
    }

    public String getUpdateSource() {
        return SPUtil.getString(NetPowerAnalysisConstants.SourceKey.SP__UPDATE_INSTALL_SOURCE);
    }

    /**
     * IMEI/MEID（需要权限），没有时用服务端分配的设备id
     */
    public String getDeviceId() {
        String deviceId = Utils.getDeviceId();
        // Null or empty from Utils.getDeviceId falls back to the server-assigned id.
        return TextUtils.isEmpty(deviceId) ? Utils.getDeviceIdFromServer() : deviceId;
    }

    public String getAndWriteWmDeviceId() {
        // The lookup order is: value in memory, then the hidden file, then generating a new id and
        // saving it to that file. Once non-empty, the id is never looked up again by this object.
        if (TextUtils.isEmpty(wmDeviceId)) {
            wmDeviceId = HiddenFileUtils.getHideFileWmDeviceId();
            if (TextUtils.isEmpty(wmDeviceId)) {
                wmDeviceId = HiddenFileUtils.generatorAndSaveWmDeviceIdToHideFile();
            }
        }
        return wmDeviceId;
    }

    public String getOaid() {
        return IdUtil.getOAID();
    }

    public String getOs() {
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLanguage() {
        return AppInfoUtil.getLanguageCode();
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModels() {
        return Build.MODEL;
    }

    public String getPhysicalMemory() {
        return Utils.getTotalMemory(getContext());
    }

    public String getCategory() {
        // If initScreenInfo leaves category null, null is returned and the next call runs it
        // again.
        if (category == null) {
            Utils.initScreenInfo();
        }
        return category;
    }

    public String getScreen() {
        if (screen == null) {
            Utils.initScreenInfo();
        }
        return screen;
    }

    public String getScreenHeight() {
        if (screenHeight == null) {
            Utils.initScreenInfo();
        }
        return screenHeight;
    }

    public String getScreenWidth() {
        if (screenWidth == null) {
            Utils.initScreenInfo();
        }
        return screenWidth;
    }

    public long getFirstInstallTime() {
        PackageInfo info = getPackageInfo();
        // 0 stands for unknown when package info cannot be read.
        return info == null ? 0 : info.firstInstallTime;
    }

    public long getLastUpdateTime() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.lastUpdateTime;
    }

    /**
     * 与上次运行的版本号不同即为版本更新；首次运行不算。结果在本进程内保持不变
     */
    public boolean isUpdate() {
        if (update == null) {
            // Stored 0, meaning no earlier run was recorded, gives false. Stored 5 with current
            // code 6 gives true, and stored 6 gives false.
            int lastVersionCode = SPUtil.getInt(NetPowerAnalysisConstants.SourceKey.SP_LAST_VERSION_CODE, 0);
            update = lastVersionCode != 0 && lastVersionCode != getAppVersionCode();
            // The current code is written at once. A later process on the same version therefore
            // reads its own code back and reports false, while this object keeps its first answer
            // in update.
            SPUtil.putInt(NetPowerAnalysisConstants.SourceKey.SP_LAST_VERSION_CODE, getAppVersionCode());
        }
        return update;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }
}
