package com.yr.homemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * The banners above the recommend list. type 2 is a picture only; jump_type says where a tap
 * leads (1 link, 2 VIP, 3 recharge, 4 picture detail, 5 video detail).
 */
public class GetRecommendBannerListRespBean extends BaseRespBean {
    private List<BannerListsBean> focus_lists;

    public List<BannerListsBean> getFocus_lists() {
        return focus_lists;
    }

    public static class BannerListsBean {
        private String images;
        private int type;
        private int jump_type;
        private int jump_id;
        private String url;

        public String getImages() {
            return images;
        }

        public int getType() {
            return type;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getJump_id() {
            return jump_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
