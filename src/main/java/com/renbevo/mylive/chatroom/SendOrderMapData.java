/*
 * Holds a remarks tip text and a list of skills with id, name and icon; with no setters, the
 * values can only be read once the object is filled.
 */
package com.renbevo.mylive.chatroom;

import java.util.List;

class SendOrderMapData {
    private String remarks_tips;
    private List<SkillInfo> skill_lists;

    public String getRemarks_tips() {
        return remarks_tips;
    }
    public List<SkillInfo> getSkill_lists() {
        return skill_lists;
    }

    class SkillInfo{
        private int skill_id;
        private String name;
        private String icon;

        public int getSkill_id() {
            return skill_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
