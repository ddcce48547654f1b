/*
 * Lists the merchant's terminals through TextListActivity, which takes the title, the row adapter
 * and the load call. Each row shows serial number, model and bind time, and an empty list shows
 * 暂无设备.
 */
package com.ixvaza.traditionpos.main.ui.activity

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.TextListActivity
import com.ixvaza.traditionpos.main.adapter.TextRowsAdapter
import com.ixvaza.traditionpos.main.repository.bean.Device
import com.ixvaza.traditionpos.main.repository.impl.PosRepositoryImpl
import rx.Observable

/**
 * 我的终端: the POS terminals bound to the merchant.
 */
class DevicesListActivity : TextListActivity<Device>(R.string.user_title_devices,
        TextRowsAdapter("暂无设备") { Triple("终端号：" + it.sn, "型号：" + it.model, it.bindTime) }) {

    // Creates a fresh repository for each load and passes the reply's list through unchanged.
    override fun load(): Observable<List<Device>> = PosRepositoryImpl().getDevicesList().map { it.list }
}
