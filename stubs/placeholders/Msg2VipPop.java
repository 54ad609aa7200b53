// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.pop.Msg2VipPop of the ucenter area,
// which is not on main yet: only the constructor MyDialogUtils uses. Delete this file when the real
// one lands.
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;

public class Msg2VipPop extends Dialog {

    public Msg2VipPop(Context context, int MZVipPrivilege) {
        super(context);
    }
}
