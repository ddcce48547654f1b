/*
 * Carries the life-circle menu as plain fine class strings on top of BaseResult;
 * LifeMenuView.showMenu takes the same nullable list.
 */
package com.ixvaza.traditionpos.life.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import java.util.List;

/**
 * The life-circle menu: fine class names.
 */
public class LifeMenuResult extends BaseResult {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
