/*
 * Extends SimpleData with an int, a String and a boolean, and parcels all five fields.
 * writeToParcel writes id, content, int, string, then the flag as 1 or 0, and the Parcel
 * constructor reads them back in exactly that order. Changing one side without the other scrambles
 * every later field.
 */
package com.lz.ad.expand.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lz.ad.expand.interf.IFullData;

public class FullData extends SimpleData implements IFullData {

    private int     expandInt;
    private String  expandStr;
    private boolean expandBool;

    public FullData() {
    }

    public FullData(int simpleId) {
        super(simpleId);
    }

    public FullData(int simpleId, String simpleContent) {
        super(simpleId, simpleContent);
    }

    public FullData(int simpleId, int expandInt) {
        super(simpleId);
        this.expandInt = expandInt;
    }

    /**
     * simpleId stays 0 here, expandInt stays 0 and expandBool stays false.
     */
    public FullData(String simpleContent, String expandStr) {
        super(simpleContent);
        this.expandStr = expandStr;
    }

    public FullData(int simpleId, String simpleContent, int expandInt, String expandStr, boolean expandBool) {
        super(simpleId, simpleContent);
        this.expandInt = expandInt;
        this.expandStr = expandStr;
        this.expandBool = expandBool;
    }

    // ---------------------------------------------------------------- override
    @Override
    public boolean getExpandBool() {
        return expandBool;
    }

    @Override
    public int getExpandInt() {
        return expandInt;
    }

    @Override
    public String getExpandStr() {
        return expandStr;
    }

    public void setExpandBool(boolean expandBool) {
        this.expandBool = expandBool;
    }

    public void setExpandInt(int expandInt) {
        this.expandInt = expandInt;
    }

    public void setExpandStr(String expandStr) {
        this.expandStr = expandStr;
    }

    // ---------------------------------------------------------------- parcelable
    protected FullData(Parcel in) {
        // Runs SimpleData's no-arg constructor implicitly, then fills fields through setters
        // instead of SimpleData's Parcel constructor.
        setSimpleId(in.readInt());
        setSimpleContent(in.readString());
        setExpandInt(in.readInt());
        setExpandStr(in.readString());
        // Any nonzero int reads as true, matching the 1 or 0 written below.
        setExpandBool(in.readInt() != 0);
    }
    /**
     * Declared as Creator<SimpleData> but builds FullData. Declaring CREATOR here makes
     * unparcelling a FullData use this creator instead of the inherited one.
     */
    public static final Parcelable.Creator<SimpleData> CREATOR = new Parcelable.Creator<SimpleData>() {
        @Override
        public SimpleData createFromParcel(Parcel in) {
            return new FullData(in);
        }

        @Override
        public SimpleData[] newArray(int size) {
            // Returns a FullData[] typed as SimpleData[], so storing a plain SimpleData into it
            // throws ArrayStoreException.
            return new FullData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // describeContents is inherited and returns 0, since only plain values are written.
       dest.writeInt(getSimpleId());
        dest.writeString(getSimpleContent());
        dest.writeInt(expandInt);
        dest.writeString(expandStr);
        dest.writeInt(expandBool ? 1 : 0);
    }
}
