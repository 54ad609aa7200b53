package com.yr.agora.been;

import com.yr.usermanager.model.BaseRespBean;

/**
 * The answer to a sent gift (its success_msg).
 */
public class SendGiftResp extends BaseRespBean {
}
