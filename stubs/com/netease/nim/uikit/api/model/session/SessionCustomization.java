// Stand-in for the NetEase IM UIKit (api.model.session.SessionCustomization): what a session screen
// offers besides text input: the action buttons shown under the message list.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<BaseAction> actions;
}
