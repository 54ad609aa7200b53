// Stand-in for the FaceUnity beauty kit (com.faceunity.FaceU): a renderer that applies face beauty
// to video frames and shows its settings panel in the view it is attached to. A plain stand-in:
// frames pass unchanged; the panel's settings are kept and saved to the app's preferences.
package com.faceunity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FaceU {
    private static final String PREFS = "faceunity_beauty";

    public enum VIDEO_FRAME_FORMAT {
        I420,
        NV21
    }

    public interface Response<T> {
        void onResult(T returnData);
    }

    private final Context context;
    private final View panel;
    private float blurLevel = 0.7f;
    private float colorLevel = 0.5f;
    private boolean destroyed;

    private FaceU(Context context, View panel) {
        this.context = context.getApplicationContext();
        this.panel = panel;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        blurLevel = sp.getFloat("blur_level", blurLevel);
        colorLevel = sp.getFloat("color_level", colorLevel);
    }

    /** Loads the kit and attaches its panel to the view; answers on the main thread. */
    public static void createAndAttach(Context context, View panel, final Response<FaceU> response) {
        final FaceU faceU = new FaceU(context, panel);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                response.onResult(faceU);
            }
        });
    }

    /** Applies the beauty to a frame in place; the stand-in leaves the frame as it is. */
    public void effect(byte[] data, int width, int height, VIDEO_FRAME_FORMAT format) {
    }

    /** Saves the panel's settings (blur and colour levels). */
    public void save_facebeautyitem_tosp() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putFloat("blur_level", blurLevel)
                .putFloat("color_level", colorLevel)
                .apply();
    }

    public void destroy() {
        destroyed = true;
    }
}
