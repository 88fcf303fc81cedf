/*
 * Shows the device's pictures, videos or audio in a selectable grid and returns the chosen items
 * to the caller. A caller uses the static show overloads, which put type, min and max into an
 * Intent and start this activity through a one-off activity-result registration whose callback
 * forwards a non-empty result list to the PickerMediaListener. In init the extras set the title,
 * the selection cap and which MediaUtils loader runs once storage permission is granted; each
 * loader fills the adapter and updates the empty view. The confirm button checks the selection
 * count against min before packing adapter.checkModels into the result.
 */
package com.teldarel.change.tubiao.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdActivity
import com.teldarel.change.tubiao.adapter.PickerMediaAdapter
import com.teldarel.change.tubiao.entity.MediaModel
import com.teldarel.change.tubiao.util.MediaUtils
import com.teldarel.change.tubiao.view.PickerMediaListener
import kotlinx.android.synthetic.main.activity_picker_media.*
import java.io.Serializable

/**
 * 选择相册媒体
 * */

class PickerMediaActivity : AdActivity() {

    /**
     * The type constants are shared with callers; the private keys name the Intent extras that
     * show writes and init reads, and pickerMedia also keys the returned list.
     */
    companion object{
        const val typePicture = 1
        const val typeVideo = 2
        const val typeAudio = 3
        private const val pickerMedia = "pickerMedia"
        private const val paramsType = "type"
        private const val paramsMin = "min"
        private const val paramsMax = "max"

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, listener: PickerMediaListener?){
            // Defaults to exactly one item: min 1 and max 1.
            show(context, type, 1, 1, listener)
        }

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, max: Int, listener: PickerMediaListener?){
            // Caps the selection at max while still requiring at least one; e.g. max 9 allows 1 to
            // 9 items.
            show(context, type, 1, max, listener)
        }

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int,min: Int, max: Int, listener: PickerMediaListener?){
            // A null caller is ignored silently, and the listener is then never called.
            if (context == null) return
            var intent = Intent(context, PickerMediaActivity::class.java)
            intent.putExtra(paramsType,type)
            intent.putExtra(paramsMax,max)
            intent.putExtra(paramsMin,min)
            // 打开选择页面，选中结果非空时回调给监听者
            // Registered without a LifecycleOwner: callers are already started; unregistered on the result.
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The launcher is declared lateinit first because the callback below refers to it; the
            // nanoTime suffix gives each call its own registry key so a new launch does not reuse
            // the key of an earlier one.
            launcher = context.activityResultRegistry.register("$pickerMedia${System.nanoTime()}", ActivityResultContracts.StartActivityForResult())
            {
                result ->
                launcher.unregister()
                // A cancelled result, a missing Intent, or a null or empty list ends here without
                // a callback, so the listener only ever sees non-empty selections.
                if (result.resultCode == Activity.RESULT_OK &&
                    result.data != null) {

                    var pickerMedia = result.data?.getParcelableArrayListExtra<MediaModel>(pickerMedia)
                    if (pickerMedia != null &&
                        !pickerMedia.isNullOrEmpty()){
                        listener?.onPicker(pickerMedia)
                    }
                }
            }
            launcher.launch(intent)
        }
    }
    /**
     * Fallback values used when the starting Intent lacks the matching extra.
     */
    private var type = typePicture
    private var min = 1
    private var max = 1

    override fun getContentViewId(): Int = R.layout.activity_picker_media

    private lateinit var adapter:PickerMediaAdapter
    private lateinit var title:String
    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener{
            finish()
        }
        topBar.addRightTextButton("确定",R.id.top_bar_right_text).setOnClickListener{
            nextStep()
        }
        // The local type shadows the field and defaults to it; copying it back lets
        // turnSystemPermissionBack choose a loader later.
        var type = intent.getIntExtra(paramsType,type)
        this.type = type
        // Any value other than typePicture or typeVideo is labelled as audio.
        title = when(type){
            typePicture -> "图片"
            typeVideo -> "视频"
            else -> "音频"
        }
        topBar.setTitle("选择$title")
        max = intent.getIntExtra(paramsMax,max)
        min = intent.getIntExtra(paramsMin,min)
        // max goes to the adapter, which calls maxPickerPrompt when the user tries to go past it;
        // e.g. max 9 for pictures shows 最多9张图片.
        adapter = PickerMediaAdapter(arrayListOf(),max)
        adapter.setListener(object : PickerMediaAdapter.Listener{
            override fun maxPickerPrompt() {
                showNormalTip(topBar, "最多$max${if (type == typePicture) "张" else "个"}${title}")
            }
        })

        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Storage access is requested on every init; only a full grant loads media, and here any
        // unknown type loads audio.
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all){
                        when(type){
                            typePicture -> loadPic()
                            typeVideo -> loadVideo()
                            else -> loadAudio()
                        }
                    }else{
                        //未授予全部权限，进行提示
                        noPermission()
                    }
                }
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    noPermission()
                }
            })
        showSecondPage_SmallBanner(bannerView)
    }

    private fun noPermission(){
        // The action button opens the system permission page for this permission; loading resumes
        // only through turnSystemPermissionBack.
        empty_picker_media.show(false, "未授予访问存储权限，无法访问本地$title！", "","去授权", object : View.OnClickListener{
            override fun onClick(v: View?) {
                XXPermissions.startPermissionActivity(this@PickerMediaActivity, Permission.MANAGE_EXTERNAL_STORAGE)
            }
        })
    }

    /**
     * Runs after the return from the permission page: if access is now granted it shows a loading
     * message and reloads, and unlike init an unknown type falls back to pictures here. Without a
     * grant the no-permission message stays.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this,Permission.MANAGE_EXTERNAL_STORAGE)){
            empty_picker_media.show(true, "正在加载...", null, null, null)

            when(type){
                typeVideo -> loadVideo()
                typeAudio -> loadAudio()
                else -> loadPic()
            }
        }
    }

    /**
     * Each loader replaces the adapter's whole list with the callback's result, then updates the
     * empty state.
     */
    private fun loadPic(){
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback{
            override fun callback(pictures: ArrayList<MediaModel>) {
                adapter.setNewInstance(pictures)
                isEmpty()
            }
        })
    }

    private fun loadVideo(){
        MediaUtils.loadVideos(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(videos: ArrayList<MediaModel>) {
                adapter.setNewInstance(videos)
                isEmpty()
            }
        })
    }

    private fun loadAudio(){
        MediaUtils.loadAudios(this, object : MediaUtils.LoadMediaCallback{
            override fun callback(audios: ArrayList<MediaModel>) {
                adapter.setNewInstance(audios)
                isEmpty()
            }
        })
    }

    /**
     * Uses the adapter's item count after a load: with items the empty view is hidden and the grid
     * shown, with none the empty view reads 暂无 plus the media title.
     */
    private fun isEmpty(){
        if (adapter.itemCount > 0){
            empty_picker_media.hide()
            recycler_picker_media.visibility = View.VISIBLE
        }else{
            empty_picker_media.show(false, "暂无$title", null, null, null)
        }
    }

    private fun nextStep(){
        // An empty selection is checked first so it gets the plain prompt rather than the minimum
        // message.
        if (adapter.checkModels.isEmpty()){
            showNormalTip(topBar, "请选择${title}")
            return
        }

        // e.g. min 2 with one picture checked shows 最少2张图片 and keeps the page open.
        if (adapter.checkModels.size < min){
            showNormalTip(topBar, "最少$min${if (type == typePicture) "张" else "个"}${title}")
            return
        }

        var intent=Intent()
        // The checked models go back under the pickerMedia key, which the callback registered in
        // show reads as the result list.
        intent.putExtra(pickerMedia, adapter.checkModels as Serializable)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
