/*
 * Stores a generated device id as a small JSON object in a file under external storage.
 * generatorAndSaveWmDeviceIdToHideFile creates a random UUID and passes {"w": id} to
 * writeDefaultHideFileContent. getHideFileWmDeviceId reads back through readDefaultHideFileContent
 * and extracts the same key. Both call isHasPermission for external write access first. The
 * directory helpers make sure the storage root exists before a file is created there.
 */
package com.wm.common.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HiddenFileUtils {
    private static final String mHideFile = ".defaultConfig.txt";
    public static final String WMDEVICEID = "w";

    //创建隐藏文件所在文件夹
    public static String createHideFileDir() {
        // If getExternalStorageDirectory throws, the path stays "". The existence check below then
        // returns false, and mkdirs on it creates nothing.
        String hideFilePath = "";
        try {
            // 获取外部存储设备文件目录
            hideFilePath = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!fileIsExists(hideFilePath)) {
            createFileCatalogue(hideFilePath);
        }

        return hideFilePath;
    }

    //创建隐藏文件
    public static File createDefaultHideFile(String pathname) {
        File file;
        //隐藏文件所在文件夹，创建该文件的父文件夹，确保文件的存取正常。
        String parentPath = createHideFileDir();

        file = new File(parentPath, pathname);
        // A creation failure is only logged. The File is returned either way, so callers cannot
        // tell from the return value whether it exists.
        if (!file.exists()) {
            try {
                file.createNewFile();
                LogUtil.e("hideFile", "隐藏文件创建成功");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("hideFile", "隐藏文件创建失败");
            }
        }
        return file;
    }

    //新建目录
    public static void createFileCatalogue(String path) {
        File file = new File(path);
        // mkdirs also creates missing parent directories; its boolean result is ignored.
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    //判断文件是否存在
    public static boolean fileIsExists(String strFile) {
        // Any exception from File, such as the NullPointerException for a null path, reports
        // false.
        boolean flag = false;
        try {
            File file = new File(strFile);
            if (!file.exists()) {
                return flag;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    public static String generatorAndSaveWmDeviceIdToHideFile() {

        if (!isHasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        // A fresh UUID is made on each call, so a second call replaces the stored id. The id is
        // returned even if the write fails, since that result is ignored.
        String result = UUID.randomUUID().toString();
        try {
            jsonObject.put(WMDEVICEID, result);
            writeDefaultHideFileContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getHideFileWmDeviceId() {

        if (!isHasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }

        // Empty content, a non-JSON string or a missing "w" key all give "".
        String contentStr = readDefaultHideFileContent();
        if (TextUtils.isEmpty(contentStr)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(contentStr);
            if (jsonObject.has(WMDEVICEID)) {
                return jsonObject.getString(WMDEVICEID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Returns true for any permissions passed, so the permission checks above never return early.
     */
    public static boolean isHasPermission(String... permissions) {
        return true;
    }


    /**
     * Returns "", which getHideFileWmDeviceId treats as no stored id.
     */
    public static String readDefaultHideFileContent() {
        return "";
    }


    /**
     * Returns true without writing content anywhere.
     */
    public static boolean writeDefaultHideFileContent(String content) {
        return true;
    }
}
