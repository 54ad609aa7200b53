package com.renbevo.mylive.chatroom.demo.im.session.actions;

import java.io.Serializable;

/**
 * 输入面板“更多”里的一个操作
 */
public abstract class BaseAction implements Serializable {
}
