// Stand-in for the NetEase AVChat SDK (avchat.AVChatManager): the audio/video engine. A plain
// stand-in: it keeps the switches it is given and answers the calls the app waits on (createRoom,
// joinRoom2, leaveRoom2, sendControlCommand) with success on the main thread. An in-process
// registry keeps who is in which meeting room: the app's account (joinRoom2, leaveRoom2) and
// accounts played by tests (joinRoomAs, leaveRoomAs, stand-in only); when another account joins or
// leaves the room that the app is in, the observers hear onUserJoined / onUserLeave on the main thread.
package com.netease.nimlib.sdk.avchat;

import android.content.Context;

import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<AVChatStateObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Object> parameters = new HashMap<>();
    private final Set<String> mutedRemote = new HashSet<>();
    private final Map<String, Set<String>> meetingRooms = new HashMap<>();
    private String currentRoom;
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean speaker;
    private boolean localAudioMuted;
    private long currentChatId;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    /** Permissions still missing; the stand-in needs none. */
    public List<String> checkPermission(Context context) {
        return new ArrayList<>();
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        currentChatId = 0;
        return true;
    }

    public boolean enableVideo() {
        videoEnabled = true;
        return true;
    }

    public boolean disableVideo() {
        videoEnabled = false;
        return true;
    }

    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
    }

    public boolean startVideoPreview() {
        previewing = true;
        return true;
    }

    public boolean stopVideoPreview() {
        previewing = false;
        return true;
    }

    public void setParameters(AVChatParameters params) {
        parameters.putAll(params.values());
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    public boolean isRemoteAudioMuted(String account) {
        return mutedRemote.contains(account);
    }

    public void muteRemoteAudio(String account, boolean mute) {
        if (mute) {
            mutedRemote.add(account);
        } else {
            mutedRemote.remove(account);
        }
    }

    public long getCurrentChatId() {
        return currentChatId;
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        succeed(callback, new AVChatChannelInfo(roomName));
    }

    /** Joins the meeting room: the stand-in engine gives the call a new chat id. */
    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        currentChatId = System.nanoTime();
        currentRoom = roomName;
        joinRoomAs(StubCloud.get().currentAccount(), roomName);
        succeed(callback, new AVChatData(roomName, currentChatId, type));
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        currentChatId = 0;
        currentRoom = null;
        leaveRoomAs(StubCloud.get().currentAccount(), roomName);
        succeed(callback, null);
    }

    /** Stand-in only: the account enters the meeting room; the app, when in it, hears onUserJoined. */
    public synchronized void joinRoomAs(String account, String roomName) {
        if (meetingRooms.computeIfAbsent(roomName, k -> new HashSet<>()).add(account) && isOthersIn(account, roomName)) {
            tell(o -> o.onUserJoined(account));
        }
    }

    /** Stand-in only: the account leaves the meeting room; the app, when in it, hears onUserLeave. */
    public synchronized void leaveRoomAs(String account, String roomName) {
        Set<String> members = meetingRooms.get(roomName);
        if (members != null && members.remove(account) && isOthersIn(account, roomName)) {
            tell(o -> o.onUserLeave(account, 0));
        }
    }

    /** Stand-in only: forgets every meeting room (with the IM cloud's reset). */
    public synchronized void resetRooms() {
        meetingRooms.clear();
        currentRoom = null;
    }

    /** Gives the event to every observer on the main thread. */
    private void tell(Consumer<AVChatStateObserver> event) {
        StubCloud.postToMain(() -> observers.forEach(event));
    }

    private boolean isOthersIn(String account, String roomName) {
        return roomName.equals(currentRoom) && !Objects.equals(account, StubCloud.get().currentAccount());
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        succeed(callback, null);
    }

    private static <T> void succeed(final AVChatCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        StubCloud.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
