/*
 * Describes one bound terminal by serial number, model and bind time. DevicesListActivity shows
 * these three as the title, content and time of a row.
 */
package com.ixvaza.traditionpos.main.repository.bean;

/**
 * A POS terminal bound to the merchant.
 */
public class Device {

    private String sn;
    private String model;
    private String bindTime;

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

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }
}
