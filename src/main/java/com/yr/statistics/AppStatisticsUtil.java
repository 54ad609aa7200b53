package com.yr.statistics;

import com.yr.statistics.enums.BeObjType;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;
import com.yr.tool.YRLogger;

/**
 * 页面 / 动作统计: each event is written to the log.
 */
public class AppStatisticsUtil {

    private AppStatisticsUtil() {
    }

    public static void onPageAction(ModuleType moduleType, PageId pageId) {
        onPageAction(moduleType, null, pageId, null, null);
    }

    public static void onPageAction(ModuleType moduleType, PageId pageId, BeObjType beObjType, String beObjId) {
        onPageAction(moduleType, null, pageId, beObjType, beObjId);
    }

    /**
     * fromPage names the page the event came from, beObjType and beObjId the object acted on
     * (e.g. a video and its id); each may be null.
     */
    public static void onPageAction(ModuleType moduleType, String fromPage, PageId pageId, BeObjType beObjType, String beObjId) {
        YRLogger.d("statistics: type=" + moduleType + " from=" + fromPage + " page=" + pageId
                + " objType=" + beObjType + " objId=" + beObjId);
    }
}
