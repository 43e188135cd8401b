/*
 * Plain holder for one row of the track table: the row id, its payload text, a retry count and a
 * sending flag kept as text. The helper's find methods build it with the four-argument constructor
 * from cursor values, while the other constructors leave retryCount at 0 and isSending null.
 * toString prints all four fields for logging.
 */
package com.wm.netpoweranalysis.sqlite;

public class TrackData {
    int _id;
    String trackData;//路由数据
    int retryCount = 0; //重试次数
    /**
     * Text rather than boolean, matching the VARCHAR column whose default is 'false'.
     */
    String isSending;

    public TrackData() {
    }

    public TrackData(int _id, String _trackData) {
        this._id = _id;
        this.trackData = _trackData;
    }

    public TrackData(int _id, String _trackData, int retryCount, String isSending) {
        this._id = _id;
        this.trackData = _trackData;
        this.retryCount = retryCount;
        this.isSending = isSending;
    }

    @Override
    public String toString() {
        return "TrackData{" +
                "_id=" + _id +
                ", trackData='" + trackData + '\'' +
                ", retryCount='" + retryCount + '\'' +
                ", isSending='" + isSending + '\'' +
                '}';
    }

    public String getIsSending() {
        return isSending;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTrackData() {
        return trackData;
    }

    public int get_id() {
        return _id;
    }
    public void setIsSending(String isSending) {
        this.isSending = isSending;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
