/*
 * Treats the device as muted when the music stream volume is zero; other streams and the ringer
 * mode are not checked.
 */
package com.tool.mimimicphone.util;

import android.content.Context;
import android.media.AudioManager;

public class SoundUtil {

    public static boolean isMuted(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            return true;
        }
        return false;
    }
}
