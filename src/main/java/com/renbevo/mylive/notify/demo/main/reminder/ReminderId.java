/*
 * Integer ids for reminder targets: the session list, the contact list, and an invalid marker.
 */
package com.renbevo.mylive.notify.demo.main.reminder;

public class ReminderId {
    // 会话列表
    public static final int SESSION = 0;

    // 联系人列表
    public static final int CONTACT = 1;

    public static final int INVALID = -1;
}
