package com.ixvaza.traditionpos.component.util

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous one was at least [MIN_INTERVAL] ms ago.
 */
abstract class SingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now
            onSingleClick(v)
        }
    }

    companion object {
        const val MIN_INTERVAL = 1000L
    }
}
