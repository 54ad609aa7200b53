/*
 * Holds the read-only avatar and two prompt strings shown while an order is waiting.
 */
package com.renbevo.mylive.home.quick;

class Wait { //等待中的

    private String avatar;
    private String wait_prompt;
    private String cancel_popup_prompt;

    public String getAvatar() {
        return avatar;
    }

    public String getWait_prompt() {
        return wait_prompt;
    }

    public String getCancel_popup_prompt() {
        return cancel_popup_prompt;
    }
}
