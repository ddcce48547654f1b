package com.ixvaza.traditionpos.main.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.main.adapter.TextRowsAdapter
import com.ixvaza.traditionpos.main.repository.bean.Device
import com.ixvaza.traditionpos.main.repository.impl.PosRepositoryImpl
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Subscription

/**
 * 我的终端: the POS terminals bound to the merchant.
 */
class DevicesListActivity : BaseActivity() {

    private val adapter = TextRowsAdapter<Device>("暂无设备") { Triple("终端号：" + it.sn, "型号：" + it.model, it.bindTime) }
    private var subscription: Subscription? = null

    override fun getLayoutId() = R.layout.activity_text_list

    override fun initView() {
        setCenterTitle(R.string.user_title_devices)
        setLeftIcon(R.drawable.icon_nav_back)
        findViewById<RecyclerView>(R.id.id_activity_text_list_view).apply {
            layoutManager = LinearLayoutManager(this@DevicesListActivity)
            adapter = this@DevicesListActivity.adapter
        }
    }

    override fun initPresenter() {
        subscription = PosRepositoryImpl().getDevicesList().subscribe(
                { adapter.setData(it.list) },
                { ToastUtils.showText(this, it.message ?: "网络异常") })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
