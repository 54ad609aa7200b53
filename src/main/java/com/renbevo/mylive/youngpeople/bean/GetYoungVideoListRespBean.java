/*
 * Response model for the youngsters video list: the BaseRespBean fields plus a list of entries,
 * each carrying an id, a video URL, a picture URL and a name.
 */
package com.renbevo.mylive.youngpeople.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class GetYoungVideoListRespBean extends BaseRespBean {

    private List<VideoList> data;

    /**
     * Exposes the data field under the name getLists; it returns null until something fills the
     * field.
     */
    public List<VideoList> getLists() {
        return data;
    }

    public void setLists(List<VideoList> data) {
        this.data = data;
    }

    public static class VideoList {

        private int id;

        public int getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getVideo_name() {
            return video_name;
        }

        private String video_url;
        private String pic_url;
        private String video_name;

    }
}
