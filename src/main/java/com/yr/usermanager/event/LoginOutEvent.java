package com.yr.usermanager.event;

/**
 * Posted on the EventBus when the user logs out.
 */
public class LoginOutEvent {
}
