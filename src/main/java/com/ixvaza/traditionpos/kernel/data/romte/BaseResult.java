package com.ixvaza.traditionpos.kernel.data.romte;

/**
 * The back end's reply envelope: code "0000" is success, any other code comes with the reason in msg.
 */
public class BaseResult {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
