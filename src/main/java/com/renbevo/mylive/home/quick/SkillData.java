/*
 * Pairs an int skill_id with a name, both readable only through getters.
 */
package com.renbevo.mylive.home.quick;

class SkillData {

    private int skill_id;
    private String name;

    public int getSkill_id() {
        return skill_id;
    }

    public String getName() {
        return name;
    }

}
