/*
 * Checks how the chat screen shows and acts on custom messages that yx10002 sends to yx10001:
 * gift, guardian and invitation tips, reward requests, paid photos and snapchat pictures. Messages
 * go into the IM client with sendCustom or StubIM.sendAs before openChat builds the screen, so
 * they are already in the history when it loads. rows, text and tap force a layout of the message
 * list and reach into its row views; ChatActionsTest also uses rows and text. Balances are set on
 * the shared server before a paid action and read back afterward to check the debit.
 */
package com.renbevo.mylive.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity2;
import com.renbevo.mylive.notify.demo.session.activity.WatchSnapChatPictureActivity3;
import com.renbevo.mylive.notify.demo.session.extension.CustomAttachParser;
import com.renbevo.mylive.notify.demo.session.extension.SnapChatAttachment;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom messages in the chat of user 10001 (yx10001) with 10002 (yx10002), who sends them.
 */
public class CustomMessagesTest extends AppTestBase {
    private static final String ME = "yx10001";
    private static final String HER = "yx10002";

    private P2PMessageActivity openChat() throws Exception {
        // Unlike ChatActionsTest.openChat it registers no IM user for her; it only gives HTTP the
        // token of 10001 and logs the IM client in as ME.
        HttpReqManager.getInstance().setToken(SERVER.loginAs(10001));
        LoginHelper.login(ME, "token");
        waitFor(() -> ME.equals(StubIM.currentAccount()));
        Intent intent = new Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, HER);
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    private static void sendCustom(String json) {
        // The JSON goes through the app's own attachment parser, so a row shows only if the parser
        // knows its type; the message is addressed to ME and sent as HER.
        MsgAttachment attachment = new CustomAttachParser().parse(json);
        StubIM.sendAs(HER, MessageBuilder.createCustomMessage(ME, SessionTypeEnum.P2P, attachment));
    }

