/*
 * Holds one app entry both as a LitePal record and as a Parcelable that Android can pass between
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR is what Android calls to rebuild instances. The package accessors map to the
 * packageName field.
 */
package com.teldarel.change.tubiao.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * An app chosen for a shortcut: uid is the shortcut id, package and mainAct the app to start. The
 * icon travels in the parcel only; it is not stored.
 */
public class IconModel extends LitePalSupport implements Parcelable {
    private long id;
    private int uid;
    private String name;
    private String title;
    private String packageName;
    private String mainAct;
    /**
     * Bitmap is itself Parcelable, which is how it travels in writeToParcel.
     */
    private transient Bitmap icon;

    public IconModel() {
    }

    protected IconModel(Parcel in) {
        id = in.readLong();
        uid = in.readInt();
        name = in.readString();
        title = in.readString();
        packageName = in.readString();
        mainAct = in.readString();
        // This order must match writeToParcel field for field, because one mismatch shifts every
        // later read. A null icon is written as null and reads back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(mainAct);
        // Writes the Bitmap's class name and its pixel data, so a large icon adds directly to the
        // parcel's size.
        dest.writeParcelable(icon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IconModel> CREATOR = new Creator<IconModel>() {
        @Override
        public IconModel createFromParcel(Parcel in) {
            return new IconModel(in);
        }

        @Override
        public IconModel[] newArray(int size) {
            return new IconModel[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public String getMainAct() {
        return mainAct;
    }

    public void setMainAct(String mainAct) {
        this.mainAct = mainAct;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
