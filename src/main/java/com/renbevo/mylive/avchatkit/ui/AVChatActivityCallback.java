/*
 * Declares one no-argument callback, onGiftDs, for implementers to provide.
 */
package com.renbevo.mylive.avchatkit.ui;

public interface AVChatActivityCallback {
    void onGiftDs();
}
