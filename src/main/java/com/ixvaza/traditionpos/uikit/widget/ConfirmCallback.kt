/*
 * Callback with one method for confirming and one for cancelling.
 */
package com.ixvaza.traditionpos.uikit.widget

interface ConfirmCallback {
    fun onConfirm()

    fun onCancel()
}
