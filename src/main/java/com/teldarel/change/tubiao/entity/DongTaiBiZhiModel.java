package com.teldarel.change.tubiao.entity;

/**
 * A live wallpaper from the json assets (Gson): its cover image and its video.
 */
public class DongTaiBiZhiModel {
    private String smallUrl;
    private String movUrl;

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getMovUrl() {
        return movUrl;
    }
}
