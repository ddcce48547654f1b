/*
 * Adds the issuing bank's name to the shared BaseResult reply that AuthRepository.queryBankCard
 * decodes.
 */
package com.ixvaza.traditionpos.mine.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * The bank that issued a card.
 */
public class BankCardResult extends BaseResult {

    private String bankName;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
