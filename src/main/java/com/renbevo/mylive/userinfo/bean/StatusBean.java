package com.renbevo.mylive.userinfo.bean;

import com.yr.usermanager.model.BaseRespBean;

/**
 * 功能： 修改状态实体
 */
public class StatusBean extends BaseRespBean {


}
