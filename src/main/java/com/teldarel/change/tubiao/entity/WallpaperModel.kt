/*
 * Holds a title and a list of strings, both starting empty.
 */
package com.teldarel.change.tubiao.entity

class WallpaperModel {
    var title = ""
    var data: ArrayList<String> = ArrayList()
}
