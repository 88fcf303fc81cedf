/*
 * Shows a vertical pager of media paths passed in the launching intent and handles the adapter's
 * download, set-show and share buttons. Download and set-show each store one target path, clear
 * the other, and show a video ad. When the ad closes, adCloseCallBack acts on whichever path is
 * non-empty: it either downloads the file into the download folder or hands it to
 * ThisUtils.setShow. Share skips the ad and downloads the file before sharing it. The isShare and
 * isPause flags link onShare, onPause and onResume so that playback reloads only after a real
 * pause.
 */
package com.teldarel.change.tubiao.activity

import android.Manifest
import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.teldarel.change.tubiao.App
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdActivity
import com.teldarel.change.tubiao.adapter.ShowAdapter
import com.teldarel.change.tubiao.entity.OpMain1VideoEvent
import com.teldarel.change.tubiao.util.FileUtils
import com.teldarel.change.tubiao.util.MediaUtils
import com.teldarel.change.tubiao.util.MyPermissionsUtils
import com.teldarel.change.tubiao.util.ThisUtils
import com.teldarel.change.tubiao.view.AnyCallback
import com.teldarel.change.tubiao.view.VerticalViewPager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import java.io.File
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class CollectShowActivity : AdActivity(), ShowAdapter.OnBtnClickListener {

    private lateinit var adapter: ShowAdapter
    private var mData: ArrayList<String>? = null
    private var isPause = false
    var isShare = false
    /**
     * These two paths are always assigned together by onDownload or onSetShow, one to the tapped
     * path and the other to an empty string. Being lateinit, they can only be read after one of
     * those calls has run.
     */
    lateinit var curPath1: String
    lateinit var curPath2: String

    override fun getContentViewId(): Int {
        return R.layout.activity_show
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        val data = intent.getStringArrayListExtra("data")
        val position = intent.getIntExtra("position", 0)
        // A missing or empty list closes the screen and returns early, so the adapter and pager
        // are never set up in that case.
        if (data == null || data.isEmpty()) {
            finish()
            return
        }
        mData = data
        adapter = ShowAdapter(data, position)
        adapter.setOnBtnClickListener(this)
        findViewById<VerticalViewPager>(R.id.vvp_show).also {
            it.adapter = adapter
            // Keeps up to four pages on each side of the current one built, so nearby pages are
            // not rebuilt while scrolling.
            it.offscreenPageLimit = 4
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Tells the adapter which page is now current so it can move playback there.
                override fun onPageSelected(position: Int) {
                    adapter.updatePlayPosition(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Jumps to the start page without animation; page 0 is already the pager's default, so
        // that case skips the call.
        if (position != 0) findViewById<VerticalViewPager>(R.id.vvp_show).setCurrentItem(
            position,
            false
        )
    }

    override fun onSetShow(path: String) {
        curPath2 = path
        // Clearing curPath1 makes adCloseCallBack skip its download branch for this ad.
        curPath1 = ""
        showVideoAd()
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the pager defers the work to the UI queue, so it runs after adCloseCallBack
        // has returned.
        findViewById<VerticalViewPager>(R.id.vvp_show).post {
            if (!TextUtils.isEmpty(curPath1)) {
                MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        // The name is taken from the last "/" onward, so a path ending in
                        // "/clips/a.mp4" becomes the download folder plus "/a.mp4".
                        val destPath = App.getContext().getDownloadPath() + curPath1.substring(curPath1.lastIndexOf("/"))
                        // If the file is already present, the user gets a tip and no network
                        // request is made.
                        if (File(destPath).exists()) {
                            showSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "已下载！")
                            return
                        }
                        showLoadingC("正在下载...")
                        // RxLife.toMain delivers the result on the main thread and ties the
                        // subscription to this activity's lifecycle.
                        RxHttp.get(curPath1)
                            .asDownload(destPath)
                            .to(RxLife.toMain<String>(this@CollectShowActivity))
                            .subscribe(
                                {
                                    hideLoading()
                                    showSuccessTip(
                                        findViewById<QMUITopBarLayout>(R.id.topBar),
                                        "下载成功~"
                                    )
                                    MediaUtils.refreshSystemMedia(mActivity, destPath)
                                },
                                { throwable: Throwable ->
                                    hideLoading()
                                    throwable.printStackTrace()
                                    showErrorTip(
                                        findViewById<QMUITopBarLayout>(R.id.topBar),
                                        "下载失败！"
                                    )
                                }
                            )
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
            // Both branches are checked on their own, but because each setter clears the other
            // path, only one of them runs after a given ad.
            if (!TextUtils.isEmpty(curPath2)) {
                ThisUtils.setShow(this, curPath2, object : AnyCallback {
                    override fun onBack() {
                        showSuccessTip(
                            findViewById<QMUITopBarLayout>(R.id.topBar),
                            "设置成功"
                        )
                    }
                })
            }
        }
    }

    override fun onDownload(path: String) {
        curPath1 = path
        // Mirrors onSetShow: clearing curPath2 makes adCloseCallBack take only the download
        // branch.
        curPath2 = ""
        showVideoAd()
    }

    /**
     * A null path does nothing. Unlike the download branch, there is no ad and no check for an
     * existing file, so the file is fetched on every share.
     */
    override fun onShare(path: String?) {
        path?.let {
            findViewById<VerticalViewPager>(R.id.vvp_show).post {
                if (!TextUtils.isEmpty(path)) {
                    MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            val destPath = App.getContext().getDownloadPath() + path.substring(path.lastIndexOf("/"))
                            RxHttp.get(path)
                                .asDownload(destPath)
                                .to(RxLife.toMain<String>(this@CollectShowActivity))
                                .subscribe(
                                    {
                                        hideLoading()
                                        MediaUtils.refreshSystemMedia(
                                            mActivity,
                                            destPath
                                        )
                                        FileUtils.shareFile(mActivity, destPath)
                                        // Set after the share sheet opens, so the onPause it
                                        // causes is not counted as a pause.
                                        isShare = true
                                    }
                                ) { throwable: Throwable ->
                                    hideLoading()
                                    throwable.printStackTrace()
                                }
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            }
        }
    }

    override fun onCollectionChange() {
        super.onCollectionChange()
        // Broadcasts OpMain1VideoEvent(2) on the default EventBus so that subscribers elsewhere
        // are told the collection changed.
        EventBus.getDefault().post(OpMain1VideoEvent(2))
    }

    override fun onPause() {
        super.onPause()
        // The pause that the share sheet causes is not treated as a pause, so coming back from it
        // does not reload playback. Later pauses count again.
        if (!isShare) {
            isPause = true
        }
        isShare = false
    }

    override fun onResume() {
        super.onResume()
        // Playback is reloaded only when onPause recorded a counted pause, and the flag is then
        // reset.
        if (isPause) {
            adapter.loadPlay()
            isPause = false
        }
    }

}
