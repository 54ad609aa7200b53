// Stand-in for the NetEase IM SDK (msg.attachment.FileAttachment): a message payload carried by a
// file. In the stand-in the "upload" is the file itself: url is a file: URL of the sender's copy,
// and a receiver's copy gets its path when the attachment is downloaded.
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;
    protected String displayName;

    public FileAttachment() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The stand-in keeps no separate thumbnail: the file itself serves as one once it is local. */
    public String getThumbPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && !TextUtils.isEmpty(path)) {
                json.put("path", path);
            }
            json.putOpt("md5", md5);
            json.putOpt("url", url);
            json.put("size", size);
            json.putOpt("name", displayName);
            writeExtra(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Stand-in internals: fills the fields from JSON written by toJson. */
    public void readStubJson(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            md5 = json.optString("md5", null);
            url = json.optString("url", null);
            size = json.optLong("size");
            displayName = json.optString("name", null);
            readExtra(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void writeExtra(JSONObject json) throws JSONException {
    }

    void readExtra(JSONObject json) {
    }
}
