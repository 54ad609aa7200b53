package com.renbevo.mylive.myutils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放礼物的 svga 动画（assets 下的 name.svga），按收到的先后一个接一个播放
 */
public class SvgaUtils {
    private final Context context;
    private final SVGAImageView svgaImage;
    private SVGAParser parser;
    private final List<String> queue = new ArrayList<>();
    private boolean playing;

    public SvgaUtils(Context context, SVGAImageView svgaImage) {
        this.context = context;
        this.svgaImage = svgaImage;
    }

    public void initAnimator() {
        parser = new SVGAParser(context);
        svgaImage.setLoops(1);
    }

    public void startAnimator(String name) {
        queue.add(name);
        if (!playing) {
            playNext();
        }
    }

    private void playNext() {
        if (queue.isEmpty()) {
            playing = false;
            return;
        }
        playing = true;
        String name = queue.remove(0);
        parser.decodeFromAssets(name + ".svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                svgaImage.setVideoItem(videoItem);
                svgaImage.stepToFrame(0, true);
                playNext();
            }

            @Override
            public void onError() {
                playNext();
            }
        });
    }
}
