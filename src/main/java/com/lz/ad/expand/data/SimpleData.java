/*
 * Holds an int id and a text behind ISimpleData getters, and is Parcelable. writeToParcel writes
 * the id, then the string, and the Parcel constructor reads them in that order. FullData
 * subclasses it and appends its own fields after these two.
 */
package com.lz.ad.expand.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lz.ad.expand.interf.ISimpleData;

public class SimpleData implements ISimpleData, Parcelable {

    private int simpleId;
    private String simpleContent;

    public SimpleData() {
    }

    public SimpleData(int simpleId) {
        this.simpleId = simpleId;
    }

    /**
     * The id defaults to 0 here, so 0 may also mean unset.
     */
    public SimpleData(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public SimpleData(int simpleId, String simpleContent) {
        this.simpleId = simpleId;
        this.simpleContent = simpleContent;
    }

    // ---------------------------------------------------------------- override
    @Override
    public String getSimpleContent() {
        return simpleContent;
    }

    @Override
    public int getSimpleId() {
        return simpleId;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public void setSimpleId(int simpleId) {
        this.simpleId = simpleId;
    }

    // ---------------------------------------------------------------- parcelable
    protected SimpleData(Parcel in) {
        simpleId = in.readInt();
        // May be null, because writeString accepts a null string and readString gives it back.
        simpleContent = in.readString();
    }

    /**
     * A subclass must declare its own CREATOR, or unparcelling rebuilds it as a plain SimpleData.
     */
    public static final Creator<SimpleData> CREATOR = new Creator<SimpleData>() {
        @Override
        public SimpleData createFromParcel(Parcel in) {
            return new SimpleData(in);
        }

        @Override
        public SimpleData[] newArray(int size) {
            return new SimpleData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors; FullData inherits this.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(simpleId);
        dest.writeString(simpleContent);
    }
}
