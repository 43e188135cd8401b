/*
 * Builds absolute paths for pcm and wav recordings by delegating to the library FileUtil with
 * rootPath as the folder. Each path method appends its extension when it is missing. Two other
 * methods list entries from fixed Record directories on external storage. Those directories are
 * written as literals, not built from rootPath.
 */
package com.tool.mimimicphone.util;

import android.os.Environment;
import android.text.TextUtils;

import com.tool.mimimicphone.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    private static String rootPath = "Record";

    /**
     * These two constants are computed once, when the class is initialized, so a later setRootPath
     * does not change them.
     */
    private static final String AUDIO_PCM_BASEPATH = "/" + rootPath + "/pcm/";
    private static final String AUDIO_WAV_BASEPATH = "/" + rootPath + "/wav/";

    private static void setRootPath(String rootPath) {
        FileUtil.rootPath = rootPath;
    }

    /**
     * 根据pcm文件名称返回一个该pcm文件的绝对路径
     */
    public static String getPcmFileAbsolutePath(String fileName) {
        // Both null and empty names throw. The extension is added when missing: "take1" becomes
        // "take1.pcm", while "take1.pcm" stays unchanged.
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        if (!fileName.endsWith(".pcm")) {
            fileName = fileName + ".pcm";
        }
        // The extra "pcm" argument is passed only here; the wav path call omits it.
        return com.lz.ad.base.util.FileUtil.getFilesPath(MyApplication.getApplication(), fileName, rootPath,"pcm");
    }

    /**
     * 根据wav文件名称返回一个该wav文件的绝对路径
     */
    public static String getWavFileAbsolutePath(String fileName) {
        // Only null is rejected here, so an empty name becomes ".wav".
        if (fileName == null) {
            throw new NullPointerException("fileName can't be null");
        }
        if (!fileName.endsWith(".wav")) {
            fileName = fileName + ".wav";
        }
        return com.lz.ad.base.util.FileUtil.getFilesPath(MyApplication.getApplication(), fileName, rootPath);
    }

    public static boolean isSdcardExit() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static List<File> getPcmFiles() {
        List<File> list = new ArrayList<>();

        // Returns an empty list when the folder is missing or cannot be listed.
        String dirPath = Environment.getExternalStorageDirectory() + "/Record/pcm/";
        File file = new File(dirPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    list.add(f);
                }
            }
        }
        return list;
    }


    public static List<File> getWavFiles() {
        List<File> list = new ArrayList<>();

        // Returns every entry directly under Record, including directories such as pcm, without
        // filtering by extension.
        String dirPath = Environment.getExternalStorageDirectory() + "/Record/";
        File file = new File(dirPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
