/*
 * Shows a full-screen incoming-call screen for a call tracked by PhoneCallManager: a stored image
 * or a looping muted video as background, the caller's name and carrier/location text, and buttons
 * that reject or answer. actionStart puts the main call id and the matching sub call id into the
 * intent. Both init and onNewIntent run parseIntent and then initCall. initCall switches to the
 * sub call through checkFinish when the main call is gone, and registers a listener that leaves
 * once the call stops ringing. Every exit goes through exitApp, which finishes all activities and
 * ends the process.
 */
package com.teldarel.change.tubiao.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.ContactsContract.CommonDataKinds
import android.telecom.Call
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.teldarel.change.tubiao.App
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.base.BaseActivity
import com.teldarel.change.tubiao.call.IPhoneCallInterface
import com.teldarel.change.tubiao.call.MobileNumberUtils
import com.teldarel.change.tubiao.call.PhoneCallManager
import com.teldarel.change.tubiao.util.SharedPreferencesUtils
import com.teldarel.change.tubiao.util.ThisUtils
import com.teldarel.change.tubiao.view.CustomVideoView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import java.io.File
import java.io.Serializable
import kotlin.system.exitProcess

/**
 * 实现点击背后来电屏幕启动界面，来电后自动退出
 */
class CallShowActivity : BaseActivity() {

