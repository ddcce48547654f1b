/*
 * Filter for an MCC list request. It carries a category name and a type, and both stay null until
 * set.
 */
package com.ixvaza.traditionpos.life.repository.bean.request;

/**
 * Narrows MCC lists to one category type.
 */
public class LifeMccRequest {

    private String mccName;
    private String type;

    public String getMccName() {
        return mccName;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
