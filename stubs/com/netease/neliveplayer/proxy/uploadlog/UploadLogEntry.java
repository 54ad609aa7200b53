// Stand-in for the NetEase live player SDK (neliveplayer.proxy.uploadlog.UploadLogEntry): one row of
// the SDK's upload_log table, as UploadLogDatabase writes and reads it.
package com.netease.neliveplayer.proxy.uploadlog;

public class UploadLogEntry {
    public int id;
    public String sdkInfo;
    public String sdkLog;
    public int status;
    public String createTime;
}
