/*
 * Checks that the customer-service screen shows the WeChat and QQ contacts sent by the test
 * server, and that the online-chat button starts the NetEase IM P2P message screen.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.call_list.ChatWithCustomerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerChatTest extends WalletTestBase {

    @Test
    public void showsTheServiceContactsAndOpensTheServiceChat() throws Exception {
        signIn(BUYER);
        ChatWithCustomerActivity activity = Robolectric.buildActivity(ChatWithCustomerActivity.class).setup().get();
        TextView wechat = activity.findViewById(R.id.wei_number);
        // Waiting on the WeChat text shows the server answer is bound, so the QQ field can then be
        // read without waiting.
        waitFor(() -> "mylive_kefu".equals(wechat.getText().toString()));
        assertEquals("800012345", ((TextView) activity.findViewById(R.id.qq_number)).getText().toString());

        click(activity, R.id.chat_online);
        Intent chat = waitForStarted(activity);
        // The target is compared by class name string, so the test needs no compile-time reference
        // to that screen.
        assertEquals("com.netease.nim.uikit.business.session.activity.P2PMessageActivity", chat.getComponent().getClassName());
    }
}
