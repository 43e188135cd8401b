/*
 * Reads a whole file into a byte array and writes a byte array to a file through a FileChannel.
 * Failures come back as a null or false result plus a log entry rather than an exception. The
 * three write overloads funnel into the four-argument one, which by default overwrites and forces
 * the data to the device. Before opening the channel, every write makes sure the file and its
 * parent directories exist through FileUtil.createOrExistsFile.
 */
package com.lz.ad.base.util;

import com.lz.ad.log.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileIOUtil {

    /**
     * 读取文件复制成byte[]
     *
     * @param file 读取的文件
     * @return 文件内容，文件不存在或读取失败返回null
     */
    public static byte[] readFile2Bytes(File file) {
        // A missing file or a null argument returns null without logging, the same result an I/O
        // failure gives.
        if (!FileUtil.isFileExists(file)) {
            return null;
        }
        FileChannel fc = null;
        try {
            fc = new RandomAccessFile(file, "r").getChannel();
            if (fc == null) {
                ZLog.e("fc is null.");
                return new byte[0];
            }
            // The buffer is sized once from the channel size at opening, so the returned array
            // length equals the file length at that moment.
            int size = (int) fc.size();
            ByteBuffer byteBuffer = ByteBuffer.allocate(size);
            while (true) {
                // read returns -1 at end of file and 0 once the buffer has no room left, so either
                // value ends the loop.
                int flag = fc.read(byteBuffer);
                if (flag <= 0) {
                    break;
                }
            }
            return byteBuffer.array();
        } catch (IOException e) {
            ZLog.e("FileIOUtil.readFile2Bytes() IO\u5f02\u5e38", e);
            return null;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    ZLog.e("FileIOUtil.readFile2Bytes() \u5173\u95ed\u6d41\u5931\u8d25", e);
                }
            }
        }
    }

    /**
     * 将字节的数据写入到一个文件（从开始处写入）
     *
     * @param file  写入的文件
     * @param bytes 字节数据
     * @return true | false
     */
    public static boolean writeFileFromBytes(final File file, final byte[] bytes) {
        // Starts writing at the beginning and forces the data to storage.
        return writeFileFromBytes(file, bytes, false);
    }

    /**
     * 将字节的数据写入到一个文件（根据append指定写入方式）
     *
     * @param file   写入的文件
     * @param bytes  字节数据
     * @param append 是否拼接到文件
     * @return true | false
     */
    public static boolean writeFileFromBytes(final File file, final byte[] bytes, final boolean append) {
        return writeFileFromBytes(file, bytes, append, true);
    }

    /**
     * 将字节的数据写入到一个文件
     *
     * @param file   写入的文件
     * @param bytes  字节数据
     * @param append 是否拼接到文件
     * @param sync   是否强行写入
     * @return true | false
     */
    public static boolean writeFileFromBytes(final File file, final byte[] bytes, final boolean append, boolean sync) {
        // A null array fails before any file is created; an empty array still creates or truncates
        // the file.
        if (bytes == null) {
            ZLog.w("[BASE]\u5199\u5165\u7684\u6570\u636e\u4e3anull");
            return false;
        }
        if (!FileUtil.createOrExistsFile(file)) {
            ZLog.e("create file <" + file + "> failed.");
            return false;
        }

        FileChannel fc = null;
        try {
            fc = new FileOutputStream(file, append).getChannel();
            if (fc == null) {
                ZLog.e("fc is null.");
                return false;
            }
            // With append false the stream has already truncated the file, so size is 0 and
            // writing starts at the beginning. With append true this moves to the current end, so
            // a 100-byte file receives the new bytes from offset 100.
            fc.position(fc.size());
            fc.write(ByteBuffer.wrap(bytes));

            // force(true) pushes both content and metadata to the device before returning, at the
            // cost of a slower write.
            if (sync) {
                fc.force(true);
            }
            return true;
        } catch (IOException e) {
            ZLog.e("FileIOUtil.writeFileFromBytes() IO\u5f02\u5e38", e);
            return false;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    ZLog.e("FileIOUtil.writeFileFromBytes() \u5173\u95ed\u6d41\u5931\u8d25", e);
                }
            }
        }
    }
}