    companion object {
        private const val EXTRA_MAIN_CALL_ID = "extra_main_call_id"
        private const val EXTRA_SUB_CALL_ID = "extra_sub_call_id"
        private const val EXTRA_IS_FOREGROUND = "extra_is_foreground"

        /**
         * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, since Android needs a new task to
         * start an activity from outside an Activity. The sub call id is looked up here, at
         * launch, not when the screen later reads it.
         */
        fun actionStart(context: Context, mainCallId: String?, isForeground: Boolean?) {
            val intent = Intent(context, CallShowActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(EXTRA_MAIN_CALL_ID, mainCallId)
            intent.putExtra(
                EXTRA_SUB_CALL_ID,
                PhoneCallManager.getInstance().getSubCallId(mainCallId)
            )
            intent.putExtra(
                EXTRA_IS_FOREGROUND,
                isForeground as Serializable?
            )
            context.startActivity(intent)
            println("actionStart")
        }
    }

    /**
     * Stays empty until parseIntent runs, and becomes empty when the intent has no main id.
     */
    private var mMainCallId: String = ""
    private var mSubCallId: String? = null

    /**
     * Every change of mMainCallId goes through here, so the local id and the manager's main call
     * id stay in step.
     */
    private fun setMMainCallId(id: String) {
        mMainCallId = id
        PhoneCallManager.getInstance().setMainCallId(mMainCallId)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_call_show
    }

    override fun init() {
        println("CallShow: init")

        //获取MainCallId,subCallId
        parseIntent(intent)
        initCall()

        // Rejecting and answering both end the process straight after the call action.
        findViewById<QMUIAlphaTextView>(R.id.qtv_preview1).setOnClickListener {
            PhoneCallManager.getInstance().disconnect(mMainCallId)
            exitApp()
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_preview2).setOnClickListener {
            PhoneCallManager.getInstance().answer(mMainCallId)
            exitApp()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntent(intent)
        initCall()
    }

    //获取mainCallId
    private fun parseIntent(intent: Intent?) {
        // A null intent leaves both ids as they were.
        if (intent != null) {
            setMMainCallId(intent.getStringExtra(EXTRA_MAIN_CALL_ID) ?: "")
            mSubCallId = intent.getStringExtra(EXTRA_SUB_CALL_ID)
        }
    }

    private fun initCall() {
        // If there is no call for the main id, checkFinish may switch to the sub call and re-enter
        // this method.
        if (null == PhoneCallManager.getInstance().getCallById(mMainCallId)) {
            //无呼叫电话
            checkFinish()
            return
        }

        // When the main and sub ids are equal, no background is loaded, no listener is registered
        // and no caller text is shown.
        if (mMainCallId == mSubCallId) {
            return
        }

        //获取动态来电屏幕
        val sharedPreferencesUtils =  SharedPreferencesUtils(this, ThisUtils.SP_SHOW)
        val showPath = sharedPreferencesUtils.getValue(ThisUtils.SP_SHOW_PATH, "")

        //初始化背景
        initShow(showPath)

        //恢复通话并监听通话状态
        val callManager = PhoneCallManager.getInstance()
        callManager.hold(mMainCallId, false)
        callManager.registerCallStateListener(mMainCallId, mCallStateListener)

        //号码归属地
        val number = callManager.getNumberByCallId(mMainCallId)
        // The contact lookup runs on a background thread, so tv_name can fill in after tv_address.
        findContact(number)
        val addressView = findViewById<TextView>(R.id.tv_address)
        addressView.text =
            MobileNumberUtils.getCarrier(number) + " " + MobileNumberUtils.getGeo(number)
    }

    private fun initShow(showPath: String) {
        if (showPath.isEmpty()) {
            return
        }

        // For a remote .mp4, the poster URL is made by swapping ".mp4" for ".jpg", e.g. "a/b.mp4"
        // becomes "a/b.jpg". Every occurrence of ".mp4" is swapped.
        if (showPath.startsWith("http")){
            if (showPath.endsWith(".mp4")){
                Glide.with(this).load(showPath.replace(".mp4",".jpg")).into(findViewById<ImageView>(R.id.image_view))
                loadVideo(showPath)
            }else{
                Glide.with(this).load(showPath).into(findViewById<ImageView>(R.id.image_view))
            }
        }else{
            val file = File(showPath)
            if (file.exists()) {
                Glide.with(this).load(showPath).into(findViewById<ImageView>(R.id.image_view))
                // A local path such as "clip.mp4" gives the extension "mp4" and the MIME type
                // "video/mp4", so the video is loaded over the still image.
                val extension = MimeTypeMap.getFileExtensionFromUrl(showPath)
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                if (mimeType?.contains("video") == true) {
                    loadVideo(showPath)
                }
            }
        }

    }

    private fun loadVideo(showPath: String) {
        try {
            findViewById<CustomVideoView>(R.id.video_view).setVideoPath(showPath)
            // The image stays in view until the video is prepared, so there is no blank gap while
            // it loads.
            findViewById<CustomVideoView>(R.id.video_view).setOnPreparedListener { mediaPlayer ->

                // 设置视频无声
                mediaPlayer.setVolume(0f, 0f)

                findViewById<ImageView>(R.id.image_view).visibility = View.GONE // 隐藏图片视图
                findViewById<CustomVideoView>(R.id.video_view).start()
            }
            // Seeking to zero and restarting on completion keeps the video looping without end.
            findViewById<CustomVideoView>(R.id.video_view).setOnCompletionListener {
                findViewById<CustomVideoView>(R.id.video_view).seekTo(0)
                findViewById<CustomVideoView>(R.id.video_view).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val mCallStateListener = object : IPhoneCallInterface {
        override fun onCallStateChanged(call: Call?, state: Int) {
            println("onCallStateChaned: $mMainCallId, $mSubCallId state = $state")
            // Any state other than ringing, such as answered or disconnected, closes everything.
            if (state != Call.STATE_RINGING) {
                // 不再响铃，关闭界面
                exitApp()
            }
        }
    }

    private fun checkFinish() {
        if (mSubCallId != null) {
            // 主通话已经断开，但是还存在其他的通话，我们重新绑定一个主通话
            setMMainCallId(mSubCallId!!)
            // The sub id is cleared before initCall runs again, so at most one fallback happens.
            // If that call is also gone, checkFinish reaches exitApp.
            mSubCallId = null
            initCall()
        } else {
            // 没有可用的通话，关闭界面
            exitApp()
        }
    }

    private fun findContact(number: String) {
        // Without READ_CONTACTS, tv_name keeps whatever text the layout gives it.
        if (!XXPermissions.isGranted(this,Permission.READ_CONTACTS)) {
            return
        }
        var name: String? = number
        Thread {
            val projection = arrayOf(CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER)
            // The query matches a stored number with its spaces removed or with its hyphens
            // removed, not both. "138 0013 8000" matches "13800138000", but "138-0013 8000" does
            // not.
            val cursor = contentResolver.query(
                CommonDataKinds.Phone.CONTENT_URI,
                projection,
                "REPLACE(${CommonDataKinds.Phone.NUMBER}, ?, ?)=? or REPLACE(${CommonDataKinds.Phone.NUMBER}, ?, ?)=?",
                arrayOf(" ", "", number, "-", "", number),
                null
            )
            if (cursor != null) {
                // Only the first match is used. With no match, name stays the raw number.
                if (cursor.moveToFirst()) {
                    name =
                        cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME))
                }
                cursor.close()
            }
            // The view is updated only on the UI thread.
            runOnUiThread {
                findViewById<TextView>(R.id.tv_name).text = name
            }
        }.start()
    }

    private fun exitApp() {
        println("CallShow: exitApp")
        App.getContext().finishAllActivities()
        // exitProcess runs after killProcess, in case the process is still alive at that point.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun onStop() {
        // Leaving the screen, for example through the home button or another activity covering it,
        // ends the whole process.
        super.onStop()
        exitApp()
    }
}
