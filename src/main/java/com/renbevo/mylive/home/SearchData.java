/*
 * Gson target for one user in the search_lists array of the search response. Fields are filled by
 * matching JSON names and can only be read through getters.
 */
package com.renbevo.mylive.home;

public class SearchData {
    private int user_id;
    private int gender;//性别
    private int age;
    private String nickname;
    private String avatar;
    private String per_sign;
    private String profession_tags;

    public int getUser_id() {
        return user_id;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    /**
     * Inner holder for a color string and a grade string, each read through its own getter.
     */
    class UserGrade{
        private String color;
        private String grade;

        public String getGrade() {
            return grade;
        }

        public String getColor() {
            return color;
        }
    }
}
