// Stand-in for the NetEase AVChat SDK (avchat.model.AVChatSurfaceViewRenderer): a video renderer view
// (plain: shows nothing).
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
