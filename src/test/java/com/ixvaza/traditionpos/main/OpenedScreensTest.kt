/*
 * Opens single screens directly from an intent and checks what they show. One test waits for a
 * device list filled from the server; the other checks that the card list's title follows the
 * "type" extra and that its back icon finishes it.
 */
package com.ixvaza.traditionpos.main

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.main.ui.activity.DevicesListActivity
import com.ixvaza.traditionpos.mine.ui.activity.CardListActivity
import com.ixvaza.traditionpos.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenedScreensTest {

    /**
     * setClass fills in the component on the given intent, so callers pass only extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.id_title_bar_center_title).text.toString()

    /** The texts the list shows once its rows are laid out. */
    private fun rows(activity: Activity, expected: String): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.id_activity_text_list_view)
        // The list is measured and laid out with a fixed 1080×1920 size inside each check, because
        // rows are only created by a layout pass after the adapter has changed.
        TestServer.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            visibleTexts(list).contains(expected)
        }
        return visibleTexts(list)
    }

    @Test
    fun devicesListTheServersEntries() {
        // Only this test talks to the server, so it is started here rather than in a shared setUp.
        TestServer.start()
        val devices = rows(start(DevicesListActivity::class.java), "P2")
        // Each device yields three texts in order, so two devices give six.
        assertEquals(listOf("终端号：N86201907001", "型号：N86", "2024-03-02", "终端号：P20202001234", "型号：P2", "2024-04-15"), devices)
    }

    @Test
    fun cardListTitleFollowsItsType() {
        // With no "type" extra, the card list uses the credit-card title; "type" 2 gives the other
        // title.
        val credit = start(CardListActivity::class.java)
        assertEquals("信用卡列表", title(credit))
        credit.findViewById<View>(R.id.id_title_bar_left_icon).performClick()
        assertTrue(credit.isFinishing)
        assertEquals("磁条卡列表", title(start(CardListActivity::class.java, Intent().putExtra("type", 2))))
    }
}
