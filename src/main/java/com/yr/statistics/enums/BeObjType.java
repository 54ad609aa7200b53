/*
 * Kinds of object a statistics event can act on; Video only.
 */
package com.yr.statistics.enums;

/**
 * 统计事件作用对象的类型
 */
public enum BeObjType {
    Video
}
