/*
 * Records microphone audio as 16 kHz mono 16-bit PCM. A background thread copies AudioRecord reads
 * into a raw pcm file. stopRecord then writes a 44-byte WAV header plus those bytes into the wav
 * file. One shared instance holds the per-recording state (paths, recorder, thread, flag), so
 * calls go createDefaultAudio, startRecord, then stopRecord or cancel. The volatile recording flag
 * tells the writer thread when to stop.
 */
package com.tool.mimimicphone.audioRecorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音引擎：AudioRecord 采集 16 kHz 单声道 PCM16 写入 pcm 文件，停止时转成 wav 文件。
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static AudioRecorder instance;

    private AudioRecord audioRecord;
    /**
     * Set in startRecord before the writer thread starts; Thread.start makes the value visible to
     * that thread.
     */
    private int bufferSize;
    private String pcmPath;
    private String wavPath;
    /**
     * Volatile so the writer loop sees release() clear it.
     */
    private volatile boolean recording;
    private Thread recordThread;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * 以 fileName 命名 pcm 与 wav 文件，并建好所在目录
     */
    public void createDefaultAudio(String fileName) {
        // Must run before startRecord. Calling it again replaces the paths that the next
        // stopRecord, deleteAudio and getPath use.
        pcmPath = FileUtil.getPcmFileAbsolutePath(fileName);
        wavPath = FileUtil.getWavFileAbsolutePath(fileName);
        new File(pcmPath).getParentFile().mkdirs();
        new File(wavPath).getParentFile().mkdirs();
    }

    /**
     * 开始录音，数据写入 pcm 文件，listener 不为空时同时回调
     */
    @SuppressLint("MissingPermission")
    public void startRecord(final RecordStreamListener listener) {
        if (pcmPath == null) {
            throw new IllegalStateException("createDefaultAudio first");
        }
        if (recording) {
            throw new IllegalStateException("already recording");
        }
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        // getMinBufferSize returns a negative error code for unsupported parameters. The fallback
        // is 16000 × 2 / 10 = 3200 bytes, which is 100 ms of 16-bit mono audio.
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE * 2 / 10;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            audioRecord.release();
            audioRecord = null;
            throw e;
        }
        recording = true;
        // The thread captures the recorder and path now, so release() clearing audioRecord later
        // doesn't change what it reads from.
        final AudioRecord record = audioRecord;
        final String path = pcmPath;
        recordThread = new Thread(() -> writeData(record, path, listener));
        recordThread.start();
    }

    private void writeData(AudioRecord record, String path, RecordStreamListener listener) {
        // The buffer matches the recorder's buffer size, for example 3200 bytes in the fallback
        // case.
        byte[] data = new byte[bufferSize];
        try (FileOutputStream out = new FileOutputStream(path)) {
            while (recording) {
                // read blocks until audio arrives and returns the byte count, or a negative error
                // code.
                int read = record.read(data, 0, data.length);
                if (read > 0) {
                    out.write(data, 0, read);
                    if (listener != null) {
                        // The listener runs on the writer thread and gets the shared buffer, which
                        // the next read overwrites, so it must copy anything it keeps.
                        listener.recordOfByte(data, 0, read);
                    }
                } else if (read < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            // The error is only logged; stopRecord still converts whatever bytes reached the pcm
            // file.
            Log.e(TAG, "writeData: " + e.getMessage());
        }
    }

    /**
     * 停止录音并把 pcm 转成 wav（同步完成）
     */
    public void stopRecord() {
        // Also throws after a stop or cancel, or after a failed start.
        if (!recording) {
            throw new IllegalStateException("not recording");
        }
        // release stops the writer, waiting up to 2 s, and stops the recorder before the pcm file
        // is measured, so the header length matches the bytes written.
        release();
        try {
            pcmToWav(pcmPath, wavPath);
        } catch (IOException e) {
            // A conversion error is rethrown unchecked, and the pcm file is left in place.
            throw new RuntimeException(e);
        }
    }

    /**
     * 取消录音，丢弃文件
     */
    public void cancel() {
        // Allowed while idle; it then only deletes the files.
        if (recording) {
            release();
        }
        deleteAudio();
    }

    /**
     * 删除本次录音的文件
     */
    public void deleteAudio() {
        if (pcmPath != null) {
            // The delete results are ignored, so missing files are fine.
            new File(pcmPath).delete();
        }
        if (wavPath != null) {
            new File(wavPath).delete();
        }
    }

    /**
     * wav 文件路径
     */
    public String getPath() {
        return wavPath;
    }

    /**
     * Order matters. Clearing the flag ends the writer loop, and join waits for the last read and
     * the file close. Only then is the recorder stopped and released.
     */
    private void release() {
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt status so callers can still see it.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // stop throws on an uninitialized recorder; it is logged so that release still
                // runs.
                Log.e(TAG, "stop: " + e.getMessage());
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private static void pcmToWav(String pcm, String wav) throws IOException {
        File pcmFile = new File(pcm);
        long dataLen = pcmFile.length();
        // 16000 samples per second × 2 bytes = 32000 bytes per second for mono 16-bit audio.
        int byteRate = SAMPLE_RATE * 2;
        try (FileInputStream in = new FileInputStream(pcmFile); FileOutputStream out = new FileOutputStream(wav)) {
            // The header goes first, then the pcm bytes are copied unchanged in 8 KB chunks.
            out.write(wavHeader(dataLen, byteRate));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    private static byte[] wavHeader(long dataLen, int byteRate) {
        // The RIFF size counts everything after the first 8 bytes: 36 header bytes plus the data.
        // One second of audio (32000 bytes) gives 32036.
        long riffLen = dataLen + 36;
        byte[] h = new byte[44];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        putInt(h, 4, riffLen);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        // A fmt chunk of size 16 describes plain PCM with no extra fields.
        putInt(h, 16, 16);
        // Two-byte fields set only their low byte; the high bytes stay 0 from array creation.
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        putInt(h, 40, dataLen);
        return h;
    }

    private static void putInt(byte[] b, int off, long v) {
        // Writes the low four bytes of v little-endian. Example: 32036 = 0x7D24 gives 24 7D 00 00.
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }
}
