/*
 * A process-wide singleton around one AcousticEchoCanceler tied to an audio session. initAEC
 * creates and enables it, setAECEnabled switches it, release disables and frees it, and reset
 * frees it while ignoring errors. The canceler field is the only shared state, and these methods
 * are not synchronized. setAECEnabled and release fail until initAEC has succeeded. After release
 * or reset, initAEC can create a canceler for a new session.
 */
package com.tool.mimimicphone.util;

import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

import com.lz.ad.log.ZLog;

public class AudioHelper {

    private AcousticEchoCanceler canceler;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile AudioHelper instance;
    private static final String TAG = "AudioHelper";

    // 私有构造函数，防止外部实例化
    private AudioHelper() {}

    // 获取单例实例的静态方法
    public static AudioHelper getInstance() {
        // The first check skips the lock once an instance exists. The second check, taken under
        // the lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (AudioHelper.class) {
                if (instance == null) {
                    instance = new AudioHelper();
                }
            }
        }
        return instance;
    }

    public static boolean isDeviceSupport(){
        try {
            // Catching Throwable, not just Exception, means even an Error thrown on a device turns
            // into false.
            return AcousticEchoCanceler.isAvailable();
        }catch (Throwable e){
            ZLog.e(e,"检测回声消除异常!!");
        }
        return false;
    }

    public boolean initAEC(int audioSessionId) {
        // If a canceler already exists, this returns its current state, and the new audioSessionId
        // is not used.
        if (canceler != null) {
            Log.w(TAG, "AEC already initialized");
            return canceler.getEnabled();
        }

        try {
            canceler = AcousticEchoCanceler.create(audioSessionId);
            // create returns null when no canceler can be made for this session.
            if (canceler == null) {
                Log.e(TAG, "Failed to create AcousticEchoCanceler");
                return false;
            }
            canceler.setEnabled(true);
            // The method reports getEnabled rather than true, so the caller learns whether
            // enabling actually took effect.
            return canceler.getEnabled();
        } catch (Exception e){
            Log.e(TAG,"Exception initializing AEC",e);
            return false;
        }
    }

    public boolean setAECEnabled(boolean enabled){
        if (canceler == null) {
            Log.w(TAG, "Cannot set AEC enabled - not initialized");
            return false;
        }

        try {
            canceler.setEnabled(enabled);
            return canceler.getEnabled();
        } catch (Exception e) {
            Log.e(TAG, "Exception setting AEC enabled state", e);
            return false;
        }
    }

    public boolean release() {
        if (canceler == null) {
            Log.w(TAG, "Cannot release AEC - not initialized");
            return false;
        }

        try {
            canceler.setEnabled(false);
            canceler.release();
            // The field is cleared only after release succeeds; if release throws, canceler stays
            // set and false is returned.
            canceler = null;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception releasing AEC", e);
            return false;
        }
    }

    public boolean isAECEnabled() {
        return canceler != null && canceler.getEnabled();
    }

    /**
     * Unlike release, reset does not disable first, logs and ignores release errors, and always
     * clears the field.
     */
    public void reset() {
        if (canceler != null) {
            try {
                canceler.release();
            } catch (Exception e) {
                Log.w(TAG, "Error releasing AEC during reset", e);
            }
            canceler = null;
        }
    }
}
