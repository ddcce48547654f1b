/*
 * Fetches trade records by posting to the back end's trade list path and parsing the reply as a
 * TradeQueryResult.
 */
package com.ixvaza.traditionpos.bill.repository

import com.ixvaza.traditionpos.bill.repository.bean.response.TradeQueryResult
import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import rx.Observable

class BillRepository {
    fun getTradeRecords(): Observable<TradeQueryResult> {
        return RepositoryUtils.post("/tradeInfo/getDataList.do", TradeQueryResult::class.java)
    }
}
