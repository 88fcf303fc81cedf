/*
 * Shows a swipeable pager of videos whose URLs come from bundled JSON assets, and lets three tab
 * buttons swap in a different asset list. Each asset is parsed into DongTaiBiZhiModel items, and
 * only their movUrl values reach ShowAdapter through the shared paths list. Set and download
 * requests from the adapter first show a video ad. When the ad closes, fragmentAdClose runs
 * whichever of curPath2 (set) or curPath1 (download) is non-empty. Playback follows page
 * selection, resume after pause, and OpMain1VideoEvent messages from EventBus.
 */
package com.teldarel.change.tubiao.fragment

import android.Manifest
import android.text.TextUtils
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldarel.change.tubiao.App
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.activity.SettingActivity
import com.teldarel.change.tubiao.ad.AdFragment
import com.teldarel.change.tubiao.adapter.ShowAdapter
import com.teldarel.change.tubiao.entity.DongTaiBiZhiModel
import com.teldarel.change.tubiao.entity.OpMain1VideoEvent
import com.teldarel.change.tubiao.util.AssetsUtils
import com.teldarel.change.tubiao.util.MediaUtils
import com.teldarel.change.tubiao.util.MyPermissionsUtils
import com.teldarel.change.tubiao.util.ThisUtils
import com.teldarel.change.tubiao.view.AnyCallback
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.fragment_main1.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.io.File

class ShowFragment : AdFragment(), ShowAdapter.OnBtnClickListener {
    /**
     * Set in onPause and read in onResume, so playback is reloaded only when returning from a
     * pause while the fragment is visible.
     */
    private var isPause:Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    private lateinit var adapter: ShowAdapter
    private lateinit var selectedTab: TextView

    private lateinit var data:ArrayList<DongTaiBiZhiModel>

    /**
     * One list instance is cleared and refilled on every tab click, then handed to the adapter
     * again through setNewData.
     */
    private var paths:ArrayList<String> = ArrayList()


    override fun initKotlinWidget() {

        // A TypeToken supplies the full generic type, because ArrayList<DongTaiBiZhiModel> alone
        // loses its element type at runtime.
        data = Gson().fromJson(AssetsUtils.getText(
            context, "json/东方幻想乡.json"),
            object : TypeToken<ArrayList<DongTaiBiZhiModel>>() {}.type)

        // URLs keep the JSON order, so page index n plays the nth entry of the asset.
        for (model in data){
            paths.add(model.movUrl)
        }

        adapter = ShowAdapter(paths).apply {
            setOnBtnClickListener(this@ShowFragment)
        }

        vvp_main1.adapter = adapter
        // Keeps up to four pages on each side of the current one alive, so nearby video pages are
        // not rebuilt on every swipe.
        vvp_main1.offscreenPageLimit = 4
        vvp_main1.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
            override fun onPageSelected(position: Int) {
                // The selected page becomes the adapter's play position, which moves playback to
                // the page the user landed on.
                adapter.updatePlayPosition(position)
            }
        })

        initButtons()
    }

    private fun initButtons() {
        btn_setting.setOnClickListener {
            requireActivity().startActivity<SettingActivity>()
        }
        // Each click must deselect selectedTab before the clicked button takes its place.
        selectedTab = btn_hot
        // The hot tab starts selected because initKotlinWidget has already loaded its asset.
        selectedTab.isSelected = true
        btn_hot.setOnClickListener {
            selectedTab.isSelected = false
            btn_hot.isSelected = true
            selectedTab = btn_hot
            data = Gson().fromJson(AssetsUtils.getText(
                context, "json/东方幻想乡.json"),
                object : TypeToken<ArrayList<DongTaiBiZhiModel>>() {}.type)
            // Without this clear, each tab switch would append its URLs after the previous tab's
            // URLs.
            paths.clear()
            for (model in data){
                paths.add(model.movUrl)
            }
            adapter.setNewData(paths)
        }
        btn_new.setOnClickListener {
            selectedTab.isSelected = false
            btn_new.isSelected = true
            selectedTab = btn_new
            data = Gson().fromJson(AssetsUtils.getText(
                context, "json/史迪奇.json"),
                object : TypeToken<ArrayList<DongTaiBiZhiModel>>() {}.type)
            paths.clear()
            for (model in data){
                paths.add(model.movUrl)
            }
            adapter.setNewData(paths)
        }
        btn_nice.setOnClickListener {
            selectedTab.isSelected = false
            btn_nice.isSelected = true
            selectedTab = btn_nice
            data = Gson().fromJson(AssetsUtils.getText(
                context, "json/愤怒的小鸟.json"),
                object : TypeToken<ArrayList<DongTaiBiZhiModel>>() {}.type)
            paths.clear()
            for (model in data){
                paths.add(model.movUrl)
            }
            adapter.setNewData(paths)
        }
    }

    //设置
    override fun onSetShow(path: String) {
        // Blanking curPath1 makes fragmentAdClose run only the set branch after the ad, even if a
        // download was requested earlier.
        curPath2 = path
        curPath1 = ""
        showVideoAd()
    }

    override fun onShare(path: String) {
    }

    override fun onCollectionChange() {
        super.onCollectionChange()
    }


    private lateinit var curPath1: String
    private lateinit var curPath2: String
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posting to the pager runs the action on the UI thread after the ad-close callback has
        // returned.
        vvp_main1.post {
            if (!TextUtils.isEmpty(curPath2)) {
                ThisUtils.setShow(mActivity, curPath2, object : AnyCallback {
                    override fun onBack() {
                        showSuccessTip(vvp_main1, "设置成功")
                    }
                })
            }
            if (!TextUtils.isEmpty(curPath1)) {
                MyPermissionsUtils.requestPermissionsTurn(
                    this,
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            // The suffix keeps the leading slash. For example, a path ending in
                            // "a/b/clip.mp4" gives downloadPath + "/clip.mp4".
                            val destPath =
                                App.getContext().downloadPath + curPath1.substring(curPath1.lastIndexOf("/"))
                            // A file already at the destination is not fetched again. Only a
                            // notice is shown.
                            if (File(destPath).exists()) {
                                showSuccessTip(vvp_main1, "已下载！")
                                return
                            }
                            showLoadingC("正在下载...")
                            RxHttp.get(curPath1)
                                .asDownload(destPath)
                                .to(RxLife.toMain(this@ShowFragment))
                                .subscribe(
                                    {
                                        hideLoading()
                                        showSuccessTip(vvp_main1, "下载成功~")
                                        // Registers the new file with the system media store so
                                        // other apps can find it.
                                        MediaUtils.refreshSystemMedia(mActivity, destPath)
                                    }
                                ) { throwable ->
                                    hideLoading()
                                    throwable.printStackTrace()
                                    showErrorTip(vvp_main1, "下载失败！")
                                }
                        }
                    },
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }
    }

    override fun onDownload(path: String) {
        // Mirrors onSetShow: blanking curPath2 leaves only the download branch active when the ad
        // closes.
        curPath1 = path
        curPath2 = ""
        showVideoAd()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (isPause && isVisibleToUser){
            adapter.loadPlay()
            isPause = false
        }
    }

    /**
     * 处理视频播放事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOpMain1VideoEvent(event: OpMain1VideoEvent) {
        // Event types other than 0, 1 and 2 are ignored.
        when (event.type) {
            // 停下
            1 -> adapter.updatePlayPosition(-1)
            //播放
            0 -> adapter.updatePlayPosition(vvp_main1.currentItem)
            //刷新
            2 -> adapter.notifyDataSetChanged()
            else -> {
            }
        }
    }
}
