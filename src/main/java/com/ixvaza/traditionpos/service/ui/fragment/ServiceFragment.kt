package com.ixvaza.traditionpos.service.ui.fragment

import android.view.View
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseFragment

/**
 * The service tab: its title bar only in this version.
 */
class ServiceFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.activity_base

    override fun initView(view: View?) {
        view?.findViewById<TextView>(R.id.id_title_bar_center_title)?.setText(R.string.user_title_service)
    }
}
