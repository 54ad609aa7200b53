/*
 * Holds four string values, title, count, time and detail text, fixed at construction and read
 * back only through getters.
 */
package com.renbevo.mylive.ucenter.packet;

public class IncomeDetail {
    private String title;
    private String detailCount;
    private String detailTime;
    private String detail;

    public IncomeDetail(String title,String detailCount,String detailTime,String detail){
        this.title =title;
        this.detailCount = detailCount;
        this.detailTime = detailTime;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailCount() {
        return detailCount;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public String getDetail() {
        return detail;
    }
}
