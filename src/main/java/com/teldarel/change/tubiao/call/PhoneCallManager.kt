/*
 * Process-wide singleton that stores the calls PhoneCallService reports and acts on them by id.
 * addCall keys each call by a string of its identity hash and returns that id. Callers pass the id
 * back to answer, disconnect, hold, read the number or register a listener; a null or removed id
 * makes these do nothing or give an empty string. It also checks and requests the default dialer
 * role, using RoleManager on Android 10 and later and TelecomManager before that.
 */
package com.teldarel.change.tubiao.call

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import com.teldarel.change.tubiao.App

/**
 * Default phone app role and the live calls that PhoneCallService hands over, keyed by a call id.
 */
class PhoneCallManager private constructor() {
    /**
     * Insertion order is kept, so getSubCallId returns the earliest stored call that is not the
     * given one.
     */
    private val calls = LinkedHashMap<String, Call>()
    private var mainCallId: String? = null

    private val context: Context
        get() = App.getContext()

    fun isEnableToChangeDefaultPhoneCallApp(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun isDefaultPhoneCallApp(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the role holder decides, and the package comparison below is not
            // reached.
            return context.getSystemService(RoleManager::class.java).isRoleHeld(RoleManager.ROLE_DIALER)
        }
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        // Below Android 6 this is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telecomManager.defaultDialerPackage == context.packageName
    }

    fun setDefaultPhoneCallApp(activity: Activity) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
        }
        // The user's choice returns to the activity's onActivityResult with request code 1026.
        activity.startActivityForResult(intent, REQUEST_DEFAULT_DIALER)
    }

    /**
     * The same Call object always yields the same id, so addCall and removeCall agree without
     * storing the id anywhere.
     */
    private fun idOf(call: Call): String = System.identityHashCode(call).toString()

    fun addCall(call: Call): String {
        val id = idOf(call)
        calls[id] = call
        return id
    }

    fun removeCall(call: Call) {
        calls.remove(idOf(call))
    }

    fun getCallById(id: String?): Call? = id?.let { calls[it] }

    fun getNumberByCallId(id: String?): String {
        // For a tel: handle the scheme-specific part is the number; for example, tel:10086 gives
        // 10086. A missing call, details or handle gives an empty string.
        return getCallById(id)?.details?.handle?.schemeSpecificPart ?: ""
    }

    /**
     * Another live call than the main one, or null.
     */
    fun getSubCallId(mainCallId: String?): String? = calls.keys.firstOrNull { it != mainCallId }

    fun setMainCallId(id: String) {
        mainCallId = id
    }

    fun answer(id: String?) {
        // Answers as audio only, without video.
        getCallById(id)?.answer(VideoProfile.STATE_AUDIO_ONLY)
    }

    fun disconnect(id: String?) {
        getCallById(id)?.disconnect()
    }

    fun hold(id: String?, hold: Boolean) {
        val call = getCallById(id) ?: return
        if (hold) call.hold() else call.unhold()
    }

    fun registerCallStateListener(id: String?, listener: IPhoneCallInterface) {
        // Each call to this adds a new callback and none is removed here, so registering twice
        // delivers every change twice.
        getCallById(id)?.registerCallback(object : Call.Callback() {
            override fun onStateChanged(call: Call?, state: Int) {
                listener.onCallStateChanged(call, state)
            }
        })
    }

    companion object {
        private const val REQUEST_DEFAULT_DIALER = 1026
        /**
         * Created on the first getInstance call. Kotlin's lazy is synchronized by default, so one
         * instance exists per process.
         */
        private val manager by lazy { PhoneCallManager() }

        @JvmStatic
        fun getInstance(): PhoneCallManager = manager
    }
}
