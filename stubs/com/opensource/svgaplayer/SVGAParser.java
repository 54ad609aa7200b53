// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer. The stand-in reads the
// named asset as a still image (the project ships a one-shape placeholder under each name) and
// reports completion with it, or onError when the asset is missing or not an image, asynchronously
// on the main thread, as the real parser does once it has parsed the file.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(@NonNull SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        Bitmap image = null;
        try (InputStream in = mContext.getAssets().open(name)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // reported as onError below
        }
        final Bitmap frame = image;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (frame == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(frame));
                }
            }
        });
    }
}
