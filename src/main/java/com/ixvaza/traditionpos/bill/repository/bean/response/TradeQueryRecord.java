/*
 * Holds one trade row from the back end's reply, with a getter and a setter for each field and no
 * logic of its own.
 */
package com.ixvaza.traditionpos.bill.repository.bean.response;

/**
 * One trade. tradeStatus null or 0 success; settStatus is the payout state.
 */
public class TradeQueryRecord {

    private String serial;
    /**
     * Boxed, so a record whose status was never set returns null from getTradeStatus rather than
     * 0, and readers must handle both.
     */
    private Integer tradeStatus;
    /**
     * Primitive, so a payout state that was never set reads as 0.
     */
    private int settStatus;
    /**
     * Kept as the text the reply carries; nothing here converts it to a number, so no rounding
     * happens in this class.
     */
    private String tradeAmout;
    /**
     * Date and time are separate strings; this class neither parses nor joins them.
     */
    private String localdate;
    private String localtime;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public int getSettStatus() {
        return settStatus;
    }

    public void setSettStatus(int settStatus) {
        this.settStatus = settStatus;
    }

    public String getTradeAmout() {
        return tradeAmout;
    }

    public void setTradeAmout(String tradeAmout) {
        this.tradeAmout = tradeAmout;
    }

    public String getLocaldate() {
        return localdate;
    }

    public void setLocaldate(String localdate) {
        this.localdate = localdate;
    }

    public String getLocaltime() {
        return localtime;
    }

    public void setLocaltime(String localtime) {
        this.localtime = localtime;
    }
}
