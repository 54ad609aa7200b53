/*
 * Reads facts about the installed app from the package manager and answers with an empty string
 * instead of failing when the package or value is missing. Both channel lookups share one
 * meta-data reader, and a helper copies plain text to the clipboard.
 */
package com.yr.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What the app knows about its own install: version, the channel it was shipped through, and the
 * clipboard.
 */
public class AppUtils {
    private static final String CHANNEL_META = "APP_CHANNEL";
    private static final String OPEN_INSTALL_CHANNEL_META = "OPEN_INSTALL_CHANNEL";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel named in the manifest's meta-data, or "" when none is.
     */
    public static String getChannel(Context context) {
        return meta(context, CHANNEL_META);
    }

    public static String getOpenInstallChannel(Context context) {
        return meta(context, OPEN_INSTALL_CHANNEL_META);
    }

    private static String meta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A manifest with no meta-data gives a null bundle and a missing key gives null, and
            // both read as "". Any other value becomes its text, so a numeric entry of 100 comes
            // back as "100".
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the text only, with no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
