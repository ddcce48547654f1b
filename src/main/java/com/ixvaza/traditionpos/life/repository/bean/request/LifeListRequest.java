/*
 * Paging and filter parameters for a list request. A fresh instance asks for page 0 with page size
 * 0 and no filters until the setters run.
 */
package com.ixvaza.traditionpos.life.repository.bean.request;

/**
 * One page (0-based) of coupons or MCC entries, narrowed by fine class and area.
 */
public class LifeListRequest {

    /**
     * Counted from 0, so the first page is 0, not 1.
     */
    private int page;
    private int pageSize;
    private String fineClass;
    private String area;
    /**
     * A field of its own beside area; both stay null unless set.
     */
    private String areas;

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

    public String getFineClass() {
        return fineClass;
    }

    public void setFineClass(String fineClass) {
        this.fineClass = fineClass;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }
}
