/*
 * Subclasses YRSvgaUtils only to append the .svga extension to animation names, so callers pass
 * bare names.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.yr.base.util.YRSvgaUtils;

/**
 * 播放礼物的 svga 动画（assets 下的 name.svga），按收到的先后一个接一个播放，每个播放一段时间后停止
 */
public class SvgaUtils extends YRSvgaUtils {

    public SvgaUtils(Context context, SVGAImageView svgaImage) {
        super(context, svgaImage);
    }

    @Override
    public void startAnimator(String name) {
        super.startAnimator(name + ".svga");
    }
}
