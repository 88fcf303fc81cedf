/*
 * Shows a screen with four buttons. Each button opens PickerMediaActivity for pictures, videos or
 * audio, and the selection comes back through a PickerMediaListener callback. The callback shows a
 * tip anchored on the top bar. The first button uses the call without a count, and the others pass
 * 9, 2 and 2.
 */
package com.teldarel.change.tubiao.fragment

import androidx.activity.ComponentActivity
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.activity.PickerMediaActivity
import com.teldarel.change.tubiao.base.BaseFragment
import com.teldarel.change.tubiao.entity.MediaModel
import com.teldarel.change.tubiao.view.PickerMediaListener
import kotlinx.android.synthetic.main.fragment_blank.*

class BlankFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }

    // Each click casts mActivity to ComponentActivity, so the host must be one, or the click
    // throws a ClassCastException.
    override fun initKotlinWidget() {
        topBar.setTitle(R.string.app_name)
        btn_picker1.setOnClickListener {
            PickerMediaActivity.show(
                mActivity as ComponentActivity,
                PickerMediaActivity.typePicture,
                object : PickerMediaListener {
                    // Shows the path of the first item only, so this relies on the callback
                    // delivering a non-empty list; an empty list would throw here.
                    override fun onPicker(selectList: ArrayList<MediaModel>) {
                        showNormalTip(topBar, selectList[0].path)
                    }
                })
        }
        btn_picker2.setOnClickListener {
            PickerMediaActivity.show(
                mActivity as ComponentActivity, PickerMediaActivity.typePicture, 9,
                object : PickerMediaListener {
                    // The tip shows selectList.size, so it reports what actually came back,
                    // whatever limit was passed.
                    override fun onPicker(selectList: ArrayList<MediaModel>) {
                        showNormalTip(topBar, "选择了${selectList.size}张图片")
                    }
                })
        }
        btn_picker3.setOnClickListener {
            PickerMediaActivity.show(
                mActivity as ComponentActivity, PickerMediaActivity.typeVideo, 2,
                object : PickerMediaListener {
                    // This is the same flow as the picture buttons, but it passes typeVideo with 2
                    // as the count.
                    override fun onPicker(selectList: ArrayList<MediaModel>) {
                        showNormalTip(topBar, "选择了${selectList.size}个视频")
                    }
                })
        }
        btn_picker4.setOnClickListener {
            PickerMediaActivity.show(
                mActivity as ComponentActivity, PickerMediaActivity.typeAudio, 2,
                object : PickerMediaListener {
                    // This is the same flow again, with typeAudio and a count of 2.
                    override fun onPicker(selectList: ArrayList<MediaModel>) {
                        showNormalTip(topBar, "选择了${selectList.size}个音频")
                    }
                })
        }
    }
}
