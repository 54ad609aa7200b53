package com.yr.agora.event;

/**
 * Posted when the beauty settings are reset to their defaults.
 */
public class ResetBeautyOptionsEvent {
}
