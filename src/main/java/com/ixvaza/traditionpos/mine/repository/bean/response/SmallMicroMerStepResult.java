/*
 * Decodes the small-merchant application state on top of BaseResult, together with the signer's
 * name, mobile number and cert number, and reportNo. merStatus stays a string, so callers compare
 * it as text. They need a null check before comparing.
 */
package com.ixvaza.traditionpos.mine.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * The small-merchant application: merStatus null none, "0" signed, "1" in progress, "2" rejected (msg), "3" under review.
 */
public class SmallMicroMerStepResult extends BaseResult {

    private String merStatus;
    /**
     * The sign fields and reportNo are stored as received; nothing here ties their presence to a
     * particular merStatus.
     */
    private String signName;
    private String signMobileNo;
    private String signCertNo;
    private String reportNo;

    public String getMerStatus() {
        return merStatus;
    }

    public void setMerStatus(String merStatus) {
        this.merStatus = merStatus;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSignMobileNo() {
        return signMobileNo;
    }

    public void setSignMobileNo(String signMobileNo) {
        this.signMobileNo = signMobileNo;
    }

    public String getSignCertNo() {
        return signCertNo;
    }

    public void setSignCertNo(String signCertNo) {
        this.signCertNo = signCertNo;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }
}
