/*
 * Names the terminal to bind by serial number and model. Both stay null until set.
 */
package com.ixvaza.traditionpos.main.repository.bean.request;

/**
 * The terminal to bind to the merchant.
 */
public class BindPosRequest {

    private String sn;
    private String model;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
