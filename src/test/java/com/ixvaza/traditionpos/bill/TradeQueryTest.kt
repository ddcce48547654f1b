/*
 * Checks the trade query screen against the server's seeded trades, and the adapter's status
 * labels. The first test waits for the list to fill, then checks the newest record's texts and the
 * item count. It then empties the server's trades and expects only the empty-row text on a new
 * screen. The second test binds one record at a time through the adapter and reads the trade and
 * settlement labels for each code.
 */
package com.ixvaza.traditionpos.bill

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.ixvaza.backend.StandInServer
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.bill.adapter.TradeQueryAdapter
import com.ixvaza.traditionpos.bill.repository.bean.response.TradeQueryRecord
import com.ixvaza.traditionpos.bill.ui.activity.TradeQueryActivity
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TradeQueryTest {

    @Before
    fun setUp() = TestServer.start()

    /**
     * Reset restores the seed, so the empty trade list set below does not reach later tests.
     */
    @After
    fun tearDown() = TestServer.reset()

    @Test
    fun showsEveryStandInRecordAndTheEmptyRow() {
        val activity = Robolectric.buildActivity(TradeQueryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.id_trade_query_list)
        // Rows arrive asynchronously. Waiting for a serial-number text means at least one record
        // has been bound.
        assertTrue(TestServer.idleUntil { visibleTexts(list).any { it.startsWith("流水号:") } })
        val texts = visibleTexts(list)
        // the seed's newest trade (today, success, payout pending)
        assertEquals(listOf("流水号:T0000001001", "58.00", "交易状态:成功", "出款状态：待处理"), texts.take(4))
        assertTrue(texts.toString(), texts.containsAll(listOf("交易状态:失败", "出款状态：出款成功")))
        assertEquals(13, list.adapter!!.itemCount) // the whole list: the app has no paging

        // A new screen is built after the change, so its load sees the empty trades.
        StandInServer.set("trades", "[]")
        val empty = Robolectric.buildActivity(TradeQueryActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.id_trade_query_list)
        assertTrue(TestServer.idleUntil { visibleTexts(empty) == listOf("暂无记录") })
    }

    @Test
    fun statusTextsForEveryCode() {
        val adapter = TradeQueryAdapter(object : ItemClickListener<TradeQueryRecord> {
            override fun onItemClick(view: View?, position: Int, data: TradeQueryRecord?) {}
        })
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Each call replaces the adapter's data with one record and binds a fresh holder at
        // position 0, so the labels come from that record alone.
        fun texts(trade: Int?, sett: Int): Pair<String, String> {
            adapter.setData(listOf(TradeQueryRecord().apply { tradeStatus = trade; settStatus = sett }))
            val holder = adapter.onCreateViewHolder(parent, BaseRecyclerAdapter.TYPE_DATA) as TradeQueryAdapter.TradeRecordHolder
            adapter.onBindViewHolder(holder, 0)
            return holder.stateView!!.text.toString() to holder.liquidationTypeView!!.text.toString()
        }
        // Only the trade status varies here, with settlement fixed at 0. Prefixes are stripped so
        // that only the labels are compared.
        val trade = listOf(null, 0, 1, 2, 3, 4, 5, 6, 7).map { texts(it, 0).first.removePrefix("交易状态:") }
        // null and 7 get the same label as 0.
        assertEquals(listOf("成功", "成功", "失败", "待撤销", "撤销", "冲正", "待冲正", "补录", "成功"), trade)
        val sett = listOf(-3, -2, -1, 0, 1, 5).map { texts(0, it).second.removePrefix("出款状态：") }
        // Settlement code 5 gets the same label as 0.
        assertEquals(listOf("冻结", "出款失败", "已上送", "待处理", "出款成功", "待处理"), sett)
    }
}
