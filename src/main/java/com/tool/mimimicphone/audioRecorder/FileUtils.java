/*
 * Small file helpers for recordings: list a directory, move or delete a file, and parse a
 * timestamp string into milliseconds.
 */
package com.tool.mimimicphone.audioRecorder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 录音文件操作
 */
public class FileUtils {

    /**
     * 目录下的文件（不含子目录内容），目录不存在时返回 null
     */
    public static List<File> listFilesInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        // An empty list stands for listFiles returning null, as on an I/O error. The copy lets
        // callers add or remove entries, and the order is whatever listFiles gives.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * 移动/重命名文件到 destFullPath
     */
    public static boolean renameFile(String srcPath, String destFullPath) {
        File src = new File(srcPath);
        File dest = new File(destFullPath);
        // Never overwrites: returns false when the source is missing or the destination already
        // exists.
        if (!src.exists() || dest.exists()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // renameTo can fail, for example across filesystems; its result is returned as is.
        return src.renameTo(dest);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns true when the file was already absent.
        return !file.exists() || file.delete();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败返回 -1
     */
    public static long string2Milliseconds(String time) {
        try {
            // Parses in the default locale and leniently, so out-of-range fields roll over without
            // failing. Text after a full match may be ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
