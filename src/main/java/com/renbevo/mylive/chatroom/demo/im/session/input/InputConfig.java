/*
 * Flags that choose which input panel buttons appear: the text/voice switch, more functions and
 * emoji.
 */
package com.renbevo.mylive.chatroom.demo.im.session.input;

import java.io.Serializable;

/**
 * 输入面板显示哪些按钮
 */
public class InputConfig implements Serializable {
    public boolean isTextAudioSwitchShow = true;
    public boolean isMoreFunctionShow = true;
    public boolean isEmojiButtonShow = true;

    /**
     * All three flags keep their default value of true, so every button shows.
     */
    public InputConfig() {
    }

    public InputConfig(boolean isTextAudioSwitchShow, boolean isMoreFunctionShow, boolean isEmojiButtonShow) {
        this.isTextAudioSwitchShow = isTextAudioSwitchShow;
        this.isMoreFunctionShow = isMoreFunctionShow;
        this.isEmojiButtonShow = isEmojiButtonShow;
    }
}
