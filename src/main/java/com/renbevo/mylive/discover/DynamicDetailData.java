package com.renbevo.mylive.discover;

import java.util.List;

/**
 * One dynamic as the detail request answers it: its author, the post and its like count, and the
 * caller's relation to it (me_status 1 own dynamic, follow_status 1 followed, like_status 1 liked).
 */
public class DynamicDetailData {
    private int user_id;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String content;
    private String publish_time;
    private List<String> images_lists;
    private int likes;
    private int me_status;
    private int follow_status;
    private int like_status;
    private UserGrade user_grade;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public List<String> getImages_lists() {
        return images_lists;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getMe_status() {
        return me_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getLike_status() {
        return like_status;
    }

    public UserGrade getUser_grade() {
        return user_grade;
    }

    /**
     * The author's level label and the colour it is drawn in.
     */
    public static class UserGrade {
        private String grade;
        private String color;

        public String getGrade() {
            return grade;
        }

        public String getColor() {
            return color;
        }
    }
}
