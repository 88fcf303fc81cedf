/*
 * Lets the user choose an icon and hands its file path back to the starting activity as a result.
 * When started with the "isMask" extra set, it shows a four-column grid of eight bundled mask
 * images; otherwise it shows a tab-linked pager holding one IconsPickerFragment. The toolbar's
 * gallery button asks for storage permission and, once everything is granted, opens
 * PickerMediaActivity for a single picture. Both the grid and the gallery end the same way: an
 * Intent carrying "iconPath" is set with RESULT_OK and the activity finishes.
 */
package com.teldarel.change.tubiao.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdActivity
import com.teldarel.change.tubiao.adapter.FragmentAdapter
import com.teldarel.change.tubiao.adapter.IconsPickerAdapter
import com.teldarel.change.tubiao.base.BaseFragment
import com.teldarel.change.tubiao.entity.MediaModel
import com.teldarel.change.tubiao.fragment.IconsPickerFragment
import com.teldarel.change.tubiao.util.ImageUtils
import com.teldarel.change.tubiao.view.PickerMediaListener
import kotlinx.android.synthetic.main.activity_icons_picker.*

/**
 * 选择图标
 * */

class IconsPickerActivity : AdActivity() {


    override fun getContentViewId(): Int = R.layout.activity_icons_picker

    override fun init() {
        topBar.setTitle("选择图标")
        topBar.addLeftBackImageButton().setOnClickListener{
           finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_icons_gallery,R.id.top_bar_right_image).setOnClickListener{
            getPermission()
        }

        // The caller chooses the mode; without the extra the default false selects the pager
        // branch, so the grid and the tabs are never both set up.
        if (intent.getBooleanExtra("isMask", false)){
            ll_icons_picker.visibility= View.GONE
            recycler_icons_picker.visibility= View.VISIBLE
            var iconsAdapter = IconsPickerAdapter(getData())
            // Each cell maps to the drawable id at the clicked position in the adapter's data,
            // which checkImage turns into a file.
            iconsAdapter.setOnItemClickListener { adapter, view, position ->
                var id = iconsAdapter.data[position]
                checkImage(id)
            }
            recycler_icons_picker.layoutManager= GridLayoutManager(this,4)
            recycler_icons_picker.adapter = iconsAdapter
        }else{
            // The pager gets a one-element fragment list, so the tab layout linked below shows a
            // single tab.
            var fragments = arrayListOf<BaseFragment>(
                IconsPickerFragment(1,this)
            )
            vp_icons_picker.adapter = FragmentAdapter(supportFragmentManager,fragments)
            tl_icons_picker.setupWithViewPager(vp_icons_picker)
        }
        showSecondPage_SmallBanner(bannerView)
    }

    // Fixed list of mask drawable ids in display order, so grid position 0 is ic_mask01 and
    // position 7 is ic_mask08.
    private fun getData(): ArrayList<Int> {
        return arrayListOf(R.mipmap.ic_mask01,R.mipmap.ic_mask02,R.mipmap.ic_mask03,R.mipmap.ic_mask04
        ,R.mipmap.ic_mask05,R.mipmap.ic_mask06,R.mipmap.ic_mask07,R.mipmap.ic_mask08)
    }

    private fun getPermission(){
        XXPermissions.with(mActivity)
            .permission(
                Permission.Group.STORAGE
            )
            .request(object : OnPermissionCallback {
                // Only a full grant opens the gallery; a partial grant gets the same toast as a
                // denial.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all){
                        openGallery()
                    }else{
                        Toast.makeText(
                            this@IconsPickerActivity,
                            "无法访问本地存储！", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    Toast.makeText(
                        this@IconsPickerActivity,
                        "无法访问本地存储！", Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    private fun openGallery() {
        // The three-argument show asks for exactly one picture (min 1, max 1), and the picker
        // calls back only with a non-empty list, so the first element is the chosen image.
        PickerMediaActivity.show(mActivity ,
            PickerMediaActivity.typePicture,
            object : PickerMediaListener {
                override fun onPicker(mediaList: ArrayList<MediaModel>?) {

                    var checkModel = mediaList?.get(0)
                    var resultPath:String? = null
                    if (mediaList != null && !mediaList.isNullOrEmpty() && checkModel!=null){
                        resultPath = checkModel.path
                    }
                    // The result is RESULT_OK even when resultPath stays null, so a caller reading
                    // iconPath has to cope with a missing value.
                    var intent=Intent()
                    intent.putExtra("iconPath",resultPath)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            })
    }

    // Decodes the bundled drawable into a bitmap, writes it as a PNG through ImageUtils, and
    // returns whatever path that call yields under the same iconPath key the gallery branch uses,
    // so callers treat both sources alike.
    fun checkImage(imageId: Int){
        var bitmap = BitmapFactory.decodeResource(resources,imageId)
        var path = ImageUtils.saveBitmapPNG(this,bitmap)
        var intent=Intent()
        intent.putExtra("iconPath",path)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }


}
