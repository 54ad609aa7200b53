// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.main.business.goddess
// .GoddessInvitationActivity of the agora area, which is not on main yet: only the pending
// invitation its callers read. Delete this file when the real one lands.
package com.renbevo.mylive.main.business.goddess;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class GoddessInvitationActivity extends AppCompatActivity {
    public static final String EXTRA_KEY_MODEL = "model";
    public static boolean isInvitationWaitShow = false;
    private static IMMessage m_imMessage;

    public static IMMessage getM_imMessage() {
        return m_imMessage;
    }

    public static void setM_imMessage(IMMessage message) {
        m_imMessage = message;
    }
}
