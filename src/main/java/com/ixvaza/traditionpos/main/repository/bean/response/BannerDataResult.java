/*
 * Reply with figures for the home and user tabs. HomePresenter copies the two yesterday totals
 * into HomeSummary and customerUrl into AppSettings, replacing nulls with empty strings.
 */
package com.ixvaza.traditionpos.main.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * Basic figures for the home and user tabs: customer-service number and yesterday's totals.
 */
public class BannerDataResult extends BaseResult {

    private String customerUrl;
    /**
     * A string, so any formatting is whatever the reply carries.
     */
    private String yesterdayPayAmount;
    private String yesterdayPayCount;

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public String getYesterdayPayAmount() {
        return yesterdayPayAmount;
    }

    public void setYesterdayPayAmount(String yesterdayPayAmount) {
        this.yesterdayPayAmount = yesterdayPayAmount;
    }

    public String getYesterdayPayCount() {
        return yesterdayPayCount;
    }

    public void setYesterdayPayCount(String yesterdayPayCount) {
        this.yesterdayPayCount = yesterdayPayCount;
    }
}
