/*
 * Checks that the app starts through its manifest. The application object must be Appli,
 * MainActivity must show the bottom bar labels and a visible home fragment, and the home tab's top
 * row must sit just below a translucent status bar. visibleTexts, shared by the other tests,
 * collects the texts a user can actually see under a view.
 */
package com.ixvaza.traditionpos

import android.graphics.Insets
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import com.ixvaza.traditionpos.kernel.Appli
import com.ixvaza.traditionpos.main.ui.MainActivity
import com.ixvaza.traditionpos.main.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The texts of the visible TextViews under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    // isShown is false when the view or any ancestor is hidden, so a hidden subtree adds nothing.
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    // Children are walked in index order, depth first, which gives the texts in layout order.
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsThroughTheManifestWithBottomBarAndHomeTab() {
        TestServer.start()
        assertTrue(RuntimeEnvironment.getApplication() is Appli)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val texts = visibleTexts(activity.findViewById(R.id.id_activity_main_bottom_navigation))
        // texts.toString() is the failure message, so a miss prints every label that was found.
        assertTrue(texts.toString(), texts.containsAll(listOf("首页", "交易查询", "我的")))
        val home = activity.supportFragmentManager.findFragmentByTag("fragment:main")
        assertTrue(home is HomeFragment && home.isVisible)

        // the status bar is translucent: a phone's 60 px bar still leaves the home tab's top row below it
        activity.window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0)).build())
        shadowOf(Looper.getMainLooper()).idle()
        val top = IntArray(2).also { activity.findViewById<View>(R.id.id_fragment_home_sign_in).getLocationInWindow(it) }
        // Index 1 is the y coordinate: 60 means the row starts exactly where the 60 px inset ends.
        assertEquals(60, top[1])
    }
}
