package com.yr.usermanager.model;

import com.google.gson.annotations.SerializedName;

/**
 * What every server reply may carry: error_code and error_msg on a failure, success_msg on success.
 */
public class BaseRespBean {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("success_msg")
    private String successMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSuccessMsg() {
        return successMsg;
    }
}
