package com.ixvaza.traditionpos.mine.view

/**
 * Real-name authentication screen: the form and its three photos were accepted.
 */
interface AuthView {
    fun onAuthSuccess()
}
