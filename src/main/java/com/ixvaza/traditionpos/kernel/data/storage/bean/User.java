/*
 * Holds the signed-in user as plain data, with a getter and setter for each field and no logic.
 * state is the only int; every other field is a String that stays null until it is set.
 */
package com.ixvaza.traditionpos.kernel.data.storage.bean;

/**
 * The signed-in user. state: 4 approved, 2 or 3 waiting for face authentication, 0 in manual audit, -1 photos unclear, 1 not authenticated.
 */
public class User {

    private String id;
    private String token;
    private String userName;
    private String fullName;
    private String idnumber;
    private String userNum;
    /**
     * A User built without a state keeps 0, which by the codes above reads as manual audit.
     */
    private int state;
    private String rzCard;
    private String merType;
    private String merno;
    private String accounts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * Compare this against the codes in the class comment; 2 and 3 mean the same thing there.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRzCard() {
        return rzCard;
    }

    public void setRzCard(String rzCard) {
        this.rzCard = rzCard;
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
    }

    public String getMerno() {
        return merno;
    }

    public void setMerno(String merno) {
        this.merno = merno;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }
}
