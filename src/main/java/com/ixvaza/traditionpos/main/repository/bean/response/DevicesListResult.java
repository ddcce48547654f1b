/*
 * The merchant's terminal list. DevicesListActivity maps the reply to this list, which can be
 * null.
 */
package com.ixvaza.traditionpos.main.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.main.repository.bean.Device;
import java.util.List;

/**
 * The merchant's terminals.
 */
public class DevicesListResult extends BaseResult {

    private List<Device> list;

    public List<Device> getList() {
        return list;
    }

    public void setList(List<Device> list) {
        this.list = list;
    }
}
