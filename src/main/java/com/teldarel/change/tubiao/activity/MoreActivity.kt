/*
 * Reads the name extra, loads json/<name>.json from assets into a three-column grid of
 * HomeDongTaiAdapter cells, and fills the banner view. A tap stores the tapped model in mItem and
 * calls showVideoAd. adCloseCallBack then opens ShowActivity with the stored model's movUrl and
 * clears mItem. Because one name extra sets both the title and the asset path, start must be given
 * a name that has a matching json file.
 */
package com.teldarel.change.tubiao.activity

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdActivity
import com.teldarel.change.tubiao.adapter.HomeDongTaiAdapter
import com.teldarel.change.tubiao.decoration.GridSpaceItemDecoration
import com.teldarel.change.tubiao.entity.DongTaiBiZhiModel
import com.teldarel.change.tubiao.util.AssetsUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

/**
 * The whole json/<name>.json list of live wallpapers. A tap shows a video ad, then opens the item.
 */
class MoreActivity : AdActivity() {
    /**
     * The item tapped last. It is kept across showVideoAd and cleared after it has been opened, so
     * a later adCloseCallBack with no new tap opens nothing.
     */
    private var mItem: DongTaiBiZhiModel? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_more
    }

    override fun init() {
        // A missing extra gives an empty title and the path json/.json.
        val name = intent.getStringExtra(mName) ?: ""
        findViewById<QMUITopBarLayout>(R.id.topBar).also {
            it.setTitle(name)
            it.addLeftBackImageButton().setOnClickListener { finish() }
        }
        // The anonymous TypeToken keeps the List element type that erasure would drop, so Gson
        // builds DongTaiBiZhiModel objects rather than maps.
        val data: List<DongTaiBiZhiModel> = Gson().fromJson(AssetsUtils.getText(this, "json/$name.json"),
            object : TypeToken<List<DongTaiBiZhiModel>>() {}.type)
        val adapter = HomeDongTaiAdapter(data)
        // 12 dp converted to pixels and used as both the row and the column gap. For example, at
        // density 3 this is 36 px.
        val space = QMUIDisplayHelper.dp2px(this, 12)
        findViewById<RecyclerView>(R.id.list).also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.addItemDecoration(GridSpaceItemDecoration(3, space, space))
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            mItem = adapter.getItem(position)
            showVideoAd()
        }
        showSecondPage_SmallBanner(findViewById<FrameLayout>(R.id.bannerView))
    }

    override fun adCloseCallBack() {
        // Opens the video url, not the cover smallUrl.
        mItem?.let { ShowActivity.show(this, it.movUrl) }
        mItem = null
    }

    companion object {
        private const val mName = "name"
        private const val mType = "type"

        @JvmStatic
        fun start(context: Context, name: String, type: Int) {
            // Anko builds the intent from these pairs, and init reads them back through the same
            // key constants.
            context.startActivity<MoreActivity>(mName to name, mType to type)
        }
    }
}
