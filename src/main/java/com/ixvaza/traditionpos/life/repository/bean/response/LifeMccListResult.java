/*
 * Carries MCC entries on top of BaseResult. The list stays null until set, so readers should
 * handle null as well as empty.
 */
package com.ixvaza.traditionpos.life.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.life.repository.bean.LifeMccList;
import java.util.List;

/**
 * MCC entries.
 */
public class LifeMccListResult extends BaseResult {

    private List<LifeMccList> list;

    public List<LifeMccList> getList() {
        return list;
    }

    public void setList(List<LifeMccList> list) {
        this.list = list;
    }
}
