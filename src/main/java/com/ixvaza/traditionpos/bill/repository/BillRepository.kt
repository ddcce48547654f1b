package com.ixvaza.traditionpos.bill.repository

import com.ixvaza.traditionpos.bill.repository.bean.request.TradeQueryRequest
import com.ixvaza.traditionpos.bill.repository.bean.response.TradeQueryResult
import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import rx.Observable

class BillRepository {
    fun getTradeRecords(request: TradeQueryRequest): Observable<TradeQueryResult> {
        return RepositoryUtils.post("/tradeInfo/getDataList.do", request, TradeQueryResult::class.java)
    }
}
