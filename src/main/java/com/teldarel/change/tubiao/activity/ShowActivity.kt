/*
 * Plays one media URL, taken from the launching intent, in a pager and handles the adapter's
 * button callbacks. Set-show and download clicks store the path in one of two fields and blank the
 * other. setShowDown then posts work to the pager and acts on whichever field is non-empty. Share
 * downloads the file and then opens a share sheet. The isPause and isShare flags link onPause to
 * onResume, so playback is reloaded after an ordinary pause but not after returning from sharing.
 * An EventBus event of type 2 passes -1 to the adapter's play position.
 */
package com.teldarel.change.tubiao.activity

import android.Manifest
import android.content.Context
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
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.fragment_main1.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.io.File

class ShowActivity : AdActivity(), ShowAdapter.OnBtnClickListener {
    private lateinit var adapter: ShowAdapter
    /**
     * Holds at most one entry, the intent's URL, and stays empty when that extra is absent.
     */
    private lateinit var data: ArrayList<String>
    private var isPause = false
    /**
     * curPath2 and curPath1 are lateinit and are read only in setShowDown, so both must be
     * assigned first. onSetShow and onDownload each set both fields, one to the path and the other
     * to empty.
     */
    private lateinit var curPath2: String
    private lateinit var curPath1: String
    private var isShare = false
    override fun init() {
        val url = intent.getStringExtra(mUrl)
        data = ArrayList()
        if (url != null) {
            data.add(url)
        }
        adapter = ShowAdapter(data)
        adapter.setOnBtnClickListener(this)
        vvp_main1.adapter = adapter
        // Keeps up to four pages on each side of the current one alive in the pager.
        vvp_main1.offscreenPageLimit = 4
        vvp_main1.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                adapter.updatePlayPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        showSecondPage_SmallBanner(bannerView)
    }

    override fun onSetShow(path: String) {
        // Emptying curPath1 makes setShowDown run only the set-show branch.
        curPath2 = path
        curPath1 = ""
        setShowDown()
    }


    private fun setShowDown() {
        // Posting to the pager runs the work later on the main thread, after the current click
        // callback has returned.
        vvp_main1.post(object : Runnable {
            override fun run() {
                if (!TextUtils.isEmpty(curPath2)) {
                    ThisUtils.setShow(mActivity, curPath2, object : AnyCallback {
                        override fun onBack() {
                            showSuccessTip(vvp_main1, "设置成功")
                        }
                    })
                }
                if (!TextUtils.isEmpty(curPath1)) {
                    MyPermissionsUtils.requestPermissionsTurn(
                        this@ShowActivity,
                        object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                // The file name is the path's last segment including its slash,
                                // appended to the app's download directory; for example
                                // a/b/clip.mp4 gives /clip.mp4.
                                val destPath =
                                    App.getContext().downloadPath + curPath1.substring(curPath1.lastIndexOf("/"))
                                val file = File(destPath)
                                // A file with the same name is not downloaded again; only a tip is
                                // shown.
                                if (file.exists()) {
                                    showSuccessTip(vvp_main1, "已下载！")
                                    return
                                }
                                showLoadingC("正在下载...")
                                RxHttp.get(curPath1)
                                    .asDownload(destPath)
                                    .to(RxLife.toMain(this@ShowActivity))
                                    .subscribe(Consumer {
                                        hideLoading()
                                        showSuccessTip(vvp_main1, "下载成功~")
                                        // Called only on success, once the file exists at
                                        // destPath.
                                        MediaUtils.refreshSystemMedia(mActivity, destPath)
                                    }, Consumer {
                                        hideLoading()
                                        it.printStackTrace()
                                        showErrorTip(vvp_main1, "下载失败！")
                                    })
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                }
            }
        })
    }

    override fun onDownload(path: String) {
        // Mirror of onSetShow: emptying curPath2 makes only the download branch run.
        curPath1 = path
        curPath2 = ""
        setShowDown()
    }

    override fun onShare(path: String?) {
        // Null paths are ignored. There is no existing-file check here, so each share downloads to
        // destPath again.
        if (path == null) return
        vvp_main1.post(object : Runnable {
            override fun run() {
                if (!TextUtils.isEmpty(path)) {
                    MyPermissionsUtils.requestPermissionsTurn(
                        this@ShowActivity,
                        object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                val destPath =
                                    App.getContext().downloadPath + path.substring(path.lastIndexOf("/"))
                                RxHttp.get(path).asDownload(destPath)

                                    .to(RxLife.toMain(this@ShowActivity))
                                    .subscribe(Consumer {
                                        hideLoading()
                                        MediaUtils.refreshSystemMedia(mActivity, destPath)
                                        FileUtils.shareFile(mActivity, destPath)
                                        // Read by the next onPause, which then leaves isPause
                                        // false and clears this flag.
                                        isShare = true
                                    }, Consumer {
                                        hideLoading()
                                        it.printStackTrace()
                                    })
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                }
            }
        })
    }

    override fun onCollectionChange() {
        // The explicit supertype qualifier runs the listener interface's own default body.
        super<ShowAdapter.OnBtnClickListener>.onCollectionChange()
    }

    override fun onPause() {
        super.onPause()
        // A pause caused by the share chooser keeps the current playback
        if (!isShare) {
            isPause = true
        }
        // Cleared on every pause, so the share exemption covers only one pause.
        isShare = false
    }

    override fun onResume() {
        super.onResume()
        // Only a recorded pause reloads playback, and resetting the flag stops a later resume from
        // reloading again.
        if (isPause) {
            adapter.loadPlay()
            isPause = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOpMain1VideoEvent(event: OpMain1VideoEvent) {
        // Event types other than 2 are ignored.
        if (event.type == 2) {
            adapter.updatePlayPosition(-1)
        }
    }

    companion object {
        /**
         * Extra key written by show and read back in init.
         */
        private const val mUrl = "url"

        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<ShowActivity>(mUrl to path)
        }
    }

    override fun getContentViewId(): Int {
        // This layout supplies the vvp_main1 and bannerView views used above.
        return R.layout.fragment_main1
    }
}
