/*
 * Lets the user pin a home-screen shortcut that shows a chosen icon resource under a typed name,
 * and records it as an IconModel row in LitePal. The icon id arrives in the launching intent, and
 * tapping yyname opens IconsActivity, whose result replaces model. On the create button, the typed
 * name is looked up to reuse an existing uid and row id or to take the next uid. pinShortcut then
 * builds a shortcut keyed by that uid and hands it to the shared Shortcut instance. That instance
 * reports back through action, which saves or updates the row, and through callback, which shows a
 * toast.
 */
package com.teldarel.change.tubiao.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.pm.ShortcutInfoCompat
import com.hjq.permissions.XXPermissions
import com.teldarel.change.tubiao.R
import com.teldarel.change.tubiao.ad.AdActivity
import com.teldarel.change.tubiao.entity.IconModel
import com.muugi.shortcut.core.Executor
import com.muugi.shortcut.core.Shortcut
import com.muugi.shortcut.core.ShortcutAction
import com.muugi.shortcut.core.setIcon
import com.muugi.shortcut.core.setIntent
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.litepal.LitePal

class ThActivity : AdActivity() {
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the shortcut being built; it is replaced by a pick from IconsActivity, and its name is
     * overwritten from the EditText at click time.
     */
    var model = IconModel()

    /**
     * Drawable resource id used for both the preview image and the shortcut icon.
     */
    var icon = R.mipmap.icon_jx01

    private val launcherCallback = ActivityResultCallback<ActivityResult> {

        if (it.resultCode == Activity.RESULT_OK && it.data!= null) {
            // A missing extra or a cancelled pick leaves the current model untouched.
            val parcelableExtra: IconModel? = it.data!!.getParcelableExtra("icon")
            if (parcelableExtra != null) {
                findViewById<TextView>(R.id.yyname).text = parcelableExtra.title
                model = parcelableExtra
            }

        }

        // Registers the toast callback with the shared Shortcut instance; onDestroy removes it
        // again.
        Shortcut.getSingleInstance().addShortcutCallback(callback)

    }


    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("开始替换")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        // The "path" extra carries a resource id, not a file path, and falls back to icon_jx01.
        icon = intent.getIntExtra("path", R.mipmap.icon_jx01)
        findViewById<ImageView>(R.id.iv).setImageResource(icon)

        findViewById<QMUIAlphaImageButton>(R.id.qib1).setOnClickListener {
            model.name = findViewById<EditText>(R.id.name).text.toString()

            val savedModel =
                LitePal.where("name = ?", model.name).findFirst(IconModel::class.java)

            // A saved row with the same name lends its uid and id, so the shortcut id stays the
            // same and onUpdateAction can update that row in place.
            if (savedModel != null) {
                model.uid = savedModel.uid
                model.id = savedModel.id
            } else {
                val max =
                    LitePal.max(IconModel::class.java, "uid", Integer.TYPE)
                // For example, if the largest saved uid is 4, the new model gets uid 5 and the
                // shortcut id "5".
                model.uid = max + 1

            }

            pinShortcut()

        }
        // Registered in init so resultLauncher is initialized before the yyname listener below can
        // use it.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            launcherCallback
        )
        findViewById<TextView>(R.id.yyname).setOnClickListener {
            resultLauncher.launch(Intent(this, IconsActivity::class.java))
        }

        findViewById<TextView>(R.id.tv4).setOnClickListener {
            // Opens the permission settings screen for INSTALL_SHORTCUT, for launchers that
            // require it before pinning.
            XXPermissions.startPermissionActivity(
                mActivity,
                Manifest.permission.INSTALL_SHORTCUT
            )
        }
        showSecondPage_SmallBanner(findViewById<FrameLayout>(R.id.bannerView))
    }

    private val callback: Shortcut.Callback by lazy {
        object : Shortcut.Callback {
            override fun onAsyncCreate(id: String, label: String) {
                // These launchers show their own confirmation
                if (android.os.Build.MANUFACTURER.equals(
                        "huawei",
                        ignoreCase = true
                    ) || android.os.Build.MANUFACTURER.equals("samsung", ignoreCase = true)
                ) {
                    Log.d("TAG", "onAsyncCreate: 系统会提示")
                } else {

                    Toast.makeText(
                        this@ThActivity,
                        "创建成功", Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
    }
    private val action: ShortcutAction by lazy {
        object : ShortcutAction() {

            override fun onCreateAction(requestPinShortcut: Boolean, check: Int, executor: Executor) {


                // Inserts the model as a new row when the library reports a new shortcut.
                model.save()
            }

            override fun onUpdateAction(updatePinShortcut: Boolean) {

                // Updates the row whose id was copied from the matching saved record.
                model.update(model.id.toLong())

                Toast.makeText(
                    this@ThActivity,
                    "更新成功", Toast.LENGTH_SHORT
                ).show()


            }

            /**
             * Left empty, so no permission dialog is shown from here.
             */
            override fun showPermissionDialog(
                context: Context,
                check: Int,
                executor: Executor
            ) {

            }
        }

    }


    // Pins a launcher shortcut for the current model, opening TransparentActivity
    private fun pinShortcut() {

        val builder =
            ShortcutInfoCompat.Builder(this, model.uid.toString())
        builder.setShortLabel(model.name)
        builder.setAlwaysBadged()
        builder.setIcon(
            icon,
            this
        )

        val shortcutIntent =
            Intent(this, TransparentActivity::class.java)
        // The name, uid and an isShortcut flag travel with the intent that TransparentActivity is
        // started with.
        shortcutIntent.putExtra("name", model.name)
        shortcutIntent.putExtra("id", model.uid.toString())
        shortcutIntent.putExtra("isShortcut", true)
        builder.setIntent(shortcutIntent, Intent.ACTION_VIEW)

        Shortcut.getSingleInstance()
            .requestPinShortcut(
                this,
                builder.build(),
                action = action
            )
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_th
    }

    override fun onDestroy() {
        super.onDestroy()
        // The singleton outlives this screen, so its callback is taken off with it.
        Shortcut.getSingleInstance().removeShortcutCallback(callback)
    }
}
