package com.ixvaza.traditionpos.life.repository.bean.request;

/**
 * The coupon to bind or unbind.
 */
public class LifeOperateRequest {

    private String bid;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
