/*
 * Holds the goddess_auth_res reply: an int status, a remark, a service contact string and an
 * is_report flag, over BaseRespBean's fields.
 */
package com.renbevo.mylive.main.bean;

import com.yr.usermanager.model.BaseRespBean;

public class GoddessAuthResultRespBean extends BaseRespBean {
    private int goddess_status;
    private String remark;
    private String service_qq;
    /**
     * An int flag, not a boolean, which stays 0 when nothing sets it.
     */
    private int is_report;

    public int getGoddess_status() {
        return goddess_status;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

}
