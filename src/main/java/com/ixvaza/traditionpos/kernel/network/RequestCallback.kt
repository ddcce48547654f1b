package com.ixvaza.traditionpos.kernel.network

/**
 * Answer of a helper's request: the parsed reply, or null when the call failed.
 */
interface RequestCallback {
    fun onResult(result: Any?)
}
