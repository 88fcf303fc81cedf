/*
 * Receives each state change that PhoneCallManager.registerCallStateListener forwards from a Call.
 */
package com.teldarel.change.tubiao.call

import android.telecom.Call

interface IPhoneCallInterface {
    fun onCallStateChanged(call: Call?, state: Int)
}
