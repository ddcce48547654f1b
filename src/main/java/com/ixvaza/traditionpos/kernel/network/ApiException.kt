package com.ixvaza.traditionpos.kernel.network

/**
 * A reply whose code is not the back end's success code; the message is the server's msg.
 */
class ApiException(msg: String?) : RuntimeException(msg)
