package com.renbevo.mylive.youngpeople.bean;

import com.yr.usermanager.model.BaseRespBean;

/**
 * Answer of /v4/youngsters/password: the youth mode password, or a success_msg when none is set.
 */
public class GetYoungPasswordRespBean extends BaseRespBean {
    private String password;

    public String getPassword() {
        return password;
    }
}
