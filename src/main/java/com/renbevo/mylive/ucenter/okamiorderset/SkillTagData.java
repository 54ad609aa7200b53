package com.renbevo.mylive.ucenter.okamiorderset;

/**
 * One skill tag of the tag_arr answer of API_SkIll_TAG_INFO: its name, and status 1 when the
 * provider has already chosen it.
 */
public class SkillTagData {

    private int id;
    private String name;
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
