// Stand-in for the NetEase IM SDK (msg.attachment.VideoAttachment): the payload of a video message.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.StubCloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VideoAttachment extends FileAttachment {
    private long duration;

    public VideoAttachment() {
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Where a frame of the video is saved as its thumbnail. */
    public String getThumbPathForSave() {
        String name = md5 != null ? md5 : Integer.toHexString(String.valueOf(url != null ? url : path).hashCode());
        return StubCloud.get().storageDir("thumb") + File.separator + name + ".jpg";
    }

    /** The saved frame, once it exists. */
    @Override
    public String getThumbPath() {
        String thumb = getThumbPathForSave();
        return new File(thumb).exists() ? thumb : null;
    }

    @Override
    void writeExtra(JSONObject json) throws JSONException {
        json.put("dur", duration);
    }

    @Override
    void readExtra(JSONObject json) {
        duration = json.optLong("dur");
    }
}
