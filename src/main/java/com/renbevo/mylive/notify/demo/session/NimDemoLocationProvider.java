package com.renbevo.mylive.notify.demo.session;

import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 地理位置提供者：会话里不发送位置消息，无需提供什么
 */
public class NimDemoLocationProvider implements LocationProvider {
}
