/*
 * Defines five beauty-panel tabs, each pairing a type code from 0 to 4, equal to its declaration
 * ordinal, with a Chinese name.
 */
package com.yr.agora.dict;

public enum BeautyOptionTabEnum {

    JiChuMeiYan(0, "基础美颜"),
    MeiXing(1, "美形"),
    WeiZhengXing(2, "微整形"),
    LvJing(3, "滤镜"),
    TiaoZheng(4, "调整")
    ;

    private int type;
    private String name;

    BeautyOptionTabEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

}
