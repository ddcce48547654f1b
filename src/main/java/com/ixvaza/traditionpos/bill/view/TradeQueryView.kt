/*
 * The screen side of TradeQueryPresenter: loaded records or an error message.
 */
package com.ixvaza.traditionpos.bill.view

import com.ixvaza.traditionpos.bill.repository.bean.response.TradeQueryRecord

interface TradeQueryView {
    fun showTradeRecords(list: List<TradeQueryRecord>?)

    fun showError(msg: String)
}
