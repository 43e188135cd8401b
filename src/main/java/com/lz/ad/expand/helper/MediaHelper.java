/*
 * Records microphone audio to a file with MediaRecorder, using an AMR-NB encoder at 8 kHz mono.
 * When built with a listener, a 200 ms count-up CountTimer samples the recorder's peak amplitude
 * during recording. Each sample passes through AudioUtil.calculateDecibels before reaching the
 * listener. audioStart configures, prepares and starts the recorder; stop pauses sampling and
 * releases it; release also drops the timer and listener.
 */
package com.lz.ad.expand.helper;

import android.media.MediaRecorder;

import com.velrania.lib.base.IDataListener;
import com.lz.ad.expand.util.AudioUtil;
import com.lz.ad.log.ZLog;

import java.io.IOException;

/**
 * MediaRecorder 录音辅助类
 */
public class MediaHelper {

    private boolean recording = false;
    private MediaRecorder recorder;
    private IDataListener listener;
    private CountTimer levelTimer;

    /**
     * Without a listener no level timer exists, so recording runs with no level callbacks.
     */
    public MediaHelper() {

    }

    /**
     * 释放资源
     */
    public void release() {
        stop();
        if (levelTimer != null) {
            levelTimer.release();
            levelTimer = null;
            listener = null;
        }
    }

    private void configureRecorder(String path) {
        recorder = new MediaRecorder();
        //音频源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //输出格式
        if (path.endsWith(".amr")) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        } else if (path.endsWith(".mp3")) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        }
        //音频采样
        recorder.setAudioSamplingRate(8_000);
        //设置通道数（声道数）
        recorder.setAudioChannels(1);
        //编码比特率
        recorder.setAudioEncodingBitRate(12_200);
        //音频编码
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //输出文件
        recorder.setOutputFile(path);
    }

    public MediaHelper(IDataListener<Double> listener) {
        this();
        this.listener = listener;
        // The tick value is ignored. Each 200 ms tick reads getMaxAmplitude, which reports the
        // peak since the previous read.
        levelTimer = new CountTimer(0L, 200L, true, new IDataListener<Long>() {
            @Override
            public void onData(Long elapsedMillis) {
                listener.onData(AudioUtil.calculateDecibels(recorder.getMaxAmplitude()));
            }
        });
    }

    /**
     * 开始录音
     */
    public int audioStart(String path) {
        // Returns 0 when already recording, 1 once started, and -1 when prepare failed and the
        // recorder was released.
        if (recording) return 0;
        configureRecorder(path);
        try {
            recorder.prepare();
            recorder.start();
            if (levelTimer != null) {
                levelTimer.start();
            }
            recording = true;
            return 1;
        } catch (IOException e) {
            ZLog.e(e, "音频录制异常!!");
            recorder.release();
            recorder = null;
            return -1;
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        if (recording) {
            recording = false;
            if (levelTimer != null) {
                // Level sampling is paused first because its ticks read from the recorder that is
                // about to be released.
                levelTimer.pause();
            }
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // such as right after start. The exception is logged, and finally still releases
                // the recorder.
                recorder.stop();
            } catch (RuntimeException e) {
                ZLog.e(e, "音频录制异常!!");
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }
}
