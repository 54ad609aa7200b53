/*
 * Holds the session token, identity, flags, balance and IM credentials of the logged-in user.
 * Every field but avatar has a plain getter and setter, and the check methods answer from the
 * stored values. UserManager turns it to and from JSON with Gson, which reads and writes the
 * fields directly under their own names, so renaming a field leaves a saved value unread and the
 * field at its default of null, false or 0.
 */
package com.yr.usermanager.model;

import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.enums.PerfectInfoStatusEnum;

/**
 * The logged-in user as UserManager stores it.
 */
public class UserInfo {
    /**
     * UserManager.isLogin treats the user as logged in only when this is neither null nor empty.
     */
    private String accessToken;
    /**
     * A null here reaches callers of UserManager.getUserId as an empty string.
     */
    private String userId;
    private String phoneNumber;
    private boolean isVip;
    private boolean isVipRecharge;
    private boolean isRecharge;
    private boolean goddess;
    private boolean miZuVip;
    private boolean rice_day_gift;
    private boolean isyoungsters;
    private boolean isshowspeaker;
    private int balance;
    private String serviceQQ;
    /**
     * Gson stores enum fields by constant name, so renaming a constant in either enum makes a
     * saved value of it no longer match.
     */
    private PerfectInfoStatusEnum perfectInfoStatus;
    /**
     * Null until set; UserManager.getGender then answers Unknown's code 0 and checkIsWuMan answers
     * false.
     */
    private LoginGenderTypeEnum loginGender;
    private String yunxinAccid;
    private String yunxinToken;
    private String nickname;
    /**
     * Has a getter but no setter; it is still filled from stored JSON because Gson sets fields
     * directly.
     */
    private String avatar;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean getIsVipRecharge() {
        return isVipRecharge;
    }

    public void setIsVipRecharge(boolean isVipRecharge) {
        this.isVipRecharge = isVipRecharge;
    }

    public boolean getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }

    public boolean isGoddess() {
        return goddess;
    }

    public void setGoddess(boolean goddess) {
        this.goddess = goddess;
    }

    public boolean isMiZuVip() {
        return miZuVip;
    }

    public void setMiZuVip(boolean miZuVip) {
        this.miZuVip = miZuVip;
    }

    /**
     * True once a MiZu VIP has taken the day's gift.
     */
    public boolean isRice_day_gift() {
        return rice_day_gift;
    }

    public void setRice_day_gift(boolean rice_day_gift) {
        this.rice_day_gift = rice_day_gift;
    }

    public boolean isIsyoungsters() {
        return isyoungsters;
    }

    public void setIsyoungsters(boolean isyoungsters) {
        this.isyoungsters = isyoungsters;
    }

    public boolean isIsshowspeaker() {
        return isshowspeaker;
    }

    public void setIsshowspeaker(boolean isshowspeaker) {
        this.isshowspeaker = isshowspeaker;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public PerfectInfoStatusEnum getPerfectInfoStatus() {
        return perfectInfoStatus;
    }

    public void setPerfectInfoStatus(PerfectInfoStatusEnum perfectInfoStatus) {
        this.perfectInfoStatus = perfectInfoStatus;
    }

    public LoginGenderTypeEnum getLoginGender() {
        return loginGender;
    }

    public void setLoginGender(LoginGenderTypeEnum loginGender) {
        this.loginGender = loginGender;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * True only for Woman; Man, Unknown and null all give false.
     */
    public boolean checkIsWuMan() {
        return loginGender == LoginGenderTypeEnum.Woman;
    }

    /**
     * Returns the same field as getIsVipRecharge, as checkIsRecharge does for getIsRecharge.
     */
    public boolean checkIsVipRecharge() {
        return isVipRecharge;
    }

    public boolean checkIsRecharge() {
        return isRecharge;
    }
}
