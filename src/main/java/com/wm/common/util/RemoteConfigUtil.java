/*
 * Loads app configuration into JsonUtil at startup. It prefers a remote config string cached in
 * shared preferences under remoteConfig and otherwise uses a JSON file from the app assets. Ad SDK
 * setup is handed to AdManager.
 */
package com.wm.common.util;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 远程配置工具类
 */
public class RemoteConfigUtil {

    public static final String TAG = RemoteConfigUtil.class.getSimpleName();

    /**
     * 远程配置文件shared prefs key
     */
    public static final String REMOTE_CONFIG = "remoteConfig";

    private RemoteConfigUtil(){}


    /**
     * 初始化各广告sdk
     */
    public static void initSdk(Application application) {
        AdManager.getInstance().initAdSdk(application);
    }

    /**
     * 初始化应用配置
     */
    public static void initConfig(Application application) {
        //如果本地缓存存在远程参数,优先使用远程参数
        if (hasRemoteConfig()) {
            // The asset JSON is still read and handed to JsonUtil before the cached remote string
            // is parsed.
            JsonUtil.setLocalConfigJsonString(readLocalConfigJsonFile(application.getAssets()));
            JsonUtil.parseConfig(SPUtil.getString(REMOTE_CONFIG));
        //不存在，使用本地默认参数
        } else {
            // If the asset file cannot be read, an empty string is parsed.
            JsonUtil.parseConfig(readLocalConfigJsonFile(application.getAssets()));
        }
    }

    /**
     * 读取asset内json文件配置信息
     */
    @Deprecated
    private static void parseLocalJsonFile(AssetManager assetManager) {
        if (assetManager == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Uses the fixed asset name defaultConfig.json, not the file name from CommonConfig.
            InputStream inputStream = assetManager.open("defaultConfig.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "未发现本地默认配置json文件\"defaultConfig.json\"");
        }
        // Parses even after a failure, so a missing file means an empty string is parsed, and a
        // failed read means a partly read string is parsed.
        JsonUtil.parseConfig(stringBuilder.toString());
    }

    /**
     * 本地缓存是否有远程获取的配置信息
     * true: 有
     * false: 没有
     */
    private static boolean hasRemoteConfig() {
        // An empty value and an absent key both count as no remote config, since SPUtil.getString
        // returns "" in both cases.
        return !TextUtils.isEmpty(SPUtil.getString(REMOTE_CONFIG));
    }

    private static void sendHandleAdLogicBroadcast() {
    }

    public static void getRemoteConfig() {
    }

    /**
     * Lines are joined without separators; any failure, including a null assetManager, returns ""
     * instead of partial content.
     */
    private static String readLocalConfigJsonFile(AssetManager assetManager) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                assetManager.open(CommonConfig.getInstance().getLocalConfigJsonFile()), StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            Log.e(TAG, "未发现本地默认配置json文件");
            return "";
        }
        return stringBuilder.toString();
    }

    public static void testGetRemoteConfig(int testId) {

    }
}
