package com.renbevo.mylive.notify;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.StubIM;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.yr.network.HttpReqManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat screen's actions, as user 10001 (yx10001) chatting with user 10002 (yx10002).
 */
public class ChatActionsTest extends AppTestBase {

    private P2PMessageActivity openChat() throws Exception {
        HttpReqManager.getInstance().setToken(SERVER.loginAs(10001));
        LoginHelper.login("yx10001", "token");
        waitFor(() -> "yx10001".equals(StubIM.currentAccount()));
        android.content.Intent intent = new android.content.Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "yx10002");
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    private static void clickAction(P2PMessageActivity chat, String title) {
        find(chat.getWindow().getDecorView(), Button.class, title).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int balance() {
        return ((Number) SERVER.userById(10001).get("balance")).intValue();
    }

    @Test
    public void aGiftMustBeChosenAndSendingItDebitsTheBalance() throws Exception {
        SERVER.setUserField(10001, "balance", 100);
        P2PMessageActivity chat = openChat();
        clickAction(chat, "礼物");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.submit).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        GridView gifts = find(dialog.getWindow().getDecorView(), GridView.class, null);
        gifts.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.submit).performClick();
        waitForToast("赠送成功");
        assertEquals(90, balance());
    }

    @Test
    public void aGiftBeyondTheBalanceIsNotSent() throws Exception {
        SERVER.setUserField(10001, "balance", 0);
        P2PMessageActivity chat = openChat();
        clickAction(chat, "礼物");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), GridView.class, null).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> !dialog.isShowing());
        Thread.sleep(300);
        assertEquals(0, balance());
    }
}
