// Stand-in for ShortcutCore, which no registry here serves: pins a launcher shortcut, or updates the pinned
// one with the same id, through androidx ShortcutManagerCompat.
package com.muugi.shortcut.core

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

class Shortcut private constructor() {
    interface Callback {
        fun onAsyncCreate(id: String, label: String)
    }

    private val callbacks = LinkedHashSet<Callback>()

    fun addShortcutCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeShortcutCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    fun requestPinShortcut(context: Context, info: ShortcutInfoCompat, action: ShortcutAction) {
        // check: the launcher's install-shortcut permission as PackageManager reports it (granted 0, denied -1).
        val check = ContextCompat.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT")
        val executor = Executor { requestPinShortcut(context, info, action) }
        if (Build.VERSION.SDK_INT >= 25 &&
            context.getSystemService(ShortcutManager::class.java)?.pinnedShortcuts?.any { it.id == info.id } == true) {
            ShortcutManagerCompat.updateShortcuts(context, listOf(info))
            action.onUpdateAction(true)
        } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            val requested = ShortcutManagerCompat.requestPinShortcut(context, info, null)
            action.onCreateAction(requested, check, executor)
            if (requested) callbacks.forEach { it.onAsyncCreate(info.id, info.shortLabel.toString()) }
        } else {
            action.showPermissionDialog(context, check, executor)
        }
    }

    companion object {
        private val instance = Shortcut()

        @JvmStatic
        fun getSingleInstance(): Shortcut = instance
    }
}

abstract class ShortcutAction {
    abstract fun onCreateAction(requestPinShortcut: Boolean, check: Int, executor: Executor)
    abstract fun onUpdateAction(updatePinShortcut: Boolean)
    abstract fun showPermissionDialog(context: Context, check: Int, executor: Executor)
}

// Runs the pin request again, e.g. after the user has granted the launcher permission.
class Executor(private val retry: () -> Unit) {
    fun execute() = retry()
}

fun ShortcutInfoCompat.Builder.setIcon(resId: Int, context: Context): ShortcutInfoCompat.Builder =
    setIcon(IconCompat.createWithResource(context, resId))

fun ShortcutInfoCompat.Builder.setIntent(intent: Intent, action: String): ShortcutInfoCompat.Builder =
    setIntent(intent.setAction(action))
