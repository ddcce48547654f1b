package a.b.a.e

import android.util.Log

/**
 * The liveness library's log: messages reach the console only when both switches are on.
 */
object LogUtils {
    private var logEnabled = false
    private var consoleEnabled = false

    @JvmStatic
    fun getConfig(): Config = Config

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (logEnabled && consoleEnabled) Log.i(tag, msg)
    }

    object Config {
        fun setLogEnabled(enabled: Boolean): Config = apply { logEnabled = enabled }

        fun setConsoleEnabled(enabled: Boolean): Config = apply { consoleEnabled = enabled }
    }
}
