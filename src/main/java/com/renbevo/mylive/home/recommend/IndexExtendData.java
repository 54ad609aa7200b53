/*
 * Holds the home-page extension data that Gson builds from the whole extension response by
 * matching field names to JSON keys. The recommendation fragment reads the banner list and its
 * switch, the notice popup, the reward list, the avatar image and a chat account id from it. The
 * nested classes describe the banner items, the reward rows and the single notice popup.
 */
package com.renbevo.mylive.home.recommend;

import java.util.List;

public class IndexExtendData {
    private String bear_avatar;
    private String bear_yunxin_accid;
    private String popup_h5;
    private String popup_images;
    private int popup_status;
    /**
     * A value of 1 makes the fragment fill and show the banner; any other value leaves it alone.
     */
    private int activity_status;
    private int popup_type;
    /**
     * A non-empty list opens the reward dialog, and its size picks the dialog height.
     */
    private List<PopupLists> popup_lists;
    private PopupSingle popup_single;
    private List<ActivityData> activity;
    private String update_h5;
    private String newest_version_tips;
    private int is_update;

    public PopupSingle getPopup_single() {
        return popup_single;
    }

    public List<PopupLists> getPopup_lists() {
        return popup_lists;
    }
    public int getIs_update() {
        return is_update;
    }
    public String getUpdate_h5() {
        return update_h5;
    }

    public String getNewest_version_tips() {
        return newest_version_tips;
    }

    public int getPopup_status() {
        return popup_status;
    }

    public int getPopup_type() {
        return popup_type;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public String getPopup_images() {
        return popup_images;
    }

    public String getPopup_h5() {
        return popup_h5;
    }

    public String getBear_yunxin_accid() {
        return bear_yunxin_accid;
    }

    public String getBear_avatar() {
        return bear_avatar;
    }

    public List<ActivityData> getActivity() {
        return activity;
    }

    /**
     * 活动数据
     */
    class ActivityData{
        /**
         * Type 1 sends a click to url in the web view; every other value opens the coupon screen.
         */
        private int type;
        private String url;
        private String images;
        public String getImages() {
            return images;
        }
        public String getUrl() {
            return url;
        }
        public int getType() {
            return type;
        }

    }

    /**
     * 自定义列表弹窗数据
     */
    class PopupLists{
        private String text;
        private String icon;
        public String getIcon() {
            return icon;
        }
        public String getText() {
            return text;
        }
    }

    /**
     * 通知弹窗数据
     */
    class PopupSingle{
        private int type;
        /**
         * A non-null image is what triggers the notice dialog.
         */
        private String images;
        private String url;
        public String getImages() {
            return images;
        }
        public String getUrl() {
            return url;
        }
        public int getType() {
            return type;
        }
    }
}
