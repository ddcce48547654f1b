package com.ixvaza.traditionpos.mine.repository.bean.request;

/**
 * A card number to look up.
 */
public class BankCardRequest {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
