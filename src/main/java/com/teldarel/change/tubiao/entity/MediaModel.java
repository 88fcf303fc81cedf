/*
 * Immutable value for one media file that can travel as a Parcel or through Java serialization.
 * All three fields are final and set only by the main constructor. The Parcel constructor
 * delegates to it, reading fields in the same order writeToParcel writes them.
 */
package com.teldarel.change.tubiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A media file of the phone. flag: 0 image, 1 audio, 2 video; duration is display text ("mm:ss").
 */
public class MediaModel implements Parcelable, Serializable {
    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    protected MediaModel(Parcel in) {
        // Java evaluates the arguments left to right, which keeps the read order path, flag,
        // duration.
        this(in.readString(), in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }
}
