/*
 * Contract for a screen that can show and hide a loading message and report an error.
 */
package com.renbevo.mylive.ucenter;

public interface BaseView {

    void showLoading(String message);

    void hideLoading();

    void showError(String message);
}
