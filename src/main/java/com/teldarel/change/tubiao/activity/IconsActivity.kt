/*
 * Lists installed apps in two four-column icon grids and returns the tapped IconModel to the
 * caller as the activity result. The package list is built on a background thread. The grids are
 * filled on the UI thread, and initData then hides the loading indicator shown in init.
 */
package com.teldarel.change.tubiao.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdActivity
import com.teldarel.change.tubiao.adapter.IconsAdapter
import com.teldarel.change.tubiao.entity.IconModel
import com.teldarel.change.tubiao.util.ThisUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class IconsActivity : AdActivity(), OnItemClickListener {

    override fun getContentViewId(): Int {
        return R.layout.activity_icons
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择应用")
        showLoading("正在加载图标...")
        // getPkgListNew runs off the main thread; views are touched only inside runOnUiThread.
        Thread {
            val dataList = ThisUtils.getPkgListNew()
            runOnUiThread {
                initData(dataList)
                findViewById<LinearLayout>(R.id.ll_icons).visibility = View.VISIBLE
            }
        }.start()
        showSecondPage_SmallBanner(findViewById(R.id.bannerView))
    }

    /**
     * Expects at least two lists: index 0 fills the first grid and index 1 fills the second.
     */
    fun initData(dataList: ArrayList<ArrayList<IconModel>>) {
        var adapter1 = IconsAdapter(dataList[0])
        adapter1.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_icons1).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_icons1).adapter = adapter1
        var adapter2 = IconsAdapter(dataList[1])
        adapter2.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_icons2).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_icons2).adapter = adapter2
        hideLoading()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Both grids share this listener, and the adapter argument says which list was tapped.
        adapter.data[position]!!.let {
            var intent = Intent()
            // The result intent carries the chosen IconModel under the key "icon" back to the
            // activity that started this one.
            intent.putExtra("icon", it as IconModel)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
