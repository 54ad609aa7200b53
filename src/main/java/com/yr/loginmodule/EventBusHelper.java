/*
 * Tells subscribers of the default EventBus that a login succeeded by posting a fresh
 * LoginSuccessEvent.
 */
package com.yr.loginmodule;

import com.yr.usermanager.event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void postLoginSuccessEvent() {
        EventBus.getDefault().post(new LoginSuccessEvent());
    }
}
