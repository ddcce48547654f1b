/*
 * Carries the MCC category types on top of BaseResult. The list stays null until set, so check it
 * before use.
 */
package com.ixvaza.traditionpos.life.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.life.repository.bean.LifeMccType;
import java.util.List;

/**
 * MCC category types.
 */
public class LifeMccTypeResult extends BaseResult {

    private List<LifeMccType> list;

    public List<LifeMccType> getList() {
        return list;
    }

    public void setList(List<LifeMccType> list) {
        this.list = list;
    }
}
