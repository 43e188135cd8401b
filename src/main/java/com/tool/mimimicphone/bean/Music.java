/*
 * Describes one audio file (id, name, path, artist, album, image, duration, size, modification
 * time) plus display state for lists and waveform drawing. It can be passed through a Parcel,
 * cloned along with its own Position, and sorted newest first by dateModify. Only ten fields go
 * through the Parcel; color, position, points, bitmap, albumUri, imageId and isInitial come back
 * with their defaults.
 */
package com.tool.mimimicphone.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tool.mimimicphone.util.ViewSizeUtil;

import java.util.Random;

public class Music implements Parcelable,Cloneable,Comparable {

    /**
     * Reads in exactly the order writeToParcel writes, so moving a line in one without the other
     * shifts every later value. isSelected travels as the text "true" or "false".
     */
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            Music music = new Music();
            music.ID = source.readLong();
            music.fileName = source.readString();
            music.filePath = source.readString();
            music.artist = source.readString();
            music.duration = source.readLong();
            music.isSelected = Boolean.valueOf(source.readString());
            music.album = source.readString();
            music.image = source.readString();
            music.dateModify = source.readLong();
            music.size = source.readLong();
            return music;
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
    private static final String TAG = Music.class.getName();
    private long ID; //id
    private long duration = 0;//时长
    private long size;    //文件大小
    private String fileName;   //文件名
    private String filePath; //文件路径
    private boolean isSelected = false;  //是否选定
    private String artist;      //艺术家
    private String album;       //专辑
    private String image;       //图片路径
    private int color;
    private long dateModify;
    private Position position = new Position();
    private boolean isInitial = true;
    private float[] points;
    private Bitmap bitmap;
    private Uri albumUri;
    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    public int getColor() {
        return color;
    }
    public void setColor(int color) {
        this.color = color;
    }
    /**
     * Sorts by dateModify, descending: a newer file gives -1 and comes first. Equal times, or an
     * argument that is not a Music, give 0.
     */
    @Override
    public int compareTo(Object o) {
        int num = 0;
        if (o instanceof Music) {
            Music music = ((Music) o);
            if (this.dateModify > music.dateModify) {
                return -1;
            }
            if (this.dateModify < music.dateModify) {
                return 1;
            }
        }
        return num;
    }

    /**
     * Never returns null; a null or empty name becomes "".
     */
    public String getFileName() {
        if (TextUtils.isEmpty(this.fileName)) {
            return "";
        }
        return this.fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.artist);
        dest.writeLong(this.duration);
        dest.writeString(String.valueOf(this.isSelected));
        dest.writeString(this.album);
        dest.writeString(this.image);
        dest.writeLong(this.dateModify);
        dest.writeLong(this.size);
    }


    /**
     * super.clone copies fields shallowly, so the Position is cloned separately to keep clones
     * from changing each other's position. points, bitmap and albumUri stay shared. If cloning
     * throws, the trace is printed and null is returned.
     */
    @Override
    public Object clone() {
        Music music = null;
        try {
            music = (Music) super.clone();
            music.setPosition((Position) music.getPosition().clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return music;
    }

    public String getAlbum() {
        return this.album;
    }

    public Uri getAlbumUri()
    {
        return albumUri;
    }
    public void setAlbumUri(Uri albumuri)
    {
        this.albumUri = albumuri;
    }
    public String getArtist() {
        return this.artist;
    }
    public Bitmap getBitmap() {
        return null;
    }

    /**
     * Builds a made-up waveform once and caches it, so later calls return the same array whatever
     * context and height they pass. For each screen column i, four floats describe a vertical line
     * from (i, height/2 - f) to (i, height/2 + f).
     */
    public float[] getPoints(Context context, int height) {
        if (this.points == null) {
            Random random = new Random();
            int screenWidth = ViewSizeUtil.screenWidth(context);
            this.points = new float[(screenWidth * 4)];
            for (int i = 0; i < screenWidth; i++) {
                // A random 16-bit sample, scaled to the range from -1 up to just under 1.
                float nextInt = (((float) ((short) (random.nextInt(65536) - 32768))) * 1.0f) / 32768.0f;
                // Half the height times the sample, times a random factor from -1 to 0. E.g.
                // height 200, sample 0.5 and factor -0.5 give f = -25, so the line spans y 125 to
                // 75.
                float f = ((((float) height) * nextInt) / 2.0f) * (((float) ((random.nextInt(100) - 99) * 1.0f)) / 99.0f);
                this.points[i * 4] = (float) i;
                this.points[(i * 4) + 1] = ((float) (height / 2)) - f;
                this.points[(i * 4) + 2] = (float) i;
                this.points[(i * 4) + 3] = (((float) height) / 2.0f) + f;
            }
        }
        return this.points;
    }

    public long getDateModify() {
        return this.dateModify;
    }
    public long getDuration() {
        return this.duration;
    }
    public String getFilePath() {
        return this.filePath;
    }

    public long getID() {
        return this.ID;
    }

    public String getImage() {
        return this.image;
    }

    public Position getPosition() {
        return this.position;
    }

    public long getSize() {
        return this.size;
    }

    public boolean isInitial() {
        return this.isInitial;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }
    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setID(long id) {
        this.ID = id;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setInitial(boolean initial) {
        this.isInitial = initial;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
