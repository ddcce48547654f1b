package com.ixvaza.traditionpos.mine.view

/**
 * Face authentication screen.
 */
interface AuthFaceView {
    /** The face photo was accepted; [result] is "1" when the user already has a merchant number. */
    fun onFaceResult(result: String)

    /** The face photo was rejected: a new one is needed. */
    fun onFaceRetry()
}
