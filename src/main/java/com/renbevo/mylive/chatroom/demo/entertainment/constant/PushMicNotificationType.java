/*
 * Numbers the mic-link commands sent in a custom notification. getValue gives the int that
 * MicHelper writes into the message's command field.
 */
package com.renbevo.mylive.chatroom.demo.entertainment.constant;

/**
 * 连麦相关的自定义通知命令
 */
public enum PushMicNotificationType {
    JOIN_QUEUE(1),          // 加入排麦队列
    EXIT_QUEUE(2),          // 退出排麦队列
    CONNECTING_MIC(3),      // 主持人抱上麦
    DISCONNECT_MIC(4),      // 主持人抱下麦
    REJECT_CONNECTING(5),   // 主持人拒绝连麦
    CLOSE_MICROPHONE(6);    // 主持人闭麦

    private int value;

    PushMicNotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
