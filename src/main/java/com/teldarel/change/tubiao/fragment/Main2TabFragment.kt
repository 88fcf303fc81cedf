/*
 * Loads a list of WallpaperModel entries from one of two asset JSON files, chosen by the type
 * stored in the arguments, and shows them in a vertical list. Clicks on the six registered child
 * views go to a single listener.
 */
package com.teldarel.change.tubiao.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdFragment
import com.teldarel.change.tubiao.adapter.Main2TabAdapter
import com.teldarel.change.tubiao.entity.WallpaperModel
import com.teldarel.change.tubiao.util.AssetsUtils
import kotlinx.android.synthetic.main.fragment_main2_tab.*

class Main2TabFragment() : AdFragment() {
    // The type is kept in the arguments, so a fragment that the system recreates reads the same list.
    constructor(type: Int) : this() { arguments = Bundle().apply { putInt("type", type) } }
    // With no arguments or no "type" key this yields 0.
    val type: Int get() = arguments?.getInt("type") ?: 0

    override fun initKotlinWidget() {
        // Type 1 reads Wallpaper.json; any other value, 0 and 2 included, reads MsZombie.json.
        val list: ArrayList<WallpaperModel> = Gson().fromJson(AssetsUtils.getText(context, if (type == 1) "json/Wallpaper.json" else "json/MsZombie.json"), object : TypeToken<ArrayList<WallpaperModel>>() {}.type)
        val adapter = Main2TabAdapter(list)
        adapter.addChildClickViewIds(R.id.qib_item, R.id.qiv2_item1, R.id.qiv2_item2, R.id.qiv2_item3, R.id.qiv2_item4, R.id.qiv2_item5)
        // Only views whose ids were registered just above send their clicks to this listener.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.qib_item -> {}
            }
        }
        recycler_main2_tab.layoutManager = LinearLayoutManager(context)
        recycler_main2_tab.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_main2_tab
}
