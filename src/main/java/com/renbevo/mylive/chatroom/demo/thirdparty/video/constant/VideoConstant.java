package com.renbevo.mylive.chatroom.demo.thirdparty.video.constant;

//需要画布缩放的参数变量
public class VideoConstant {
    // 不改变
    public static final int VIDEO_SCALING_MODE_NONE = 0;

    // 画面全部显示(如果比率不对，会有部分黑边)
    public static final int VIDEO_SCALING_MODE_FIT = 1;

    // 画面填充控件，(如果比率不对，会有部分拉伸)
    public static final int VIDEO_SCALING_MODE_FILL_BLACK = 2;

    // 画面适配控件可视范围，(如果比率不对，会有部分区域不显示)
    public static final int VIDEO_SCALING_MODE_FILL_SCALE = 3;

    // PK模式显示
    public static final int VIDEO_SCALING_MODE_PK = 4;
}
