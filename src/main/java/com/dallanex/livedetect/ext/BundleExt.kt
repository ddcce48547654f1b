/*
 * Chainable Bundle put helpers that return the same Bundle after writing.
 */
package com.dallanex.livedetect.ext

import android.os.Bundle

fun Bundle.putBool(key: String, value: Boolean): Bundle = apply { putBoolean(key, value) }

fun Bundle.putStr(key: String, value: String): Bundle = apply { putString(key, value) }
