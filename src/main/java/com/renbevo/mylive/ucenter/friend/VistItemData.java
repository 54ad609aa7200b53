/*
 * Holds one visitor row that Gson fills from a JSON object whose keys match the field names, such
 * as user_id and last_visit_time. The adapters read it only through the getters.
 */
package com.renbevo.mylive.ucenter.friend;

class VistItemData {
    private int user_id;
    private String nickname;
    private String avatar;
    private int gender;
    private String per_sign;
    private int age;
    private int visits;
    private String last_visit_time;
    /**
     * Filled from the nested user_grade JSON object.
     */
    private UserGrade user_grade;

    public int getid(){
        return user_id;
    }
    public String getnickname(){
        return nickname;
    }
    public String getavatar(){
        return avatar;
    }
    public int getgender(){
        return gender;
    }
    public String getpersign(){
        return per_sign;
    }
    public String getLast_visit_time(){return last_visit_time;}
    public int getage(){
        return age;
    }
    public int getVisits(){
        return visits;
    }
    public UserGrade usergrade(){
        return user_grade;
    }

    /**
     * Badge data: the grade label and the color string passed to setBG.
     */
    class UserGrade{
        private String grade;
        private String color;

        public String getgrade(){
            return grade;
        }
        public String getcolor(){
            return color;
        }
    }

}
