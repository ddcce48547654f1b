package com.ixvaza.traditionpos.mine.repository.bean.request;

/**
 * Asks for an SMS code sent to phone; type names the purpose (3: credit-card authentication).
 */
public class SmsCodeRequest {

    private String phone;
    private int type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
