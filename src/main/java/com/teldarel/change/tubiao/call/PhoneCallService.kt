package com.teldarel.change.tubiao.call

import android.telecom.Call
import android.telecom.InCallService
import com.teldarel.change.tubiao.activity.CallShowActivity

/**
 * Bound by the system while this app is the default phone app; a ringing call opens the call show.
 */
class PhoneCallService : InCallService() {
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        val id = PhoneCallManager.getInstance().addCall(call)
        if (call.state == Call.STATE_RINGING) {
            CallShowActivity.actionStart(this, id, true)
        }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        PhoneCallManager.getInstance().removeCall(call)
    }
}
