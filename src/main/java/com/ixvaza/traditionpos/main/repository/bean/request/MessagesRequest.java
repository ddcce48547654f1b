/*
 * Paging for message lists, with page counted from 0. HomePresenter asks for page 0 with 10 per
 * page for the headline.
 */
package com.ixvaza.traditionpos.main.repository.bean.request;

/**
 * One page (0-based) of messages or feedback answers.
 */
public class MessagesRequest {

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
