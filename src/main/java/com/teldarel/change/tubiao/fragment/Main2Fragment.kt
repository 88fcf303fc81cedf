/*
 * Holds two tab fragments, built with types 1 and 2, in a pager that cannot be swiped, so the
 * radio group is the only way to change tabs.
 */
package com.teldarel.change.tubiao.fragment

import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.adapter.FragmentAdapter
import com.teldarel.change.tubiao.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_main2.*

class Main2Fragment : BaseFragment() {

    override fun initKotlinWidget() {
        qvp_main2.setSwipeable(false)
        qvp_main2.adapter = FragmentAdapter(childFragmentManager, arrayListOf( Main2TabFragment(1), Main2TabFragment(2)))
        rg_main2.setOnCheckedChangeListener { _, checkedId -> when(checkedId) {
            // Passing false jumps to the page without a scroll animation.
            R.id.rb_main2_tab1 -> qvp_main2.setCurrentItem(0, false)
            R.id.rb_main2_tab2 -> qvp_main2.setCurrentItem(1, false)
        }}
    }

    override fun getLayoutId(): Int = R.layout.fragment_main2

}
