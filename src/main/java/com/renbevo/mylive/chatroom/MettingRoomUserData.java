/*
 * Groups the people in a room: one Boss, one Compere, a list of Okami entries each with a position
 * number, and a separate position_num count. All values are read-only through getters. The three
 * member types share user_id, yunxin_accid, nickname and avatar, and only Okami adds position.
 */
package com.renbevo.mylive.chatroom;

import java.util.List;

public class MettingRoomUserData {

    private Boss boss;

    /**
     * The list may hold fewer or more entries than position_num, since the two are stored
     * separately and nothing here links them.
     */
    private List<Okami> position;

    private Compere compere;
    private int position_num;

    public int getPosition_num() {
        return position_num;
    }

    public Compere getCompere() {
        return compere;
    }

    public Boss getBoss() {
        return boss;
    }

    public List<Okami> getPosition() {
        return position;
    }

    /**
     * Okami, Boss and Compere are non-static inner classes, so each instance needs an enclosing
     * MettingRoomUserData.
     */
    class Okami {

        private int user_id;
        private String yunxin_accid;
        private String nickname;
        private String avatar;
        /**
         * Which slot this entry occupies; it is independent of the entry's index in the list.
         */
        private int position;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public int getPosition() {
            return position;
        }
    }

    class Boss {

        private int user_id;
        private String yunxin_accid;
        private String nickname;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }
    }

    class Compere {

        private int user_id;
        private String yunxin_accid;
        private String nickname;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }
    }


}
