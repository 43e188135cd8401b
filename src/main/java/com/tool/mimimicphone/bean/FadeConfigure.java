/*
 * Holds fade-in and fade-out settings and turns them into an ffmpeg audio filter argument. Lengths
 * are in milliseconds, with a default of 1000 each. Both fades are off until setFadeIn or
 * setFadeOut is called with true; with both off, getffmpegFadeString returns an empty string.
 */
package com.tool.mimimicphone.bean;

import android.util.Log;

public class FadeConfigure
{
    private static final String TAG = FadeConfigure.class.getName();
    private long fadeInDuration = 1000;
    private long fadeOutDuration = 1000;
    private boolean isFadeIn = false;
    private boolean isFadeOut = false;

    /**
     * audioduration is in the same milliseconds as the fade lengths, while seekStart is in seconds
     * and added as it is. With both fades on, seekStart 0 and audioduration 5000, the result is
     * "-af, afade=t=in:st=0.0:d=1.0 ,afade=t=out:st=4.0:d=1.0".
     */
    public String getffmpegFadeString(Music music,float seekStart,float audioduration)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.isFadeIn)
        {
            // Float division turns milliseconds into seconds, so 1500 is written as d=1.5.
            stringBuilder.append("-af, ").append("afade=t=in:st=").append(seekStart).append(":d=").append(fadeInDuration / 1000F);
            Log.d(TAG, "isFadeIn: " + stringBuilder.toString());
        }
        if (this.isFadeOut)
        {
            // The fade-out starts at seekStart plus (audioduration - fadeOutDuration) / 1000. For
            // example, seekStart 2, audioduration 10000 and fade-out 1000 give st=11.0:d=1.0. This
            // part adds "-af, " of its own only when there is no fade-in.
            stringBuilder.append(this.isFadeIn ? " ," : "-af, ").append("afade=t=out:st=").
                    append(seekStart+((audioduration) - fadeOutDuration) / 1000F).
                    append(":d=")
                    .append(fadeOutDuration / 1000F);
            Log.d(TAG, "isFadeOut: " + stringBuilder.toString());
        }
        return stringBuilder.toString();
    }

    public long getFadeInDuration() {
        return this.fadeInDuration;
    }

    public long getFadeOutDuration() {
        return this.fadeOutDuration;
    }

    public boolean isFadeIn() {
        return this.isFadeIn;
    }

    public boolean isFadeOut() {
        return this.isFadeOut;
    }

    /**
     * The ints widen to long, and both lengths are replaced together; e.g. (500, 2000) later gives
     * d=0.5 and d=2.0.
     */
    public void setFadeDuration(int fadeInDuration, int fadeOutDuration)
    {
        this.fadeInDuration = fadeInDuration;
        this.fadeOutDuration = fadeOutDuration;
    }

    public void setFadeIn(boolean fadeIn) {
        this.isFadeIn = fadeIn;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public void setFadeOut(boolean fadeOut) {
        this.isFadeOut = fadeOut;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

}
