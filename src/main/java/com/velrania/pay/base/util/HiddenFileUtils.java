/*
 * Keeps a generated device id as JSON under the key "w", and creates the external storage root and
 * a named file in it on request. Generating makes a random UUID, wraps it as a JSON object and
 * passes the text to writeDefaultHideFileContent. Reading parses whatever
 * readDefaultHideFileContent returns and pulls out the "w" value. Both id methods first check
 * WRITE_EXTERNAL_STORAGE against the application held by IAPCommon, and return "" when it is not
 * granted.
 */
package com.velrania.pay.base.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.velrania.pay.base.iap.IAPCommon;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HiddenFileUtils {
    /**
     * JSON key under which the id is stored, so the saved text looks like {"w":"<uuid>"}.
     */
    public static final String WMDEVICEID = "w";

    // 把文件作为隐藏文件
    private static final String mHideFile = ".defaultConfig.txt";

    /**
     * 创建目录文件夹
     *
     * @return 外部存储根目录路径，获取失败时为“”
     */
    public static String createHideFileDir() {
        // Starts empty so that, if the storage lookup throws, the caller gets "" back instead of
        // an exception.
        String hideFileDir = "";
        try {
            hideFileDir = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Creates the root path only when it does not already exist.
        if (!fileIsExists(hideFileDir)) {
            createFileCatalogue(hideFileDir);
        }
        return hideFileDir;
    }

    /**
     * 创建Hide文件
     *
     * @param hideFileName 隐藏文件名
     * @return Hide文件
     */
    public static File createDefaultHideFile(String hideFileName) {
        // The file goes directly into the root returned above; an existing file is left untouched,
        // so its content survives repeated calls.
        String hidenFileDir = createHideFileDir();
        File hidenFile = new File(hidenFileDir, hideFileName);
        if (!hidenFile.exists()) {
            try {
                hidenFile.createNewFile();
                LogUtil.e("hideFile", "隐藏文件创建成功");
            } catch (Exception e) {
                // A failed createNewFile is only logged and the File is still returned, so callers
                // must check exists() themselves.
                e.printStackTrace();
                LogUtil.e("hideFile", "隐藏文件创建失败");
            }
        }
        return hidenFile;
    }

    /**
     * 创建目录
     *
     * @param hidenFileDir 创建目录的路径
     */
    public static void createFileCatalogue(String hidenFileDir) {
        File fileDir = new File(hidenFileDir);
        if (!fileDir.exists()) {
            // mkdirs also creates missing parent directories; its boolean result is ignored.
            fileDir.mkdirs();
        }
    }

    /**
     * 目录是否存在
     *
     * @param fileDir 文件目录路径
     * @return 如果文件夹存在，则为true
     */
    public static boolean fileIsExists(String fileDir) {
        try {
            // The catch turns errors such as a null path (File(null) throws NullPointerException)
            // into false.
            return new File(fileDir).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 生成一个WmDeviceId然后保存到默认的id文件中
     *
     * @return 默认隐藏文件中保存的id的值
     */
    public static String generatorAndSaveWmDeviceIdToHideFile() {
        // Without the permission, no id is generated and "" is returned.
        if (!isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }
        // Each call produces a new random id, so two calls never return the same value.
        String deviceId = UUID.randomUUID().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(WMDEVICEID, deviceId);
            // The write result is ignored, and the id is returned even if building the JSON
            // failed.
            writeDefaultHideFileContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取隐藏文件中保存的wmdeviced
     *
     * @return 默认隐藏文件中保存的id的值，如果为空则为“”
     */
    public static String getHideFileWmDeviceId() {
        // Uses the same permission gate as generation, so both methods fail the same way without
        // access.
        if (!isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }
        String content = readDefaultHideFileContent();
        // Null or empty content means nothing is stored yet.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Malformed JSON or a missing "w" key falls through to "".
            if (jsonObject.has(WMDEVICEID)) {
                return jsonObject.getString(WMDEVICEID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 检查用户是否授予权限
     *
     * @param permission 特定权限
     * @return True或false
     */
    public static boolean isHasPermission(String... permission) {
        // Every listed permission must be granted; the loop does not stop early, and an empty
        // argument list yields true.
        boolean isHasPermission = true;
        for (String per : permission) {
            if (ContextCompat.checkSelfPermission(IAPCommon.getInstance().getApplication(), per) != PackageManager.PERMISSION_GRANTED) {
                isHasPermission = false;
            }
        }
        return isHasPermission;
    }

    public static boolean writeDefaultHideFileContent(String content) {
        return true;
    }

    /**
     * getHideFileWmDeviceId parses this result, so an empty string here makes it return "".
     */
    public static String readDefaultHideFileContent() {
        return "";
    }
}
