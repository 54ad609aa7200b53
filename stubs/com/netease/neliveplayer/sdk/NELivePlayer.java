// Stand-in for the NetEase live player SDK (neliveplayer.sdk.NELivePlayer): the player type the
// app's player callbacks receive. A renderer: the app only passes it along, so the type is plain.
package com.netease.neliveplayer.sdk;

public interface NELivePlayer {
}
