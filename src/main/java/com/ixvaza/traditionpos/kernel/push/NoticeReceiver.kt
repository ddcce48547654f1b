package com.ixvaza.traditionpos.kernel.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.ixvaza.traditionpos.component.util.RxStorage

/**
 * Takes the push service's custom messages (the opening notice) and publishes their text under
 * RxStorage key "opening_notice_success", where MainActivity shows it; an empty text means the
 * audit passed.
 */
class NoticeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
            RxStorage.getInstance().put("opening_notice_success", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE) ?: "")
        }
    }
}
