package com.ixvaza.traditionpos.mine.view

/**
 * Credit-card screen: the send-code button during and after the SMS countdown.
 */
interface AuthCardView {
    /** [count] seconds are left before another code can be requested. */
    fun showCountdown(count: Long)

    fun resetSendCodeButton()
}
