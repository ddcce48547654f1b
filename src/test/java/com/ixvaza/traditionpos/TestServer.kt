package com.ixvaza.traditionpos

import android.os.Looper
import com.ixvaza.backend.StandInServer
import com.ixvaza.traditionpos.component.common.NetConfig
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import org.robolectric.Shadows.shadowOf
import java.net.BindException

/**
 * Runs the stand-in back end inside the test JVM on the LOCAL environment's port (8080) and points
 * the app at it.
 */
object TestServer {

    /** Starts the server once (seed state) and selects the LOCAL environment. */
    @JvmStatic
    fun start() {
        try {
            StandInServer.start(8080)
        } catch (e: BindException) {
            // already served, e.g. by a copy loaded in another Robolectric sandbox
        }
        AppSettings.setEnvironment(NetConfig.Environment.LOCAL)
        NetConfig.setEnvironment(NetConfig.Environment.LOCAL)
    }

    /** Restarts the server from the seed state. */
    @JvmStatic
    fun reset() {
        StandInServer.stop()
        start()
    }

    /** Runs the main looper (where replies are delivered) until the condition holds or time runs out. */
    @JvmStatic
    @JvmOverloads
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return condition()
    }
}
