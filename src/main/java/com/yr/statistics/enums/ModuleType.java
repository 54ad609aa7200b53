package com.yr.statistics.enums;

/**
 * 统计事件类型: a page shown or an action taken on it.
 */
public enum ModuleType {
    Page,
    Action
}
