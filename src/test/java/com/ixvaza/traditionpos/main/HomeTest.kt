/*
 * Drives MainActivity under Robolectric against the answers served through TestServer and
 * StandInServer, and checks the home screen's behaviour. The areas covered are tab switching, the
 * user-state gates on the trade tab, pushed messages, back-to-exit, banners, notices and totals,
 * grid routing, small-merchant statuses and sign-in with a location fix. Every test first calls
 * start(), which builds the activity, looks up the HomeFragment by tag and waits until the first
 * dialog is shown and the grid holds 10 items. The helpers then read that fragment's views, the
 * latest dialog, and the queue of started intents, which next() drains one intent per call. setUp
 * and tearDown reset the server and clear the static location, so no state leaks between tests.
 */
package com.ixvaza.traditionpos.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.backend.StandInServer
import com.ixvaza.traditionpos.bill.ui.activity.TradeQueryActivity
import com.ixvaza.traditionpos.component.common.HomeSummary.HomeSummaryValues
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.main.adapter.HomeNavAdapter
import com.ixvaza.traditionpos.main.ui.MainActivity
import com.ixvaza.traditionpos.main.ui.activity.DevicesListActivity
import com.ixvaza.traditionpos.main.ui.activity.MessagesDetailsActivity
import com.ixvaza.traditionpos.main.ui.activity.SmallMerchantActivity
import com.ixvaza.traditionpos.main.ui.activity.UrlActivity
import com.ixvaza.traditionpos.main.ui.activity.WeChatActivity
import com.ixvaza.traditionpos.main.ui.fragment.HomeFragment
import com.ixvaza.traditionpos.mine.ui.activity.BindBusinessActivity
import com.ixvaza.traditionpos.mine.ui.activity.BusinessQueryActivity
import com.ixvaza.traditionpos.mine.ui.activity.UserInfoActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthShopInfoActivity
import com.ixvaza.traditionpos.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * A getter, so the application is looked up on each access rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned only in start(). Any helper used before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private lateinit var home: HomeFragment

    @Before
    fun setUp() {
        // Each test starts from the server's seed data; tests that need other data call
        // StandInServer.set before start().
        TestServer.reset()
        // HomeSummaryValues.location is static, so a fix stored by one test would otherwise
        // survive into the next; the sign-in test relies on it starting empty.
        HomeSummaryValues.location = ""
    }

    @After
    fun tearDown() = TestServer.reset()

    /** Starts the app's main screen and waits for the stand-in's answers (the update dialog last). */
    private fun start() {
        // setup() runs the activity through create, start and resume, so the home fragment is
        // attached and its first requests are sent.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        home = activity.supportFragmentManager.findFragmentByTag("fragment:main") as HomeFragment
        // Waits for both the dialog and the full set of 10 grid items. tap() searches the
        // adapter's data by name, so it needs every item loaded.
        TestServer.idleUntil { ShadowDialog.getLatestDialog() != null && grid().adapter!!.itemCount == 10 }
    }

    private fun <T : View> find(id: Int): T = home.view!!.findViewById(id)
    private fun grid() = find<RecyclerView>(R.id.id_fragment_home_function_view)
    private fun dialogTexts() = visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
    private fun clickDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    /**
     * Pops the next started intent, or returns null when none is queued. Each call consumes one
     * intent, so assertions must read intents in the order the actions started them.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    /** Waits for the screen the last action starts (after the stand-in's reply, if it needs one). */
    private fun opened(cls: Class<*>) {
        // peek leaves the intent queued, so the wait does not consume it; next() then takes it for
        // the class check.
        TestServer.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(cls.name, next()?.component?.className)
    }
    /**
     * Calls onItemClick directly with position 0; the routing depends on the item found by name,
     * not on the position. A name missing from the grid throws NoSuchElementException.
     */
    private fun tap(name: String) = home.onItemClick(null, 0, (grid().adapter as HomeNavAdapter).data.first { it.name == name })
    private fun back() = activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    /**
     * The indexes used in the tests map 0, 1 and 2 to the main, bill and user fragments.
     */
    private fun tab(index: Int) = activity.findViewById<ViewGroup>(R.id.id_activity_main_bottom_navigation).getChildAt(index).performClick()
    /**
     * False when no fragment has the tag, as well as when it is hidden.
     */
    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)?.isVisible == true

    @Test
    fun tabsSwitchFragments() {
        start()
        tab(1)
        assertTrue(shown("fragment:bill") && !shown("fragment:main"))
        tab(2)
        assertTrue(shown("fragment:user") && !shown("fragment:bill"))
        tab(0)
        assertTrue(shown("fragment:main"))
    }

    @Test
    fun realNameAndAccountGatesOnTheTradeTab() {
        start()
        val user = UserStorage.getUser()
        // Each pair sets a user state and the dialog text expected for it; state 1 uses a string
        // resource. Tapping the trade tab in every one of these states must show the dialog and
        // leave the bill fragment hidden.
        for ((state, text) in listOf(2 to "请先验证人脸", 0 to "正在审核中", 1 to app.getString(R.string.text_auth_dialog_message),
                -1 to "手持身份证或身份证照片不清晰")) {
            user.state = state
            UserSession.getInstance().saveUser(user)
            tab(1)
            assertTrue(dialogTexts().toString(), dialogTexts().contains(text))
            assertFalse(shown("fragment:bill"))
        }
        // The latest dialog is the one for state -1, since that is the last pair. Its positive
        // button starts a screen with the "audit" extra set to "1".
        clickDialog(R.id.id_dialog_builder_positive)
        assertEquals("1", next()!!.getStringExtra("audit"))
        // State 4 passes the real-name gate. An empty user number then stops the switch with a
        // toast instead of a dialog.
        user.state = 4
        user.userNum = ""
        UserSession.getInstance().saveUser(user)
        tab(1)
        assertEquals("请开户", ShadowToast.getTextOfLatestToast())
        assertFalse(shown("fragment:bill"))
    }

    @Test
    fun pushedOpeningNoticeShowsItsDialog() {
        start()
        // A push broadcast with text in EXTRA_MESSAGE shows that text in a dialog whose positive
        // button opens a screen in audit mode.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "请重新上传身份证"))
        TestServer.idleUntil { dialogTexts().contains("请重新上传身份证") }
        clickDialog(R.id.id_dialog_builder_positive)
        val intent = next()!!
        assertEquals("1", intent.getStringExtra("audit"))
        // An empty message text produces a different dialog; idleUntil's Boolean result is
        // asserted, so a wait that never succeeds fails the test.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, ""))
        assertTrue(TestServer.idleUntil { dialogTexts().contains("审核成功") })
        controller.destroy()
    }

    @Test
    fun backOnceWarnsTwiceLogsOut() {
        start()
        // The first back press only shows the exit toast and leaves the activity running.
        back()
        assertEquals(app.getString(R.string.main_exit_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        val old = System.getSecurityManager()
        // During the second back press, any System.exit call is turned into a SecurityException
        // instead of stopping the test JVM. checkPermission is a no-op so that every other check
        // passes, including the one for restoring the old manager.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            back()
        } finally {
            // Restored in finally so a throwing back() cannot leave the manager installed for
            // later tests.
            System.setSecurityManager(old)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeShowsTheServersBannersNoticesAndTotals() {
        start()
        // The ViewPager is the first child of the banner container, not the container itself.
        val pager = find<ViewGroup>(R.id.id_fragment_home_banner_pager).getChildAt(0) as ViewPager
        // Waits until the three seed banners and the yesterday-amount text have both arrived,
        // because they come from separate answers.
        TestServer.idleUntil { pager.adapter?.count == 3 && find<TextView>(R.id.id_fragment_home_yesterday_pay_amout_text).text.isNotEmpty() }
        assertEquals(3, pager.adapter!!.count)
        // Compared with HomeSummaryValues rather than literals, because the fragment fills those
        // fields from the same answer it shows.
        assertEquals(HomeSummaryValues.yesterdayPayAmount, find<TextView>(R.id.id_fragment_home_yesterday_pay_amout_text).text.toString())
        assertEquals(HomeSummaryValues.yesterdayPayCount, find<TextView>(R.id.id_fragment_home_yesterday_pay_count_text).text.toString())
        assertEquals("4008001234", AppSettings.getString("customerUrl", ""))
        pager.getChildAt(0).performClick()
        // The started intent is used to build a real UrlActivity, checking that the banner's title
        // and URL reach that screen.
        val page = Robolectric.buildActivity(UrlActivity::class.java, next()).setup().get()
        assertEquals("新商户开通有礼", page.findViewById<TextView>(R.id.id_title_bar_center_title).text.toString())
        assertEquals("https://www.example.com/activity/open", shadowOf(page.findViewById<WebView>(R.id.id_activity_url_web_view)).lastLoadedUrl)

        val headline = find<ViewGroup>(R.id.id_fragment_home_notify_headline)
        assertTrue(visibleTexts(headline).contains("系统升级公告"))
        // Tapping the first headline entry opens the message details screen with that notice's
        // title, body and time.
        headline.getChildAt(0).performClick()
        val message = Robolectric.buildActivity(MessagesDetailsActivity::class.java, next()).setup().get()
        assertEquals(listOf("消息详情", "系统升级公告", "本周六凌晨0点至4点系统升级，期间暂停交易。", "2024-05-20 10:00:00"),
                visibleTexts(message.window.decorView))
    }

    @Test
    fun emptyBannersAndNoticesShowTheDefaults() {
        // Both lists are set to empty before start(), so the first load already sees them.
        StandInServer.set("banners", "[]")
        StandInServer.set("messages", "[]")
        start()
        val pager = find<ViewGroup>(R.id.id_fragment_home_banner_pager).getChildAt(0) as ViewPager
        val headline = find<ViewGroup>(R.id.id_fragment_home_notify_headline)
        // With no banners, one default page is shown and the notice headline is hidden.
        assertTrue(TestServer.idleUntil { pager.adapter?.count == 1 && headline.visibility == View.GONE })
        pager.getChildAt(0).performClick()
        // The default page starts no screen when clicked.
        assertEquals(null, next())
    }

    @Test
    fun gridItemsRoute() {
        start()
        // Clicks the real view holder at position 1, unlike tap(), so that the adapter's click
        // wiring is exercised too.
        grid().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        opened(BusinessQueryActivity::class.java)
        tap("交易查询"); opened(TradeQueryActivity::class.java)
        // The card-auth items pass "type" 1 and 2; the intents are read at once because these
        // routes need no server reply.
        tap("信用卡认证"); assertEquals(1, next()!!.getIntExtra("type", 0))
        tap("磁条卡认证"); assertEquals(2, next()!!.getIntExtra("type", 0))
        tap("绑定商户"); opened(BindBusinessActivity::class.java)
        tap("我的终端"); opened(DevicesListActivity::class.java)
        tap("企业微信进件"); opened(WeChatActivity::class.java)
        // This item answers with a toast instead of a screen for the seed user.
        tap("支付宝进件"); assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast())
        tap("开通商户")
        opened(UserInfoActivity::class.java)
        tap("小微商户进件")
        assertTrue(TestServer.idleUntil { dialogTexts().contains("是否继续小微进件") })
    }

    @Test
    fun smallMerchantStatusesAndOpeningStatuses() {
        start()
        // Resetting the toast first keeps the wait from being satisfied by an earlier toast.
        fun toastFor(record: String): String? {
            StandInServer.set("smallMicroMer", record)
            ShadowToast.reset()
            tap("小微商户进件")
            TestServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("已签约成功", toastFor("""{"merStatus":"0"}"""))
        assertEquals("审核失败", toastFor("""{"merStatus":"2"}"""))
        // With status "2", a "msg" in the record replaces the default failure text.
        assertEquals("资料不全", toastFor("""{"merStatus":"2","msg":"资料不全"}"""))
        assertEquals("审核中", toastFor("""{"merStatus":"3"}"""))
        // Status "1" with a report number shows a dialog instead of a toast; the loop answers it
        // once with each button.
        StandInServer.set("smallMicroMer", """{"merStatus":"1","reportNo":"R1"}""")
        for (button in listOf(R.id.id_dialog_builder_positive, R.id.id_dialog_builder_negative)) {
            ShadowDialog.reset()
            tap("小微商户进件")
            TestServer.idleUntil { ShadowDialog.getLatestDialog() != null }
            clickDialog(button)
        }
        // The first screen started in the loop carries reportNo "R1"; the one after it must be
        // SmallMerchantActivity.
        assertEquals("R1", next()!!.getStringExtra("reportNo"))
        opened(SmallMerchantActivity::class.java)
        // the record is deleted now, so the next tap starts a new application
        tap("小微商户进件")
        opened(SmallMerchantActivity::class.java)

        // With merchant info answered as null, the item leads to AuthShopInfoActivity instead of
        // UserInfoActivity.
        StandInServer.set("merchantInfo", "null")
        tap("开通商户")
        opened(AuthShopInfoActivity::class.java)
        // With an empty user number, the toast appears even though the record says signed.
        UserStorage.setUserNumber("")
        assertEquals("请开户", toastFor("""{"merStatus":"0"}"""))
    }

    @Test
    fun signInPostsTheLocationFix() {
        // Permissions and the last known fix are set before start(), so the fragment can read the
        // fix while it starts.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737 }
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        start()
        // The fix is stored as "latitude,longitude" with six decimals, e.g. 31.2304 becomes
        // "31.230400".
        assertEquals("31.230400,121.473700", HomeSummaryValues.location)
        // The title's right button signs in; on success the sign-in text shows the stored
        // location.
        find<View>(R.id.id_fragment_home_title_right_button).performClick()
        assertTrue(TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "签到成功" })
        assertEquals("31.230400,121.473700", find<TextView>(R.id.id_fragment_home_sign_in).text.toString())

        // A new GPS fix replaces the stored location in the same six-decimal format.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.0; longitude = 120.5 })
        assertTrue(TestServer.idleUntil { HomeSummaryValues.location == "30.000000,120.500000" })
        // With no stored location, the sign-in toast appears at once, with no wait for the server.
        HomeSummaryValues.location = ""
        find<View>(R.id.id_fragment_home_title_right_button).performClick()
        assertEquals("暂未获取到定位", ShadowToast.getTextOfLatestToast())
    }
}
