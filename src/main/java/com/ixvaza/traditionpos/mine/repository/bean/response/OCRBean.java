/*
 * Mutable data holder of six String fields with plain getters and setters and no validation, so
 * any field that was never set reads as null.
 */
package com.ixvaza.traditionpos.mine.repository.bean.response;

/**
 * Declared final, with final accessors, so neither the class nor its methods can be overridden.
 */
public final class OCRBean {

    private String address;
    private String status;
    private String legalCerno;
    private String msg;
    private String screenNum;
    private String legalName;

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getLegalCerno() {
        return legalCerno;
    }

    public final void setLegalCerno(String legalCerno) {
        this.legalCerno = legalCerno;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String getScreenNum() {
        return screenNum;
    }

    public final void setScreenNum(String screenNum) {
        this.screenNum = screenNum;
    }

    public final String getLegalName() {
        return legalName;
    }

    /**
     * Like every setter here, stores the given reference as it is, null included.
     */
    public final void setLegalName(String legalName) {
        this.legalName = legalName;
    }

}
