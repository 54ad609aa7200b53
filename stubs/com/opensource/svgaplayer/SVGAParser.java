// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer. The stand-in does
// not read the animation: decodeFromAssets reports completion with an SVGAVideoEntity
// asynchronously on the main thread, as the real parser does once it has parsed the file.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onComplete(new SVGAVideoEntity());
            }
        });
    }
}
