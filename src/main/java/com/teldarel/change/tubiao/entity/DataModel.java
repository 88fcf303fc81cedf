/*
 * LitePal entity with an id and two string fields, read and written through plain accessors.
 * Saving and querying come from the LitePalSupport base class.
 */
package com.teldarel.change.tubiao.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A wallpaper image URL with its category, stored with LitePal.
 */
public class DataModel extends LitePalSupport {
    private long id;
    private String img;
    private String classify;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
