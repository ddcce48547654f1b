package com.ixvaza.traditionpos.bill.repository.bean.request;

/**
 * One page (0-based) of the merchant's trade records.
 */
public class TradeQueryRequest {

    private int page;
    private int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
