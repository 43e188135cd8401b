/*
 * Android file helpers that copy an image into the shared media store and build paths under the
 * app's cache and files directories. They also read and write text in private, asset and
 * external-storage locations, create files or directories on demand, ask the media scanner to
 * index a file and format byte counts. No state is kept, and each call opens and closes its own
 * streams. Read and write failures are logged through ZLog and turned into null, empty-string,
 * false or silent results rather than exceptions, so callers must check return values. The
 * String-path overloads delegate to the File-based ones, and an empty path becomes a null File and
 * so a false result.
 */
package com.lz.ad.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lz.ad.log.ZLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

/**
 * 文件工具类
 */

public final class FileUtil {

    /**
     * 将图片文件复制到系统相册（DCIM/packName）
     *
     * @param context
     * @param sourceFile 源文件
     * @param packName   相册子目录名，为空时使用包名
     * @return 新文件的Uri，插入失败返回null
     */
    public static Uri copyFileToMedia(Context context, File sourceFile, String packName) {
        // A null or empty name falls back to the package name, so entries land in DCIM/<package>.
        if (TextUtils.isEmpty(packName)) {
            packName = context.getPackageName();
        }
        ContentValues values = new ContentValues();
        String displayName = sourceFile.getName();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The MIME type is fixed to image/jpeg whatever the source format, and the size is the
        // source length in bytes.
        values.put(MediaStore.MediaColumns.SIZE, sourceFile.length());
        //适配androidQ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the row is inserted as pending, which keeps it hidden until the
            // copy finishes and the flag is set back to 0 below.
            values.put(MediaStore.Downloads.IS_PENDING, 1);
            //使用相对路径，保存到DCIM/packName下
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + packName);
        } else {
            //文件目录
            File targetFileParentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), packName);
            // Below Q the DATA column names a real path, so the directory must exist on disk; if
            // it cannot be created, null is returned before anything is inserted.
            if (!targetFileParentDir.exists()) {
                if (!targetFileParentDir.mkdirs()) {
                    return null;
                }
            }
            //文件路径
            File targetFile = new File(targetFileParentDir, sourceFile.getName());
            //目标文件位置
            values.put(MediaStore.MediaColumns.DATA, targetFile.getAbsolutePath());
        }

        Uri targetFileUri = null;
        //是否安装了外部存储
        boolean isExternalStorageInstall = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        //选择插入的媒体库
        Uri externalContentUri = isExternalStorageInstall
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        // null is returned here when the insert is refused; a later failure while copying removes
        // the new entry and also returns null.
        targetFileUri = context.getContentResolver().insert(externalContentUri, values);
        if (null != targetFileUri) {
            // Both streams are closed by try-with-resources before the catch block runs, so the
            // delete below acts on an entry with no open stream.
            try (OutputStream out = context.getContentResolver().openOutputStream(targetFileUri); InputStream in = new FileInputStream(sourceFile)) {
                //复制文件
                byte[] buff = new byte[1024];
                int length = 0;
                // Copies in 1 KB chunks until read returns -1.
                while ((length = in.read(buff)) != -1) {
                    assert out != null;
                    out.write(buff, 0, length);
                }
                //拷贝成功就写为0，取消挂起
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The same ContentValues object is cleared and reused, so the update changes
                    // only the pending flag on the new row.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    context.getContentResolver().update(targetFileUri, values, null, null);
                }
            } catch (Exception e) {
                ZLog.e("[BASE]\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25!!!", e);
                try {
                    // Deleting the half-written row keeps a pending or partial entry out of the
                    // media store; if this delete also fails, it is only logged.
                    context.getContentResolver().delete(targetFileUri, null, null);
                } catch (Exception deleteError) {
                    ZLog.e("[BASE]\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25!!!", deleteError);
                }
                targetFileUri = null;
            }
        }
        return targetFileUri;
    }

    /**
     * 创建目录
     *
     * @param dirPath 目录路径
     * @return {@code true}: 创建成功<br>{@code false}: 创建失败
     */
    public static boolean createOrExistsDir(final String dirPath) {
        // An empty path becomes a null File, which returns false.
        return createOrExistsDir(getFileByPath(dirPath));
    }

    /**
     * 创建文件
     *
     * @param filePath 文件路径
     * @return {@code true}: 创建成功<br>{@code false}: 创建失败
     */
    public static boolean createOrExistsFile(final String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    /**
     * 文件变byte数组
     *
     * @param filePath {@link File#getAbsolutePath()}
     * @return {@code byte} | {@code null}
     */
    public static byte[] fileToByte(String filePath) {
        byte[] b = null;
        // Both streams close automatically, and the in-memory stream grows as each 1 KB chunk is
        // appended.
        try (FileInputStream in = new FileInputStream(filePath); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            b = out.toByteArray();
        } catch (IOException e) {
            // On failure b stays null, so callers get null rather than a partial array.
            ZLog.e("[BASE]\u5c06File\u6587\u4ef6\u8f6c\u4e3abyte\u6570\u7ec4\u5931\u8d25!!!", e);
        }
        return b;
    }

    /**
     * 获取cache文件夹目录，使用路径指示文件取址
     *
     * @param relativePaths 相对路径
     */
    public static String getCacheDirPath(Context context, String... relativePaths) {
        // Passes a null file name, so the result is the directory path itself;
        // getCacheDirPath(ctx, "img") gives "<cacheDir>/img".
        return getFilePath(context.getCacheDir(), null, relativePaths);
    }

    /**
     * 获取cache文件，使用路径指示文件取址
     *
     * @param relativePaths 相对路径
     */
    public static String getCachePath(Context context, String fileName, String... relativePaths) {
        return getFilePath(context.getCacheDir(), fileName, relativePaths);
    }

    /**
     * 根据文件路径获取文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File getFileByPath(final String filePath) {
        // Null or empty paths give null, which the create and exists helpers treat as failure.
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * 获取指定文件夹的路径
     *
     * @param relativePaths 相对路径
     */
    public static String getFilePath(File baseDir, String fileName, String... relativePaths) {
        if (null != relativePaths) {
            // The parts are joined with the platform separator and created as nested folders under
            // baseDir.
            String relativePath = String.join(File.separator, relativePaths);
            File folder = new File(baseDir, relativePath);
            if (!folder.exists()) {
                // If the folders cannot be created, the result falls back to baseDir itself (plus
                // fileName), so the caller still gets a path inside a directory that exists.
                if (!folder.mkdirs()) {
                    if (null == fileName) {
                        return baseDir.getPath();
                    } else {
                        return baseDir.getPath() + File.separator + fileName;
                    }
                }
            }
        }
        // For baseDir "/data/user/0/app/cache", fileName "a.txt" and relativePaths
        // {"img","thumb"}, the result is "/data/user/0/app/cache/img/thumb/a.txt". With no
        // relative paths the join is empty, so the result ends in a separator, or has two
        // separators before fileName.
        if (null == fileName) {
            return baseDir.getPath() + File.separator + String.join(File.separator, relativePaths);
        } else {
            return baseDir.getPath() + File.separator + String.join(File.separator, relativePaths) + File.separator + fileName;
        }
    }

    /**
     * 获取files文件夹目录，使用路径指示文件取址
     *
     * @param relativePaths 相对路径
     */
    public static String getFilesDirPath(Context context, String... relativePaths) {
        return getFilePath(context.getFilesDir(), null, relativePaths);
    }

    /**
     * 获取files文件，使用路径指示文件取址
     *
     * @param relativePaths 相对路径
     */
    public static String getFilesPath(Context context, String fileName, String... relativePaths) {
        return getFilePath(context.getFilesDir(), fileName, relativePaths);
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public static boolean isFileExists(final File file) {
        // A null file counts as not existing.
        return file != null && file.exists();
    }

    /**
     * 用文件路径扫描存储文件
     * 扫描存储空间的视频、音频和媒体文件，以使得文件出现在文件相册
     *
     * @param filePath 文件路径
     */
    public static void notifySystemToScan(Context context, String filePath) {
        notifySystemToScan(context, new File(filePath));
    }

    /**
     * 读取文件中的字符串
     */
    public static String readStr(File path) {
        // Each readLine drops its line terminator and the lines are appended with no separator, so
        // text written by writeStr as "abc\r\n" reads back as "abc".
        StringBuilder sBuilder = new StringBuilder();
        String temp = null;
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new FileReader(path));
            while ((temp = bf.readLine()) != null) {
                sBuilder.append(temp);
            }
        } catch (IOException e) {
            // An I/O error is logged and whatever was read so far is returned, so a missing file
            // yields an empty string rather than null.
            ZLog.e("[BASE]\u5199\u5165\u6587\u4ef6\u5f02\u5e38!!!", e);
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    ZLog.e("[BASE]\u5199\u5165\u6587\u4ef6\u5f02\u5e38!!!", e);
                }
            }
        }
        return sBuilder.toString();
    }

    /**
     * 读取Assets中的文件
     *
     * @param context
     * @param strPath Assets目录下文件路径， 比如data/format.json
     */
    public static String readStrByAssetsDir(Context context, String strPath) {
        BufferedReader bf = null;
        String temp = null;
        StringBuilder sBuilder = new StringBuilder();
        try {
            // The path is relative to the assets root; a missing asset lands in the catch and
            // gives an empty string.
            InputStream inputStream = context.getAssets().open(strPath);
            bf = new BufferedReader(new InputStreamReader(inputStream));
            while ((temp = bf.readLine()) != null) {
                sBuilder.append(temp);
            }
        } catch (Exception e) {
            ZLog.e("[BASE]\u8bfb\u53d6\u6587\u4ef6\u5f02\u5e38!!!", e);
        } finally {
            if (null != bf) {
                try {
                    bf.close();
                } catch (IOException e) {
                    ZLog.e("[BASE]\u8bfb\u53d6\u6587\u4ef6\u5f02\u5e38!!!", e);
                }
            }
        }
        return sBuilder.toString();
    }

    /**
     * 读取项目下/data/data/<PACKAGE>/files/<strPath>下的文件
     * 比如 strPath=test.json 读取/data/data/<PACKAGE>/files/test.json
     */
    public static String readStrByFileDir(Context context, String strPath) {
        BufferedReader bf = null;
        String temp = null;
        StringBuilder sBuilder = new StringBuilder();
        try {
            // openFileInput resolves the name inside the app's private files directory, where
            // writeStrToFileDir writes. A name containing a path separator makes it throw, and the
            // broad catch turns that into an empty result.
            InputStream inputStream = context.openFileInput(strPath);
            bf = new BufferedReader(new InputStreamReader(inputStream));
            while ((temp = bf.readLine()) != null) {
                sBuilder.append(temp);
            }
        } catch (Exception e) {
            ZLog.e("[BASE]\u8bfb\u53d6\u6587\u4ef6\u5f02\u5e38!!!", e);
        } finally {
            if (null != bf) {
                try {
                    bf.close();
                } catch (IOException e) {
                    ZLog.e("[BASE]\u8bfb\u53d6\u6587\u4ef6\u5f02\u5e38!!!", e);
                }
            }
        }
        return sBuilder.toString();
    }

    /**
     * 从存储卡中读取文件的方法
     *
     * @return 文件内容，存储卡未挂载返回null
     */
    public static String readStrToExternalDir(String fileName) {
        String fileState = Environment.getExternalStorageState();
        // Null means only that storage is not mounted; a missing file still gives an empty string
        // from readStr.
        if (!fileState.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File sdDir = Environment.getExternalStorageDirectory();
        // Reads from the same FirstCode subfolder that writeStrToExternalDir writes into.
        File file = new File(sdDir, "FirstCode/" + fileName);
        return readStr(file);
    }

    /**
     * 包装的是OutputStreamWriter  方便写入文件
     *
     * @param file
     * @param str
     */
    public static void writeStr(File file, String str) {
        // Overwrites rather than appends.
        writeStr(file, str, false);
    }

    /**
     * 向存储卡中写入文件的方法
     *
     * @param fileName
     */
    public static void writeStrToExternalDir(String fileName, String str) {
        String fileState = Environment.getExternalStorageState();
        // Returns without logging when storage is not mounted.
        if (!fileState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File sdDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdDir, "FirstCode");
        if (!dir.exists()) {
            // mkdir creates only this last level under the storage root; if it fails, the write is
            // skipped without a log entry.
            if (!dir.mkdir()) return;
        }
        File file = new File(dir, fileName);
        writeStr(file, str);
    }

    /**
     * 用来生成一个文件
     * (想要写入到私有目录的文件，首先要调用Context的openFileOutPut())
     */
    public static void writeStrToFileDir(Context context, String fileName, String str) {
        FileOutputStream outStream = null;
        try {
            // MODE_PRIVATE replaces any existing content, and getBytes encodes with the platform
            // default charset.
            outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outStream.write(str.getBytes());
            outStream.flush();
        } catch (Exception e) {
            ZLog.e("[BASE]\u5199\u5165\u6587\u4ef6\u5f02\u5e38!!!", e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    ZLog.e("[BASE]\u5199\u5165\u6587\u4ef6\u5f02\u5e38!!!", e);
                }
            }
        }
    }

    /**
     * 创建目录
     *
     * @param file 目录文件
     * @return {@code true}: 创建成功<br>{@code false}: 创建失败
     */
    public static boolean createOrExistsDir(final File file) {
        // 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 创建文件
     *
     * @param file 文件
     * @return {@code true}: 创建成功<br>{@code false}: 创建失败
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) {
            return false;
        }
        // 如果存在，是文件则返回true
        if (file.exists()) {
            // A directory at this path gives false rather than being replaced.
            return file.isFile();
        }
        // 文件目录不存在，则创建，创建失败返回false
        if (!createOrExistsDir(file.getParentFile())) {
            // getParentFile is null for a bare relative name, which makes createOrExistsDir return
            // false.
            return false;
        }
        try {
            // 创建文件失败返回false
            return file.createNewFile();
        } catch (IOException e) {
            ZLog.e("[BASE]\u521b\u5efa\u6587\u4ef6\u5931\u8d25!!!", e);
            return false;
        }
    }

    /**
     * 用文件扫描存储文件
     * 扫描存储空间的视频、音频和媒体文件，以使得文件出现在文件相册
     *
     * @param file 文件
     */
    public static void notifySystemToScan(Context context, File file) {
        // A null or missing file is skipped, since there is nothing to index.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The Uri carries the file scheme with the absolute path.
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        intentBroadcast.setData(uri);
        context.sendBroadcast(intentBroadcast);
    }

    public static void writeStr(File path, String str, boolean append) {
        BufferedWriter bw = null;
        try {
            // append chooses between truncating the file and adding to its end.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    path, append)));
            // A CRLF follows every write, so repeated appends give one line per call.
            bw.write(str + "\r\n");
        } catch (Exception e) {
            ZLog.e("[BASE]\u5199\u5165\u6587\u4ef6\u5f02\u5e38!!!", e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    ZLog.e("[BASE]\u5199\u5165\u6587\u4ef6\u5f02\u5e38!!!", e);
                }
            }
        }
    }

    /**
     * 格式化文件大小
     *
     * @param size 文件大小
     * @return 格式化后的字符串
     */
    public static String formatSize(long size) {
        // Zero and negative sizes both print "0B".
        if (size <= 0) {
            return "0B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = 0;
        double sizeTemp = (double) size;
        // Divides by 1024 until the value drops below 1024 or the TB unit is reached. For example,
        // 1536 becomes 1.5 at index 1, giving "1.50KB", while sizes past 1024 TB stay in TB with a
        // larger number.
        while (sizeTemp >= 1024 && digitGroups < units.length - 1) {
            sizeTemp /= 1024;
            digitGroups++;
        }
        // Locale.ROOT keeps the decimal separator a dot on every device locale.
        return String.format(Locale.ROOT, "%.2f%s", sizeTemp, units[digitGroups]);
    }
}
