/*
 * Carries the body that AuthRepository.submitCreditCard posts: the holder's name and id number,
 * the card number, the phone with the SMS code it received, and merno and sn. Every field is a
 * string with no checks or defaults, so any field left unset goes out as null.
 */
package com.ixvaza.traditionpos.mine.repository.bean.request;

/**
 * A credit card to authenticate for the card holder.
 */
public class CreditCardRequest {

    private String name;
    private String idNumber;
    private String cardNo;
    private String phone;
    /**
     * Holds the code delivered by SMS, which AuthRepository.sendSmsCode requests for the phone.
     */
    private String code;
    private String merno;
    private String sn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMerno() {
        return merno;
    }

    public void setMerno(String merno) {
        this.merno = merno;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
