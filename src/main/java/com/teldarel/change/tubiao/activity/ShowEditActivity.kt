/*
 * Previews a call-show media url and adds a top bar button that hands the url to
 * ThisUtils.setShow, showing a success tip when its callback fires. Glide loads the cover at once.
 * For an .mp4 url the video is prepared behind it, and the cover is hidden only once the player is
 * ready, so it fills the wait.
 */
package com.teldarel.change.tubiao.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.base.BaseActivity
import com.teldarel.change.tubiao.util.ThisUtils
import com.teldarel.change.tubiao.view.AnyCallback
import com.teldarel.change.tubiao.view.CustomVideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

/**
 * Shows the media of the url (a video muted and looping over its .jpg cover) and sets it as the
 * call show on request.
 */
class ShowEditActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_show_edit
    }

    override fun init() {
        val url = intent.getStringExtra(mUrl)
        // With no url there is nothing to preview or set, so the screen closes before any view is
        // touched.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("编辑")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("设为来电秀", R.id.top_bar_right_text).setOnClickListener {
            ThisUtils.setShow(this, url, object : AnyCallback {
                override fun onBack() {
                    showSuccessTip(topBar, "设置成功")
                }
            })
        }
        val imageView = findViewById<ImageView>(R.id.image_view)
        // The cover is the same url with .jpg in place of .mp4. For example, a/b.mp4 loads
        // a/b.jpg, and a url without .mp4 is loaded unchanged.
        Glide.with(this).load(url.replace(".mp4", ".jpg")).into(imageView)
        if (url.endsWith(".mp4")) {
            val videoView = findViewById<CustomVideoView>(R.id.video_view)
            videoView.setVideoPath(url)
            // Muting, looping and hiding the cover all wait for the prepared callback, so the
            // cover stays up until playback can actually start.
            videoView.setOnPreparedListener {
                it.setVolume(0f, 0f)
                it.isLooping = true
                imageView.visibility = View.GONE
                videoView.start()
            }
        }
    }

    companion object {
        private const val mUrl = "url"
        private const val mType = "type"

        @JvmStatic
        fun show(context: Context, url: String, type: Int) {
            context.startActivity<ShowEditActivity>(mUrl to url, mType to type)
        }
    }
}
