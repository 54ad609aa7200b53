package com.yr.usermanager.event;

/**
 * Posted on the EventBus when the user has logged in.
 */
public class LoginSuccessEvent {
}
