/*
 * Decodes the signed-in user's state on top of BaseResult: a User, three nested objects and three
 * status strings. Each nested class is static, so a decoder can build it without a LoginResult
 * instance. Every field has a plain getter and setter with no checks, so any part the reply leaves
 * out stays null. Callers must check a part before reading into it.
 */
package com.ixvaza.traditionpos.mine.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.kernel.data.storage.bean.User;

/**
 * The signed-in user's details: the user, the merchant (null before one is opened), the settlement
 * account, the merchant's trade totals and the states of the WeChat / Alipay applications.
 */
public class LoginResult extends BaseResult {

    private User user;
    private MerchantInfo merchantInfo;
    private AccountInfo accountInfo;
    private Transaction transaction;
    /**
     * rzCard, wechatPart and aliPart stay raw strings; nothing here interprets or validates their
     * values.
     */
    private String rzCard;
    private String wechatPart;
    private String aliPart;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public String getRzCard() {
        return rzCard;
    }

    public void setRzCard(String rzCard) {
        this.rzCard = rzCard;
    }

    public String getWechatPart() {
        return wechatPart;
    }

    public void setWechatPart(String wechatPart) {
        this.wechatPart = wechatPart;
    }

    public String getAliPart() {
        return aliPart;
    }

    public void setAliPart(String aliPart) {
        this.aliPart = aliPart;
    }

    /**
     * Identifies the merchant by merno, merType and merName; read these only after checking
     * getMerchantInfo for null.
     */
    public static class MerchantInfo {

        private String merno;
        private String merType;
        private String merName;

        public String getMerno() {
            return merno;
        }

        public void setMerno(String merno) {
            this.merno = merno;
        }

        public String getMerType() {
            return merType;
        }

        public void setMerType(String merType) {
            this.merType = merType;
        }

        public String getMerName() {
            return merName;
        }

        public void setMerName(String merName) {
            this.merName = merName;
        }
    }

    /**
     * Holds only showScreennum, kept as the string the reply carries.
     */
    public static class AccountInfo {

        private String showScreennum;

        public String getShowScreennum() {
            return showScreennum;
        }

        public void setShowScreennum(String showScreennum) {
            this.showScreennum = showScreennum;
        }
    }

    /**
     * sumAmount and counts arrive as strings; parse them before any arithmetic, since nothing here
     * converts or validates them, and either may be null.
     */
    public static class Transaction {

        private String sumAmount;
        private String counts;

        public String getSumAmount() {
            return sumAmount;
        }

        public void setSumAmount(String sumAmount) {
            this.sumAmount = sumAmount;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }
    }
}
