/*
 * Hosts TradeQueryFragment under the shared title bar, with a back icon.
 */
package com.ixvaza.traditionpos.bill.ui.activity

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.bill.ui.fragment.TradeQueryFragment
import com.ixvaza.traditionpos.component.common.base.BaseActivity

/**
 * The trade query page opened from the home grid: the same list as the tab.
 */
class TradeQueryActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_trade_query

    override fun initView() {
        setCenterTitle(R.string.trade_query_title)
        setLeftIcon(R.drawable.icon_nav_back)
        // When the activity is re-created, the fragment manager restores the existing fragment,
        // and adding another would stack two lists.
        if (supportFragmentManager.findFragmentById(R.id.id_trade_query_container) == null) {
            val fragment = TradeQueryFragment.newInstance()
            // Without this hint, BaseFragment's lazyLoad would never run for a fragment added
            // outside a pager.
            fragment.userVisibleHint = true
            supportFragmentManager.beginTransaction().add(R.id.id_trade_query_container, fragment).commit()
        }
    }
}
