/*
 * Shows the trade records in a vertical list, as adapter rows or, on failure, a toast.
 * BaseFragment's lazy loading calls refreshData, which asks the presenter for records. The
 * presenter answers through TradeQueryView and holds this fragment only weakly. Because the
 * presenter observes this fragment's lifecycle from onCreate on, it cancels its request when the
 * fragment is destroyed.
 */
package com.ixvaza.traditionpos.bill.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.bill.adapter.TradeQueryAdapter
import com.ixvaza.traditionpos.bill.presenter.TradeQueryPresenter
import com.ixvaza.traditionpos.bill.repository.bean.response.TradeQueryRecord
import com.ixvaza.traditionpos.bill.view.TradeQueryView
import com.ixvaza.traditionpos.component.common.base.BaseFragment
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import java.lang.ref.WeakReference

/**
 * The merchant's trade records; loaded each time the page becomes visible.
 */
class TradeQueryFragment : BaseFragment(), TradeQueryView {

    /**
     * Built at construction, passing this fragment both as lifecycle owner and as view; the
     * lifecycle is only observed once onCreate adds it.
     */
    private val presenter = TradeQueryPresenter(this, WeakReference<TradeQueryView>(this))

    // A record has no details screen in this version.
    private val adapter = TradeQueryAdapter(object : ItemClickListener<TradeQueryRecord> {
        override fun onItemClick(view: View?, position: Int, data: TradeQueryRecord?) {}
    })

    override fun getLayoutId() = R.layout.fragment_trade_query

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
    }

    override fun initView(view: View?) {
        // BaseFragment.onViewCreated passes the inflated view, so the non-null assertion holds
        // there.
        val list = view!!.findViewById<RecyclerView>(R.id.id_trade_query_list)
        list.layoutManager = LinearLayoutManager(mActivity)
        list.adapter = adapter
    }

    override fun refreshData() {
        // Each call cancels the presenter's previous request, so when visibility changes several
        // times only the latest answer reaches the list.
        presenter.getTradeRecords()
    }

    override fun showTradeRecords(list: List<TradeQueryRecord>?) {
        adapter.setData(list)
    }

    override fun showError(msg: String) {
        ToastUtils.showText(mActivity, msg)
    }

    companion object {
        fun newInstance() = TradeQueryFragment()
    }
}
