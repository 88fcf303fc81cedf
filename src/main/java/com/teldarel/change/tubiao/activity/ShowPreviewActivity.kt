/*
 * Previews an image or an .mp4 file whose path comes from the intent. For video, a poster image
 * covers the VideoView until it is prepared, and the clip then loops. Pausing the activity shows
 * the poster again and pauses playback. Both buttons close the screen.
 */
package com.teldarel.change.tubiao.activity

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_call_show.*
import org.jetbrains.anko.startActivity

class ShowPreviewActivity : BaseActivity() {
    private var isPause = false
    override fun init() {
        val path = intent.getStringExtra(paramsPath)
        // A null or empty path closes the screen before any view setup.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        if (path.endsWith(".mp4")) {
            Glide.with(this)
                .load(path.replace(".mp4", ".jpg"))
                .into(image_view)
            video_view.setVideoPath(path)
            video_view.setOnPreparedListener {
                image_view.visibility = View.GONE
                video_view.start()
            }
            video_view.setOnCompletionListener {
                // Seeking to the start and restarting makes the clip loop.
                video_view.seekTo(0)
                video_view.start()
            }
        } else {
            Glide.with(this)
                .load(path)
                .into(image_view)
        }
        qtv_preview1.setOnClickListener {
            finish()
        }
        qtv_preview2.setOnClickListener {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
        // The poster hides the paused frame and is hidden again only by the prepared listener.
        image_view.visibility = View.VISIBLE
        if (video_view.isPlaying) {
            video_view.pause()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_call_show
    }


    companion object {
        private const val paramsPath = "paramsPath"

        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<ShowPreviewActivity>(paramsPath to path)
        }
    }
}
