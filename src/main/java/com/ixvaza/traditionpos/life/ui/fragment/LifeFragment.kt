/*
 * Shows the life-circle menu as a vertical list and opens the coupon screen for a tapped entry.
 * initView wires the RecyclerView to the adapter, creates the presenter and registers it as a
 * lifecycle observer. refreshData asks it to load the menu, and the reply comes back through
 * showMenu into the adapter.
 */
package com.ixvaza.traditionpos.life.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseFragment
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.life.adapter.LifeMenuAdapter
import com.ixvaza.traditionpos.life.presenter.LifePresenter
import com.ixvaza.traditionpos.life.ui.activity.LifeChildActivity
import com.ixvaza.traditionpos.life.view.LifeMenuView
import java.lang.ref.WeakReference

/**
 * 生活圈 tab: the life circle menu; an entry opens its coupons in LifeChildActivity.
 */
class LifeFragment : BaseFragment(), LifeMenuView, ItemClickListener<String> {

    /**
     * Null until initView runs; refreshData uses a safe call, so a refresh before that does
     * nothing.
     */
    private var presenter: LifePresenter? = null
    private val adapter = LifeMenuAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_life
    }

    override fun initView(view: View?) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.id_fragment_life_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(mActivity)
        recyclerView?.adapter = adapter
        // The view is held weakly, so the presenter does not keep the fragment reachable.
        presenter = LifePresenter(this, WeakReference<LifeMenuView>(this))
        lifecycle.addObserver(presenter!!)
    }

    override fun refreshData() {
        presenter?.loadMenu()
    }

    override fun showMenu(list: List<String>?) {
        adapter.setData(list)
    }

    override fun onItemClick(view: View?, position: Int, data: String?) {
        val bundle = Bundle()
        // data may be null, and the extra is then stored as null.
        bundle.putString("fineClass", data)
        openActivity(LifeChildActivity::class.java, bundle)
    }
}
