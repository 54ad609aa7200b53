/*
 * Holds the server response to an app-update check. It extends the shared base response and
 * exposes its fields through getters. Whether an update exists is worked out from a string field,
 * not a boolean.
 */
package com.yr.bean;

import com.yr.usermanager.model.BaseRespBean;

public class UpdateAppInfoRespBean extends BaseRespBean {

    private String new_version;// 版本号
    private String target_size;// 软件大小
    private String update_log;// 新特性描述
    private String update;// 是否有更新
    /**
     * isForceUpdate returns this flag directly, separately from whether an update exists.
     */
    private boolean constraint;// 是否强制更新
    private String apk_file_url;//apk下载路径
    private String up_code;
    private String md5_code;
    private int up_mode;

    public boolean isHaveNewVersion() {
        // Only the exact string "Yes" counts, so null, "yes" or "YES" all give false.
        return "Yes".equals(update);
    }

    public boolean isForceUpdate() {
        return constraint;
    }

    public String getApkFileUrl() {
        return apk_file_url;
    }

    public String getNewVersion() {
        return new_version;
    }

    public String getTargetSize() {
        return target_size;
    }

    public String getUpdateLog() {
        return update_log;
    }

    public String getMd5_code() {
        return md5_code;
    }

    public String getUp_code() {
        return up_code;
    }

    public int getUp_mode() {
        return up_mode;
    }
}
