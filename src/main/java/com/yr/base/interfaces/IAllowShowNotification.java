package com.yr.base.interfaces;

import java.util.HashMap;

/**
 * Implemented by screens that decide whether a message banner may show over them.
 */
public interface IAllowShowNotification {
    boolean isAllowShowMsgNotification(HashMap<String, String> params);
}
