/*
 * Drives an AudioRecorder through start, stop, cancel and delete, and reports to one listener that
 * must be set before starting or stopping. startRecord sets up recording on a worker thread and
 * stamps startTime. stopRecord joins that thread first, then stops, passes getPath to onStop and
 * returns the elapsed milliseconds. Cancelling, or a failed stop, drops the recorder reference, so
 * the next start calls getInstance again.
 */
package com.tool.mimimicphone.audioRecorder;

import android.util.Log;

public class AudioRecoderUtils {

    AudioRecorder audioRecorder;           //音頻采集的封裝

    private OnAudioStatusUpdateListener audioStatusUpdateListener;    //文件操作回調
    private final String TAG = AudioRecoderUtils.class.getCanonicalName();
    private long startTime;   //開始錄音時間
    private long endTime;     //結束錄音時間
    private Thread thread;

    public interface OnAudioStatusUpdateListener {

        void onStartRecord();

        void onStop(String filePath);

        void onError(String error);

    }


    /**
     * 開始錄制
     */
    public void startRecord() {

        // The recorder is set up and started on a new thread, so this method returns before
        // recording begins. Any exception there ends the thread and is passed to onError, from
        // that thread, instead of onStartRecord.
        thread = new Thread(() -> {
            try {
                if (audioRecorder == null) {
                    audioRecorder = AudioRecorder.getInstance();
                }
                // The current time in milliseconds, as text, is handed to createDefaultAudio, so
                // each start passes a different value.
                audioRecorder.createDefaultAudio(System.currentTimeMillis() + "");
                //開始錄制
                audioRecorder.startRecord(null);
                audioStatusUpdateListener.onStartRecord();
                // Stamped only after onStartRecord returns, so time spent in the callback is not
                // counted in what stopRecord returns.
                startTime = System.currentTimeMillis();
            } catch (Exception e) {
                audioStatusUpdateListener.onError(e.getMessage());
            }
        });
        thread.start();

    }


    /**
     * 停止錄制
     *
     * @return 返回值:錄制的時間
     */
    public long stopRecord() {
        if (thread != null) {
            try {
                // Joining keeps the stop from running before the start thread has finished. If
                // this thread is interrupted while waiting, the flag is set again and the stop
                // goes on.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecorder == null) {
            return 0;
        }
        endTime = System.currentTimeMillis();
        try {

            audioRecorder.stopRecord();  //停止錄制
            audioStatusUpdateListener.onStop(audioRecorder.getPath());  //錄制成功並回調文件路徑
        } catch (RuntimeException e) {
            Log.d(TAG, "stopRecord: e=" + e.getMessage());
            audioRecorder = null;
            return 0;
        }


        // E.g. started at 1000 and stopped at 4500 returns 3500.
        return endTime - startTime;
    }


    /**
     * 取消錄制，放棄錄制此次錄音
     */
    public void cancelRecord() {
        try {
            if (audioRecorder != null) {
                audioRecorder.cancel();
                audioRecorder = null;
            }
            if (thread != null) {

                thread.interrupt();
            }

        } catch (RuntimeException e) {
            audioRecorder = null;
        }
    }


    public void freed() {



    }

    /**
     * 重新錄制清除錄制文件
     */
    public void deleterecord()
    {
        if (audioRecorder != null) {
            audioRecorder.deleteAudio();
        }
    }
    /**
     * 設置監聽
     *
     * @param audioStatusUpdateListener 監聽
     */
    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }
}
