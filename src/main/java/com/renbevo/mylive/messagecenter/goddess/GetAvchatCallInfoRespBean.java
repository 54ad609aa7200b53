/*
 * Response type for call details. The nested AvchatCallInfo carries the answerer's profile, status
 * codes, tip texts, background media and a list of GoddessInfo entries, each with nickname, avatar
 * and user id. Only chat_status, chat_status_tips and follow_status have setters; every other
 * value is read-only once filled. Reference fields stay null and int fields stay 0 until assigned.
 */
package com.renbevo.mylive.messagecenter.goddess;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class GetAvchatCallInfoRespBean extends BaseRespBean{


    /**
     * This is a non-static inner class, so a new AvchatCallInfo needs an enclosing
     * GetAvchatCallInfoRespBean instance, and a GoddessInfo likewise needs an AvchatCallInfo.
     */
    public class AvchatCallInfo{

        private String answer_avatar;

        private String answer_nickname;

        private String answer_status_tips;

        private String vip_tips;

        private int answer_status;

        private int beauty_status;

        private String system_tips;

        private String price_text;

        private int vip_level;

        private String balance_tips;

        private int answer_user_id;

        private String call_video;

        private String call_images;

        /**
         * call_bg_status, call_images and call_video share their names with the fields the
         * invitation page reads from GetToInviteInfoRespBean, where status 1, 2 and 3 choose the
         * default, image and video background.
         */
        private int call_bg_status;

        private int type;

        private int answer_fans;

        private int follow_status;

        /**
         * chat_status and answer_status share their names with the values the presenter checks on
         * AvchatCallInfoData: answer_status 2, or any chat_status other than 1, shows a status
         * dialog instead of answering.
         */
        private int chat_status;

        private String chat_status_tips;

        private List<GoddessInfo> goddess_list;

        /**
         * Returns the stored list itself, not a copy, and returns null when it was never assigned.
         */
        public List<GoddessInfo> getGoddess_list() {
            return goddess_list;
        }

        public int getChat_status() {
            return chat_status;
        }

        public void setChat_status(int chat_status) {
            this.chat_status = chat_status;
        }

        public String getChat_status_tips() {
            return chat_status_tips;
        }

        public void setChat_status_tips(String chat_status_tips) {
            this.chat_status_tips = chat_status_tips;
        }

        public int getCall_bg_status() {
            return call_bg_status;
        }

        public String getCall_images() {
            return call_images;
        }

        public String getCall_video() {
            return call_video;
        }

        public int getBeauty_status() {
            return beauty_status;
        }

        public int getAnswer_user_id() {
            return answer_user_id;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public int getAnswer_fans() {
            return answer_fans;
        }

        public String getBalance_tips() {
            return balance_tips;
        }

        public int getType() {
            return type;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getAnswer_status() {
            return answer_status;
        }

        public String getAnswer_avatar() {
            return answer_avatar;
        }

        public String getAnswer_nickname() {
            return answer_nickname;
        }

        public String getVip_tips() {
            return vip_tips;
        }

        public String getAnswer_status_tips() {
            return answer_status_tips;
        }

        public String getSystem_tips() {
            return system_tips;
        }

        public String getPrice_text() {
            return price_text;
        }

        public class GoddessInfo{
            private String nickname;

            private String avatar;

            private int user_id;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getUser_id() {
                return user_id;
            }
        }
    }

}
