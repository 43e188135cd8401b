/*
 * Builds the storage paths for recordings and lists what is stored. The two path methods add the
 * .pcm or .wav ending when it is missing and let the ad library's FileUtil.getFilesPath build the
 * full path under "Record". The two list methods read folders on external storage directly and
 * return an empty list when the folder is missing or cannot be listed.
 */
package com.tool.mimimicphone.audioRecorder;

import android.os.Environment;
import android.text.TextUtils;

import com.tool.mimimicphone.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    private static  String rootPath = "Record";//根目录

    private static final String AUDIO_PCM_BASEPATH = "/" + rootPath + "/pcm/";
    private static final String AUDIO_WAV_BASEPATH = "/" + rootPath + "/wav/";


    /**
     * 获取文件的路径
     */
    public static String getPcmFileAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName))
            throw new NullPointerException("fileName isEmpty");
        // E.g. "take1" becomes "take1.pcm" while "take1.pcm" stays as it is; empty names never get
        // here, since they throw above.
        String name = TextUtils.isEmpty(fileName) || fileName.endsWith(".pcm") ? fileName : fileName + ".pcm";
        return com.lz.ad.base.util.FileUtil.getFilesPath(MyApplication.getApplication(), name, "Record", "pcm");



    }

    /**
     * 获取文件的路径
     */
    public static String getWavFileAbsolutePath(String fileName) {
        if (fileName == null) {
            throw new NullPointerException("fileName can't be null");
        }
        // Only null is rejected here, so "" becomes ".wav"; the second folder argument is "item",
        // not "wav".
        String name = fileName.endsWith(".wav") ? fileName : fileName + ".wav";

        return com.lz.ad.base.util.FileUtil.getFilesPath(MyApplication.getApplication(), name, "Record", "item");


    }

    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean isSdcardExit() {
        // A read-only mount reports a different state than MEDIA_MOUNTED, so it counts as absent
        // here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获取所有的pcm文件路径
     */
    public static List<File> getPcmFiles() {
        List<File> fileArrayList = new ArrayList<>();
        String basePath = Environment.getExternalStorageDirectory() + AUDIO_PCM_BASEPATH;
        File file = new File(basePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File fileItem : files) {
                    fileArrayList.add(fileItem);
                }
            }
        }
        return fileArrayList;
    }

    /**
     * 获取Record目录下的所有文件
     */
    public static List<File> getWavFiles() {
        List<File> fileArrayList = new ArrayList<>();
        // Lists the whole Record folder, so the pcm folder that getPcmFiles reads is itself
        // returned as an entry when it exists.
        String basePath = Environment.getExternalStorageDirectory() + "/Record/";
        File file = new File(basePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File fileItem : files) {
                    fileArrayList.add(fileItem);
                }
            }
        }
        return fileArrayList;
    }

    /**
     * 设置根路径
     */
    private static void setRootPath(String rootPath) {
        FileUtil.rootPath = rootPath;
    }
}
