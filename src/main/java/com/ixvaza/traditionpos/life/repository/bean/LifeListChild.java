/*
 * A coupon record whose four fields are all Strings with plain accessors. It implements
 * Serializable, so it can be put into an Intent or Bundle as an extra.
 */
package com.ixvaza.traditionpos.life.repository.bean;

import java.io.Serializable;

/**
 * A life-circle coupon.
 */
public class LifeListChild implements Serializable {

    private String bid;
    private String name;
    /**
     * This is a String, not a number; LifeListAdapter passes it straight into a format string.
     */
    private String recipientsCounts;
    private String validityRemark;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecipientsCounts() {
        return recipientsCounts;
    }

    public void setRecipientsCounts(String recipientsCounts) {
        this.recipientsCounts = recipientsCounts;
    }

    public String getValidityRemark() {
        return validityRemark;
    }

    public void setValidityRemark(String validityRemark) {
        this.validityRemark = validityRemark;
    }
}
