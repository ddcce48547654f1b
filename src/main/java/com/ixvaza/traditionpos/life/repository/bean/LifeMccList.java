/*
 * Holds one merchant category code and its display name. It is Serializable, so an entry can be
 * passed as a Serializable extra in an Intent or Bundle.
 */
package com.ixvaza.traditionpos.life.repository.bean;

import java.io.Serializable;

/**
 * A merchant category code entry.
 */
public class LifeMccList implements Serializable {

    private String mccCode;
    private String mccName;

    public String getMccCode() {
        return mccCode;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public String getMccName() {
        return mccName;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }
}
