/*
 * Drives the life-service screens against the server. It covers the coupon list with its
 * next-batch button, the coupon details that receive or transfer, the MCC list with search,
 * pull-to-refresh and pick, and the life fragment's menu. setUp starts the server without any
 * reset, so server changes made earlier in a test are seen later in it. rows waits for the
 * expected texts after layout, so a slow reply is not mistaken for a wrong one.
 */
package com.ixvaza.traditionpos.life

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.component.util.RxStorage
import com.ixvaza.traditionpos.life.adapter.LifeListAdapter
import com.ixvaza.traditionpos.life.adapter.LifeMccListAdapter
import com.ixvaza.traditionpos.life.repository.bean.LifeListChild
import com.ixvaza.traditionpos.life.repository.bean.LifeMccList
import com.ixvaza.traditionpos.life.ui.activity.LifeChildActivity
import com.ixvaza.traditionpos.life.ui.activity.LifeChildDetailsActivity
import com.ixvaza.traditionpos.life.ui.activity.LifeMccListActivity
import com.ixvaza.traditionpos.life.ui.fragment.LifeFragment
import com.ixvaza.traditionpos.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LifeScreensTest {

    @Before
    fun setUp() = TestServer.start()

    /**
     * Extras are applied to a new Intent that is handed to the screen when it is created.
     */
    private fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit): T =
            Robolectric.buildActivity(cls, Intent().apply(extras)).setup().get()

    private fun rows(list: RecyclerView, expected: List<String>): List<String> {
        // The wait ends once layout has settled and the texts match. The texts are returned either
        // way, so a timeout shows up as an assertEquals difference.
        TestServer.idleUntil { !list.isLayoutRequested && visibleTexts(list) == expected }
        return visibleTexts(list)
    }

    private fun coupons(): List<String> {
        val activity = start(LifeChildActivity::class.java) { putExtra("fineClass", "生活服务") }
        val list = activity.findViewById<RecyclerView>(R.id.id_activity_life_child_recler_view)
        // Only the first settled, non-empty list is needed. Callers read the count text at index
        // 1.
        TestServer.idleUntil { !list.isLayoutRequested && visibleTexts(list).isNotEmpty() }
        return visibleTexts(list)
    }

    @Test
    fun couponListNextBatchAndEmptyPageRewind() {
        // Each coupon gives three texts (name, received count and validity), so the first page
        // below holds two coupons.
        val activity = start(LifeChildActivity::class.java) { putExtra("fineClass", "餐饮美食") }
        val list = activity.findViewById<RecyclerView>(R.id.id_activity_life_child_recler_view)
        val first = listOf("满50减10元", "已领取：12", "有效期：2024-12-31前有效", "饮品第二杯半价", "已领取：30", "有效期：2024-09-30前有效")
        assertEquals(first, rows(list, first))
        val more = activity.findViewById<View>(R.id.id_title_bar_right_text)
        // The title bar's right text acts as the next-batch button.
        assertEquals("换一批", visibleTexts(more).single())
        val second = listOf("早餐8折", "已领取：5", "有效期：2024-08-31前有效")
        // The second batch replaces the first rather than being appended to it.
        more.performClick()
        assertEquals(second, rows(list, second))
        // page 2 is empty: the rows stay and the next tap asks for page 1 again
        more.performClick()
        // The empty page only brings a toast; the rows are left as they were.
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "没有更多了" }
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
        assertEquals(second, visibleTexts(list))
        (list.adapter as LifeListAdapter).setData(emptyList())
        more.performClick()
        assertEquals(second, rows(list, second))
        // a tap opens the details with the coupon and the receive type
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LifeChildDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("B003", (next.getSerializableExtra("lifeChild") as LifeListChild).bid)
        assertEquals(0, next.getIntExtra("operateType", -1))
    }

    @Test
    fun receiveAndTransferReachTheServer() {
        // The same object is passed in both rounds, so the details screen shows the count 3 each
        // time.
        val coupon = LifeListChild().apply { bid = "B005"; name = "洗衣9折"; recipientsCounts = "3"; validityRemark = "2024-12-31前有效" }
        for ((type, text, counts) in listOf(Triple(0, "领取", "已领取：4"), Triple(1, "转出", "已领取：3"))) {
            val activity = start(LifeChildDetailsActivity::class.java) { putExtra("lifeChild", coupon); putExtra("operateType", type) }
            val button = activity.findViewById<View>(R.id.id_activity_life_child_details_button)
            assertEquals(listOf("卡券详情", "洗衣9折", "已领取：3", "有效期：2024-12-31前有效", text), visibleTexts(activity.window.decorView))
            button.performClick()
            // Waiting on isFinishing covers the round trip to the server.
            assertTrue(TestServer.idleUntil { activity.isFinishing })
            assertEquals(if (type == 0) "领取成功" else "转出成功", ShadowToast.getTextOfLatestToast())
            // blockingFirst returns the first value observe gives for refresh_life, which must be
            // true after success.
            assertEquals(true, RxStorage.getInstance().observe("refresh_life", Boolean::class.javaObjectType).blockingFirst())
            // The server keeps the change: receiving raises that list's first count from 3 to 4,
            // and the transfer round brings it back to 3.
            assertEquals(counts, coupons()[1])
        }
    }

    private fun search(activity: LifeMccListActivity, key: String) {
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would, without a real input method.
        activity.findViewById<EditText>(R.id.id_activity_search_key_content).apply { setText(key); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
    }

    @Test
    fun mccListLoadsFiltersReloadsAndReturnsThePick() {
        val activity = start(LifeMccListActivity::class.java) { putExtra("fineClass", "餐饮美食") }
        val list = activity.findViewById<RecyclerView>(R.id.id_activity_mcc_list_recycler_view)
        val all = listOf("餐厅、订餐服务", "快餐店")
        assertEquals(all, rows(list, all))
        search(activity, "快餐")
        assertEquals(listOf("快餐店"), rows(list, listOf("快餐店")))
        // An empty key shows the whole list again.
        search(activity, "")
        assertEquals(all, rows(list, all))
        // the filter works on what is shown, in any case, anywhere in the name
        activity.showList(listOf("Internet Cafe", "CAFETERIA", "Bakery").map { n -> LifeMccList().apply { mccName = n } })
        search(activity, "cafe")
        // "cafe" matches both Cafe and CAFETERIA, so matching ignores case and finds the key
        // anywhere in the name.
        assertEquals(listOf("Internet Cafe", "CAFETERIA"), (list.adapter as LifeMccListAdapter).data.map { it.mccName })
        activity.findViewById<EditText>(R.id.id_activity_search_key_content).setText("TERIA")
        // The search button filters the same way as the keyboard action.
        activity.findViewById<View>(R.id.id_activity_search_btn).performClick()
        assertEquals(listOf("CAFETERIA"), (list.adapter as LifeMccListAdapter).data.map { it.mccName })
        // pulling down reloads
        val refresh = activity.findViewById<View>(R.id.id_activity_mcc_list_smart_refresh_layout)
        val t = SystemClock.uptimeMillis()
        // Down at y=10 and up at y=600 a moment later make a 590 px downward drag, which the
        // refresh layout takes as a pull. The reload then restores the server's two names.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, 600f, 0))
        assertEquals(all, rows(list, all))
        // Position 1 is the second name, which is the one whose code comes back in the result.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked item is returned whole as the mccData extra.
        assertEquals("5814", (shadowOf(activity).resultIntent.getSerializableExtra("mccData") as LifeMccList).mccCode)
    }

    @Test
    fun subMccsLoadByType() {
        // With type 12, only the sub-list for that type loads: a single name.
        val activity = start(LifeMccListActivity::class.java) { putExtra("fineClass", "餐饮"); putExtra("type", "12") }
        val list = activity.findViewById<RecyclerView>(R.id.id_activity_mcc_list_recycler_view)
        assertEquals(listOf("快餐店"), rows(list, listOf("快餐店")))
    }

    @Test
    fun lifeFragmentListsTheMenuAndOpensCoupons() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LifeFragment()
        // commitNow attaches the fragment synchronously, so its view exists on the next lines.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The fragment is marked user-visible before its menu is awaited.
        fragment.userVisibleHint = true
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.id_fragment_life_recycler_view)
        val menu = listOf("餐饮美食", "休闲娱乐", "生活服务")
        assertEquals(menu, rows(list, menu))
        // Position 1's label is passed to the coupon list as fineClass.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(LifeChildActivity::class.java.name, next.component!!.className)
        assertEquals("休闲娱乐", next.getStringExtra("fineClass"))
    }
}
