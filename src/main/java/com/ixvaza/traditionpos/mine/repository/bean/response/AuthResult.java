package com.ixvaza.traditionpos.mine.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * The outcome of a credit-card or face authentication.
 */
public class AuthResult extends BaseResult {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
