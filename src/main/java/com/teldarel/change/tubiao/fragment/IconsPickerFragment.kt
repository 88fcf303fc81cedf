/*
 * Shows a fixed list of 24 mipmap icon ids in a four-column grid. Tapping a cell passes that
 * cell's id to IconsPickerActivity.checkImage.
 */
package com.teldarel.change.tubiao.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.activity.IconsPickerActivity
import com.teldarel.change.tubiao.adapter.IconsPickerAdapter
import com.teldarel.change.tubiao.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_icons_picker.*

// The defaults give the no-argument constructor that the system uses to recreate the fragment;
// a recreated one reaches its IconsPickerActivity through the host.
class IconsPickerFragment(
    private val type: Int = 1,
    private val activity: IconsPickerActivity? = null
) : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_icons_picker
    }

    override fun initKotlinWidget() {
        // The same list goes to the adapter and to the click handler, so a cell's position indexes
        // straight into it.
        val data = getIcons()
        val adapter = IconsPickerAdapter(data)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // Uses the activity given to the constructor if there is one. Otherwise it casts the
            // host, which throws if the host is not an IconsPickerActivity. For example, tapping
            // position 5 sends R.mipmap.pic06.
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                (activity ?: requireActivity() as IconsPickerActivity).checkImage(data[position])
            }
        })
        // Four columns with 24 icons gives six full rows.
        recycler_icons_picker.layoutManager = GridLayoutManager(context, 4)
        recycler_icons_picker.adapter = adapter
    }

    // The order of the ids here is the order of the cells in the grid.
    private fun getIcons(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.pic01, R.mipmap.pic02, R.mipmap.pic03, R.mipmap.pic04,
            R.mipmap.pic05, R.mipmap.pic06, R.mipmap.pic07, R.mipmap.pic08,
            R.mipmap.pic09, R.mipmap.pic10, R.mipmap.pic11, R.mipmap.pic12,
            R.mipmap.pic13, R.mipmap.pic14, R.mipmap.pic15, R.mipmap.pic16,
            R.mipmap.pic17, R.mipmap.pic18, R.mipmap.pic19, R.mipmap.pic20,
            R.mipmap.pic21, R.mipmap.pic22, R.mipmap.pic23, R.mipmap.pic24
        )
    }
}
