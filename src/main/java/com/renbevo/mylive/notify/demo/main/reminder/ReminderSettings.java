/*
 * Caps the unread count shown in the UI at a fixed maximum.
 */
package com.renbevo.mylive.notify.demo.main.reminder;

public class ReminderSettings {

    // 最大未读数量显示
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    /**
     * For example, 150 becomes 99, while 42 and negative counts pass through unchanged.
     */
    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }
}
