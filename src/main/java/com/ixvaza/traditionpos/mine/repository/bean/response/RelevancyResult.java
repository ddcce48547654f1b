package com.ixvaza.traditionpos.mine.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * status "0": the account is bound to its merchant (userNum); "1": shop information is needed first.
 */
public class RelevancyResult extends BaseResult {

    private String status;
    private String userNum;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }
}
