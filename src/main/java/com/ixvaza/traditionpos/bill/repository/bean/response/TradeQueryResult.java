/*
 * Reply body of the trade query: BaseResult's fields plus the record list. getList returns null
 * until setList is called.
 */
package com.ixvaza.traditionpos.bill.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import java.util.List;

/**
 * A page of trade records, newest first.
 */
public class TradeQueryResult extends BaseResult {

    private List<TradeQueryRecord> list;

    public List<TradeQueryRecord> getList() {
        return list;
    }

    public void setList(List<TradeQueryRecord> list) {
        this.list = list;
    }
}
