// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer: the parsed
// animation that SVGAParser hands to its ParseCompletion. The stand-in's animation is one still
// frame, the asset's placeholder image.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {
    final Bitmap frame;

    SVGAVideoEntity(Bitmap frame) {
        this.frame = frame;
    }
}
