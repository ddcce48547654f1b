package com.ixvaza.traditionpos.mine.view

/**
 * Receives the credit-card authentication result ("0" or "1", see the back end).
 */
interface AuthCardResultView {
    fun onSubmitResult(result: String?) {}
}
