/*
 * Holds what one recording entry shows: two int picture ids, a name, a date kept as text and
 * whether it is playing. Every field is set in the constructor and has a getter and a setter, with
 * nothing checked or derived.
 */
package com.tool.mimimicphone.bean;

public class PianoRecordingListBean {
    private int playPicId;
    private int picId;
    private String recordingName;
    private String recoidingDate;
    /**
     * Stored as given; setPlaying changes only this flag, not playPicId or picId.
     */
    private boolean isPlaying;

    public PianoRecordingListBean(int playPicId, int picId, String recordingName, String recoidingDate, boolean isPlaying) {
        this.playPicId = playPicId;
        this.picId = picId;
        this.recordingName = recordingName;
        this.recoidingDate = recoidingDate;
        this.isPlaying = isPlaying;
    }

    public int getPicId() {
        return picId;
    }

    public int getPlayPicId() {
        return playPicId;
    }

    public String getRecoidingDate() {
        return recoidingDate;
    }

    public String getRecordingName() {
        return recordingName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPlayPicId(int playPicId) {
        this.playPicId = playPicId;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRecoidingDate(String recoidingDate) {
        this.recoidingDate = recoidingDate;
    }

    public void setRecordingName(String recordingName) {
        this.recordingName = recordingName;
    }
}
