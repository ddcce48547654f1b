/*
 * Wraps a page of coupon entries in the shared BaseResult reply. The list stays null until set, so
 * check it before iterating.
 */
package com.ixvaza.traditionpos.life.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.life.repository.bean.LifeListChild;
import java.util.List;

/**
 * A page of coupons.
 */
public class LifeListResult extends BaseResult {

    private List<LifeListChild> list;

    public List<LifeListChild> getList() {
        return list;
    }

    public void setList(List<LifeListChild> list) {
        this.list = list;
    }
}