    private static File photo() throws Exception {
        // A three-byte temporary file is enough to be sent as an image; its contents are never
        // decoded here.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    static RecyclerView rows(P2PMessageActivity chat) {
        // The list is found by tag and measured and laid out at 1080 by 4000 pixels on each call,
        // since a RecyclerView only creates its child rows during layout; the tall height lets
        // every row in these tests be laid out at once.
        RecyclerView list = chat.getWindow().getDecorView().findViewWithTag("p2p_messages");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(P2PMessageActivity chat, int row, int id) {
        // Row indexes count laid-out children from the top, which in these tests follow message
        // order.
        return ((TextView) rows(chat).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the message's content (the part that takes clicks) in the given row. */
    private static void tap(P2PMessageActivity chat, int row, int id) {
        // Climbs from the given view through its parents to the first one with a click listener;
        // such an ancestor must exist, or the cast fails once the walk leaves the view tree.
        View view = rows(chat).getChildAt(row).findViewById(id);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Dialog shownDialog() throws Exception {
        // Returns the newest dialog only once it is showing, so callers read views that are
        // already on screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static int balance() {
        return ((Number) SERVER.userById(10001).get("balance")).intValue();
    }

    @Test
    public void eachCustomMessageShowsThroughItsViewHolder() throws Exception {
        // Types 13, 15 and 14 each go to their own view holder, and the asserts below find them in
        // rows 0, 1 and 2 in the order they were sent.
        sendCustom("{\"type\":13,\"data\":{\"gift_name\":\"玫瑰\",\"gift_num\":3,\"gift_images\":\"\"}}");
        sendCustom("{\"type\":15,\"data\":{\"from_user_id\":10002,\"to_user_id\":10001}}");
        sendCustom("{\"type\":14,\"data\":{\"type\":1,\"invite_status\":1}}");
        P2PMessageActivity chat = openChat();
        waitFor(() -> rows(chat).getChildCount() == 3);

        assertEquals("收到他：", text(chat, 0, R.id.tip_text));
        assertEquals("[玫瑰] x3", text(chat, 0, R.id.tip_text2));
        assertEquals("对方成为了您的守护使者", text(chat, 1, R.id.tip_text));
        assertEquals("发来一个视频邀请", text(chat, 2, R.id.tip_text));
    }

    @Test
    public void aRewardRequestSentFromTheChatReachesTheOtherSideAndIsPricedAsTheSameGift() throws Exception {
        // The first half runs as her: the HTTP token of 10002, the local profile marked as
        // goddess, and the IM client logged in as HER. With that profile, the gift dialog's submit
        // sends a reward request instead of a gift.
        HttpReqManager.getInstance().setToken(SERVER.loginAs(10002));
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo goddess = users.getUserInfo();
        goddess.setGoddess(true);
        users.updateOrSaveUserInfo(goddess);
        LoginHelper.login(HER, "token");
        waitFor(() -> HER.equals(StubIM.currentAccount()));
        Intent toMe = new Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, ME);
        P2PMessageActivity hers = Robolectric.buildActivity(P2PMessageActivity.class, toMe).setup().get();
        ChatActionsTest.clickAction(hers, "礼物");
        Dialog gifts = shownDialog();
        // Picks the second gift; her row here and the dialog on his side below show it under the
        // same name.
        ChatActionsTest.find(gifts.getWindow().getDecorView(), GridView.class, null).performItemClick(null, 1, 1);
        gifts.findViewById(R.id.submit).performClick();
        waitForToast("求赏已发送");
        waitFor(() -> rows(hers).getChildCount() == 1);
        assertEquals("向对方求赏 \n [巧克力] x1", text(hers, 0, R.id.tip_text));

        // The second half runs as ME with a balance of 35, under the 50 the gift costs, so tapping
        // the request opens a dialog with the price and the balance; the finally block sets the
        // balance back to 0.
        SERVER.setUserField(10001, "balance", 35);
        try {
            P2PMessageActivity chat = openChat();
            waitFor(() -> rows(chat).getChildCount() == 1);
            assertEquals("女神向您求赏 \n [巧克力] x1", text(chat, 0, R.id.tip_text));
            tap(chat, 0, R.id.tip_text);
            Dialog dialog = shownDialog();
            assertEquals("赠送该礼物需要50金币", ((TextView) dialog.findViewById(R.id.tip_text)).getText().toString());
            assertEquals("巧克力", ((TextView) dialog.findViewById(R.id.gift_name)).getText().toString());
            assertEquals("余额：35金币", ((TextView) dialog.findViewById(R.id.account_number)).getText().toString());
        } finally {
            SERVER.setUserField(10001, "balance", 0);
        }
    }

    @Test
    public void aPaidPhotoAsksForARechargeThenOpensOnceItIsPaidFor() throws Exception {
        SERVER.setUserField(10001, "balance", 0);
        // A plain image message with pic_price and price_unit in its remote extension is shown as
        // a paid photo with its price line.
        IMMessage paid = MessageBuilder.createImageMessage(ME, SessionTypeEnum.P2P, photo(), "photo.jpg");
        Map<String, Object> price = new HashMap<>();
        price.put("pic_price", 20);
        price.put("price_unit", "金币");
        paid.setRemoteExtension(price);
        StubIM.sendAs(HER, paid);
        P2PMessageActivity chat = openChat();
        waitFor(() -> rows(chat).getChildCount() == 1);
        assertEquals("收费：20金币", text(chat, 0, R.id.pic_price_text));

        // With a balance of 0, confirming the price leads to a second dialog whose confirm button
        // starts the recharge screen.
        tap(chat, 0, R.id.message_item_snap_chat_image);
        shownDialog().findViewById(R.id.ok).performClick();
        shownDialog().findViewById(R.id.button_confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), waitForStarted(chat).getComponent().getClassName());

        // With 50, the same taps open the photo viewer and debit 20, leaving 30, and exactly one
        // custom notification goes to her.
        SERVER.setUserField(10001, "balance", 50);
        tap(chat, 0, R.id.message_item_snap_chat_image);
        shownDialog().findViewById(R.id.ok).performClick();
        assertEquals(WatchSnapChatPictureActivity2.class.getName(), waitForStarted(chat).getComponent().getClassName());
        assertEquals(30, balance());
        assertEquals(1, StubIM.customNotificationsOf(HER).size());
    }

    @Test
    public void aSnapchatPictureIsDestroyedAfterViewing() throws Exception {
        SERVER.setUserField(10001, "balance", 50);
        // A snapchat attachment priced at 10 is sent as a custom message; the first viewing, from
        // a balance of 50, leaves 40.
        SnapChatAttachment snap = new SnapChatAttachment();
        snap.setPath(photo().getAbsolutePath());
        snap.set_pic_price(10);
        snap.set_price_unit("金币");
        StubIM.sendAs(HER, MessageBuilder.createCustomMessage(ME, SessionTypeEnum.P2P, snap));
        P2PMessageActivity chat = openChat();
        waitFor(() -> rows(chat).getChildCount() == 1);

        tap(chat, 0, R.id.message_item_snap_chat_image);
        shownDialog().findViewById(R.id.ok).performClick();
        assertEquals(WatchSnapChatPictureActivity2.class.getName(), waitForStarted(chat).getComponent().getClassName());
        assertEquals(40, balance());

        // The second tap needs no confirmation: the picture already viewed opens the other viewer,
        // and the message's local extension holds the key checked below.
        tap(chat, 0, R.id.message_item_snap_chat_image);
        assertEquals(WatchSnapChatPictureActivity3.class.getName(), waitForStarted(chat).getComponent().getClassName());
        assertTrue(StubIM.messagesBetween(ME, HER).get(0).getLocalExtension().containsKey("is_destory"));
    }
}
