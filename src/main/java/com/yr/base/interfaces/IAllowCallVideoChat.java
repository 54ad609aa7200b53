package com.yr.base.interfaces;

import java.util.HashMap;

/**
 * Implemented by screens that decide whether an incoming video call may show over them.
 */
public interface IAllowCallVideoChat {
    boolean isAllowCallVideoChat(HashMap<String, String> params);
}
