// Stand-in for the NetEase IM UIKit (api.UIKitOptions): UIKit start-up options.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder for the UIKit's files (picked images are copied here). */
    public String appCacheDir;
}
