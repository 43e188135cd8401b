/*
 * Records raw 16-bit mono PCM at 44.1 kHz from the microphone into a file. start creates the
 * AudioRecord, begins capture and hands the write loop to a new thread. stop clears the recording
 * flag and releases the recorder, and the loop ends once it sees the flag turn false.
 */
package com.lz.ad.expand.helper;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lz.ad.log.ZLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * android 原生 AudioRecorder 录音辅助类
 */
public class AudioHelper {

    /**
     * The flag is volatile because the writer thread polls it while the caller's thread sets it.
     */
    private volatile boolean recording = false;
    private AudioRecord recorder;
    /**
     * This is the smallest buffer the platform allows for this format. It is used both as the
     * recorder's buffer and as the size of each read.
     */
    private final int bufferSize = AudioRecord.getMinBufferSize(44_100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    private void createRecorder() {
        recorder = new AudioRecord(
                //音频源
                MediaRecorder.AudioSource.MIC,
                //采样率
                44_100,
                //通道数
                AudioFormat.CHANNEL_IN_MONO,
                //采用位深
                AudioFormat.ENCODING_PCM_16BIT,
                //采用的缓冲区字节数
                bufferSize);
    }

    private void writeToFile(File pcmFile) {
        byte[] data = new byte[bufferSize];
        // The local copy keeps the loop's recorder reference even after stop sets the field to
        // null.
        final AudioRecord rec = recorder;
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(pcmFile))) {
            while (recording) {
                //将内容读到data中
                int result = rec.read(data, 0, bufferSize);
                // Negative results are error codes and zero means no data, so only positive byte
                // counts are written. The file holds bare samples with no header.
                if (result > 0) {
                    //写入IO
                    outputStream.write(data, 0, result);
                }
            }
        } catch (IOException e) {
            ZLog.e(e, "音频写入文件异常!!");
        }
    }

    public void stop() {
        if (recording) {
            recording = false;
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    public int start(String path) {
        // Returns 0 if already recording, 1 once capture has started, and -1 if starting failed
        // and the recorder was released.
        if (recording) return 0;
        createRecorder();
        try {
            recorder.startRecording();
            recording = true;
            new Thread(() -> writeToFile(new File(path))).start();
            return 1;
        } catch (Exception e) {
            ZLog.e(e, "音频录制异常!!");
            recorder.release();
            recorder = null;
            return -1;
        }
    }
}
