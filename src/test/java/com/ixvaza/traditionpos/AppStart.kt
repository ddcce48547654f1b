package com.ixvaza.traditionpos

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.ixvaza.traditionpos.component.common.NetConfig
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.main.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in its host as the manifest names it (Appli, then the launcher MainActivity)
 * against the stand-in server already running on this machine, prints what the screen shows and
 * writes the window to target/app-start.png. Run by the README's start command only (its name
 * does not match surefire's test patterns).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun show() {
        AppSettings.setEnvironment(NetConfig.Environment.LOCAL)
        NetConfig.setEnvironment(NetConfig.Environment.LOCAL)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val window = activity.window.decorView
        println("Screen: " + visibleTexts(window).joinToString(" | "))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog: " + visibleTexts(it.window!!.decorView).joinToString(" | "))
        }
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window picture: " + png.absolutePath)
    }
}
