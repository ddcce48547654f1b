/*
 * Reply of the update check, passed whole to HomeView.showUpdateDialog.
 */
package com.ixvaza.traditionpos.main.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * The newest app version; force 1 means the update cannot be declined.
 */
public class UpdateInfoResponse extends BaseResult {

    /**
     * An int, so it is 0 until set.
     */
    private int version;
    /**
     * 0 until set, which is not the forced value 1.
     */
    private int force;
    private String remark;
    private String updatePath;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }
}
