/*
 * Pairs a category type value with its display name. Unlike LifeMccList it is not Serializable.
 */
package com.ixvaza.traditionpos.life.repository.bean;

/**
 * A merchant category type.
 */
public class LifeMccType {

    private String type;
    private String mccName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMccName() {
        return mccName;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }
}
