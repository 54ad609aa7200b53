// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer: the parsed
// animation that SVGAParser hands to its ParseCompletion. The stand-in parses nothing, so the
// entity carries no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
