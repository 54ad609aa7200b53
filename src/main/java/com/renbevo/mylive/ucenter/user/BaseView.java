package com.renbevo.mylive.ucenter.user;

/**
 * 基础视图接口
 */
public interface BaseView {

    /**
     * 展示loading
     */
    void showLoading(String msg);

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 错误处理
     */
    void showError(String msg);
}
