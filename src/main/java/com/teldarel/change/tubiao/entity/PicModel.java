package com.teldarel.change.tubiao.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The static wallpapers of tab 2: 21 image URLs, which Tab2Frament groups by seven into three rows.
 */
public class PicModel {

    public static List<String> getData() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 21; i++) {
            list.add(String.format(Locale.CHINA, "http://img.example.com/pic/%02d.jpg", i));
        }
        return list;
    }
}
