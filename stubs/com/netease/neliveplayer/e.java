// Stand-in for an internal class of the NetEase live player SDK (shrunk name neliveplayer.e):
// told whether hardware H.265 decoding is supported once the check of neliveplayer.a.a is done.
// A renderer: plain, it keeps the answer.
package com.netease.neliveplayer;

public class e {
    private static boolean hevcHardwareDecode;

    public static void a(boolean supported) {
        hevcHardwareDecode = supported;
    }

    public static boolean a() {
        return hevcHardwareDecode;
    }
}
