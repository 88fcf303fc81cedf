/*
 * Shows a help screen whose top bar reads "应用成功" when started with isApply set to true and "帮助"
 * otherwise; the back button closes it.
 */
package com.teldarel.change.tubiao.activity

import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class ThemeGuidanceActivity : BaseActivity() {
    override fun init() {
        // A missing isApply extra counts as false.
        if (intent.getBooleanExtra("isApply",false)) {
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("应用成功")
        }else{
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("帮助")
        }

        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_theme_guidance
    }

}
