/*
 * Shows a vertical pager of video paths read from an asset JSON list and lets the user apply or
 * download the current one, with a video ad in between. A "set" or "download" tap from ShowAdapter
 * stores the path in curPath2 or curPath1 and empties the other, then shows the ad. When the ad
 * closes, fragmentAdClose runs only the action whose path is non-empty. Which page plays is set by
 * page changes, by onResume after a pause, and by OpMain1VideoEvent messages.
 */
package com.teldarel.change.tubiao.fragment

import android.Manifest.permission
import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldarel.change.tubiao.App
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdFragment
import com.teldarel.change.tubiao.adapter.ShowAdapter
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
import rxhttp.wrapper.param.RxHttp
import java.io.File

class Main1Fragment : AdFragment(), ShowAdapter.OnBtnClickListener {
    private lateinit var data: ArrayList<String>
    private var isPause = false

    override fun initKotlinWidget() {
        // Each string in the asset list becomes one page, and its text is the path handed to the
        // adapter's callbacks.
        data = Gson().fromJson(AssetsUtils.getText(context, "json/hot.json"), object : TypeToken<ArrayList<String>>() {}.type)
        adapter = ShowAdapter(data)
        adapter.setOnBtnClickListener(this)
        vvp_main1.adapter = adapter
        // Keeps up to four pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        vvp_main1.offscreenPageLimit = 4
        vvp_main1.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Playback follows the selected page, so swiping moves play to the new position.
                adapter.updatePlayPosition(position)
            }
        })
    }

    private lateinit var adapter: ShowAdapter

    /**
     * 设置
     */
    override fun onSetShow(path: String) {
        // The other path is emptied so that the ad-close handler performs only this action and not
        // a leftover download.
        curPath2 = path
        curPath1 = ""
        showVideoAd()
    }

    private lateinit var curPath1: String
    private lateinit var curPath2: String
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posted to the pager so it runs on the main thread after the ad-close callback has
        // returned.
        vvp_main1.post {
            if (!TextUtils.isEmpty(curPath2)) ThisUtils.setShow(mActivity, curPath2, object : AnyCallback {
                override fun onBack() {
                    showSuccessTip(vvp_main1, "设置成功")
                }
            })
            if (!TextUtils.isEmpty(curPath1)) {
                MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        val destPath = App.getContext().downloadPath + curPath1.substring(curPath1.lastIndexOf("/"))
                        // A file with the same name already present counts as downloaded, and no
                        // request is made.
                        if (File(destPath).exists()) {
                            showSuccessTip(vvp_main1, "已下载！")
                            return
                        }
                        showLoadingC("正在下载...")
                        RxHttp.get(curPath1)
                            .asDownload(destPath)
                            .to(RxLife.toMain(this@Main1Fragment))
                            .subscribe({
                                hideLoading()
                                showSuccessTip(vvp_main1, "下载成功~")
                                // Passes the saved file to MediaUtils.refreshSystemMedia after the
                                // success tip.
                                MediaUtils.refreshSystemMedia(mActivity, destPath)
                            }) {
                                hideLoading()
                                it.printStackTrace()
                                showErrorTip(vvp_main1, "下载失败！")
                            }
                    }
                }, permission.MANAGE_EXTERNAL_STORAGE)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_main1

    override fun onCollectionChange() {
        // Names the listener interface as the supertype whose onCollectionChange is called.
        super<ShowAdapter.OnBtnClickListener>.onCollectionChange()
    }

    /**
     * 下载
     */
    override fun onDownload(path: String) {
        // Mirrors onSetShow: only curPath1 is left non-empty, so the ad close leads to a download.
        curPath1 = path
        curPath2 = ""
        showVideoAd()
    }

    /**
     * 分享
     */
    override fun onShare(path: String) {
    }

    override fun onPause() {
        super.onPause()
        // Recorded so that onResume restarts playback only after a real pause.
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only when the fragment is also visible, and the flag is cleared so the
        // next resume needs a new pause.
        if (isPause && isVisibleToUser) {
            adapter.loadPlay()
            isPause = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOpMain1VideoEvent(event: OpMain1VideoEvent) {
        // 2 rebinds every item, 1 passes -1, which matches no page position, 0 resumes on the page
        // now shown, and any other value does nothing.
        when(event.type) {
            2 -> {
                adapter.notifyDataSetChanged()
            }
            1 -> {
                adapter.updatePlayPosition(-1)
            }
            0 -> {
                adapter.updatePlayPosition(vvp_main1.currentItem)
            }
            else -> {}
        }
    }
}
