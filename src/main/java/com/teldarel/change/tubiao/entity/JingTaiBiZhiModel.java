package com.teldarel.change.tubiao.entity;

/**
 * A static wallpaper from the json assets (Gson).
 */
public class JingTaiBiZhiModel {
    private String smallUrl;

    public String getSmallUrl() {
        return smallUrl;
    }
}
