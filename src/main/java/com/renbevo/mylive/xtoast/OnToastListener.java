package com.renbevo.mylive.xtoast;

/**
 * Told when an {@link XToast} appears and when it goes away.
 */
public interface OnToastListener {
    void onShow(XToast toast);

    void onDismiss(XToast toast);
}
