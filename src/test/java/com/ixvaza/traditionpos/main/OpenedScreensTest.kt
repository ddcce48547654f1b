package com.ixvaza.traditionpos.main

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.main.ui.activity.*
import com.ixvaza.traditionpos.mine.ui.activity.*
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthShopInfoActivity
import com.ixvaza.traditionpos.service.ui.fragment.ServiceFragment
import com.ixvaza.traditionpos.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenedScreensTest {

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.id_title_bar_center_title).text.toString()

    /** The texts the list shows once its rows are laid out. */
    private fun rows(activity: Activity, expected: String): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.id_activity_text_list_view)
        TestServer.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            visibleTexts(list).contains(expected)
        }
        return visibleTexts(list)
    }

    @Test
    fun urlAndMessageScreensUseTheirExtras() {
        val url = start(UrlActivity::class.java, Intent().putExtra("url", "https://www.example.com/a").putExtra("titleName", "活动"))
        assertEquals("活动", title(url))
        assertEquals("https://www.example.com/a", shadowOf(url.findViewById<WebView>(R.id.id_activity_url_web_view)).lastLoadedUrl)

        val message = start(MessagesDetailsActivity::class.java, Intent().putExtra("type", 1)
                .putExtra("title", "系统升级公告").putExtra("content", "暂停交易").putExtra("time", "2024-05-20"))
        assertEquals(listOf("消息详情", "系统升级公告", "暂停交易", "2024-05-20"), visibleTexts(message.window.decorView))
    }

    @Test
    fun devicesAndFeedbackListTheServersEntries() {
        TestServer.start()
        val devices = rows(start(DevicesListActivity::class.java), "P2")
        assertEquals(listOf("终端号：N86201907001", "型号：N86", "2024-03-02", "终端号：P20202001234", "型号：P2", "2024-04-15"), devices)
        val feedback = rows(start(FeedbackActivity::class.java), "2024-05-12 11:05:00")
        assertEquals(listOf("结算未到账怎么办？", "如何更换结算卡？"), feedback.filterIndexed { i, _ -> i % 3 == 0 })
    }

    @Test
    fun everyOpenedOnlyScreenShowsItsTitle() {
        val screens = mapOf(AboutActivity::class.java to "关于我们", SettingActivity::class.java to "设置",
                LoginModelActivity::class.java to "登录方式", MyRateActivity::class.java to "我的费率",
                SwitchAccountActivity::class.java to "切换账号", UserInfoActivity::class.java to "个人信息",
                CardListActivityNew::class.java to "我的银行卡", BindBusinessActivity::class.java to "绑定商户",
                BusinessQueryActivity::class.java to "商户查询", AuthShopInfoActivity::class.java to "店铺信息",
                AlipayActivity::class.java to "支付宝进件", WeChatActivity::class.java to "企业微信进件",
                WeChatQRCodeActivity::class.java to "企业微信进件", SmallMerchantActivity::class.java to "小微商户进件",
                SmallMerchantTwoActivity::class.java to "小微商户进件", CardListActivity::class.java to "信用卡列表")
        for ((cls, text) in screens) {
            val activity = start(cls)
            assertEquals(cls.simpleName, text, title(activity))
            activity.findViewById<View>(R.id.id_title_bar_left_icon).performClick()
            assertTrue(cls.simpleName, activity.isFinishing)
        }
        assertEquals("磁条卡列表", title(start(CardListActivity::class.java, Intent().putExtra("type", 2))))

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ServiceFragment()).commitNow()
        assertEquals(listOf("服务"), visibleTexts(host.window.decorView))
    }
}
