/*
 * Keeps four strings (install channel, ad data, callback data, first-active marker) in three
 * places: a static field, a SharedPreferences entry through SPUtil, and a JSON hidden file
 * accessed through HiddenFileUtils. The hidden file is used only when WRITE_EXTERNAL_STORAGE is
 * granted. Getters go through getWrapData, which reconciles the three stores; when the hidden file
 * holds a different value, that value overwrites the preference. Hidden-file keys are the
 * remote-config app flag plus a Key suffix, and every save rereads and rewrites the whole JSON
 * object.
 */
package com.wm.netpoweranalysis;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPersistence {

    /**
     * When non-empty, these static values take precedence over the stored preference in the
     * getters.
     */
    public static String CALLBACK_DATA;
    public static String ACTIVE_FIRST;
    public static String INSTALL_SOURCE_CHANNEL;
    public static String AD_DATA;

    /**
     * Suffixes appended to the remote-config app flag to form the hidden-file JSON keys.
     */
    interface Key {
        String CHANNEL = "_channel";
        String AD_DATA = "_ad_data";
        String CALLBACK_DATA = "_callback_data";
        String ACTIVE_FIRST = "_first_active";
    }

    public static DataPersistence getInstance() {
        return DataPersistenceHolder.INSTANCE;
    }

    public void setInstallSourceChannel(String channel) {
        // Empty content stands for no permission; the hidden-file lookup then yields "" and the
        // argument itself is stored.
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        setInstallSourceChannel(channel, getWrapDataFromHiddenFile(Key.CHANNEL, hiddenContent));
    }

    public String getInstallSourceChannel() {
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        return getWrapData(Key.CHANNEL, "wm_sp_install_source_channel", INSTALL_SOURCE_CHANNEL, hiddenContent);
    }

    /**
     * A non-empty sourceChannel replaces channel, so a value already in the hidden file survives a
     * new set.
     */
    public void setInstallSourceChannel(String channel, String sourceChannel) {
        setWrapData("wm_sp_install_source_channel", channel, sourceChannel);
    }

    public void saveInstallSourceChannelToHiddenFile(String channel) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        // Write-once: an existing hidden-file entry is never replaced.
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(Key.CHANNEL, hiddenContent))) return;
        saveWrapToHiddenFile(Key.CHANNEL, channel, hiddenContent);
    }

    public void setAdData(String adData) {
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        setAdData(adData, getWrapDataFromHiddenFile(Key.AD_DATA, hiddenContent));
    }

    public void setAdData(String adData, String localAerData) {
        setWrapData("wm_sp_ad_data", adData, localAerData);
    }

    public String getAdData() {
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        return getWrapData(Key.AD_DATA, "wm_sp_ad_data", AD_DATA, hiddenContent);
    }

    public void saveAdDataToHiddenFile(String channel) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(Key.AD_DATA, hiddenContent))) return;
        saveWrapToHiddenFile(Key.AD_DATA, channel, hiddenContent);
    }

    public void setCallbackData(String callbackData) {
        // No hidden-file value is consulted here, so callbackData is stored exactly as given.
        setCallbackData(callbackData, null);
    }

    public void setCallbackData(String callbackData, String localCallbackData) {
        setWrapData("wm_sp_callback_data", callbackData, localCallbackData);
    }

    public String getCallbackData() {
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        return getWrapData(Key.CALLBACK_DATA, "wm_sp_callback_data", CALLBACK_DATA, hiddenContent);
    }

    public void saveCallbackDataToHiddenFile(String callbackData) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        // Unlike the other save methods, this overwrites an existing hidden-file entry; only empty
        // input is skipped.
        if (TextUtils.isEmpty(callbackData)) return;
        saveDataToHiddenFile(CommonConfig.getInstance().getRemoteConfigAppFlag() + Key.CALLBACK_DATA, callbackData, hiddenContent);
    }

    public void setActiveFirst(String active) {
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        setActiveFirst(active, getWrapDataFromHiddenFile(Key.ACTIVE_FIRST, hiddenContent));
    }

    public void setActiveFirst(String active, String localFirstActive) {
        setWrapData("wm_sp_active_first", active, localFirstActive);
    }

    public String getFirstActive() {
        String hiddenContent = "";
        if (isHasWrittenPermission()) {
            hiddenContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        return getWrapData(Key.ACTIVE_FIRST, "wm_sp_active_first", ACTIVE_FIRST, hiddenContent);
    }

    /**
     * Example: static field empty, preference "a", no hidden entry: the method returns "a" and
     * copies "a" into the hidden file. If instead the hidden file holds "b", the file is left
     * alone and the preference becomes "b", yet this call still returns "a". The next call returns
     * "b".
     */
    private String getWrapData(String key, String localKey, String constData, String hiddenContent) {
        if (TextUtils.isEmpty(constData)) {
            constData = SPUtil.getString(localKey, "");
        }
        String dataFromHiddenFile = getWrapDataFromHiddenFile(key, hiddenContent);
        if (TextUtils.isEmpty(constData)) {
            // Preference and static field are empty, so the hidden-file value, if present, is
            // restored into the preference and returned.
            if (!TextUtils.isEmpty(dataFromHiddenFile)) {
                setWrapData(localKey, dataFromHiddenFile, dataFromHiddenFile);
            }
            constData = dataFromHiddenFile;
        } else {
            if (TextUtils.isEmpty(dataFromHiddenFile)) {
                // The empty lookup result is passed on, which makes saveWrapToHiddenFile reread
                // the file itself.
                saveWrapToHiddenFile(key, constData, dataFromHiddenFile);
            }
        }
        if (!TextUtils.isEmpty(dataFromHiddenFile) && !TextUtils.equals(dataFromHiddenFile, constData)) {
            setWrapData(localKey, constData, dataFromHiddenFile);
        }
        return constData;
    }

    /**
     * A non-empty hidden-file value overrides wrapData, so the preference always mirrors the
     * hidden file when it has a value.
     */
    public void setWrapData(String wrapKey, String wrapData, String hiddenFileContent) {
        if (!TextUtils.isEmpty(hiddenFileContent)) {
            SPUtil.putString(wrapKey, hiddenFileContent);
        } else {
            SPUtil.putString(wrapKey, wrapData);
        }
    }

    private String getWrapDataFromHiddenFile(String wrapKey, String hiddenContent) {
        // Missing permission, empty content and a missing key all give "", so callers treat them
        // alike.
        if (!isHasWrittenPermission() || TextUtils.isEmpty(hiddenContent)) return "";
        return getDataFromHiddenFile(CommonConfig.getInstance().getRemoteConfigAppFlag() + wrapKey, hiddenContent);
    }

    public void saveWrapToHiddenFile(String wrapKey, String wrapData, String hiddenFileContent) {
        if (!isHasWrittenPermission()) {
            return;
        }
        if (TextUtils.isEmpty(hiddenFileContent)) {
            hiddenFileContent = HiddenFileUtils.readDefaultHideFileContent();
        }
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(wrapKey, hiddenFileContent))) return;
        saveDataToHiddenFile(CommonConfig.getInstance().getRemoteConfigAppFlag() + wrapKey, wrapData, hiddenFileContent);
    }

    /**
     * Malformed JSON and a missing key both return "".
     */
    String getDataFromHiddenFile(String key, String hiddenContent) {
        try {
            JSONObject object = new JSONObject(hiddenContent);
            if (object.has(key)) {
                return object.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    void saveDataToHiddenFile(String key, String content, String hiddenContent) {
        // Empty content means there is no JSON object to extend, so nothing is written; the hidden
        // file must already hold a JSON object for any save to take effect.
        if (!isHasWrittenPermission() || TextUtils.isEmpty(hiddenContent)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(hiddenContent);
            object.put(key, content);
            // The whole object is rewritten, keeping the entries stored under other keys.
            HiddenFileUtils.writeDefaultHideFileContent(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isHasWrittenPermission() {
        return HiddenFileUtils.isHasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The constant is created when the interface is first accessed, which gives one shared
     * instance built on first use.
     */
    interface DataPersistenceHolder {
        DataPersistence INSTANCE = new DataPersistence();
    }
}
