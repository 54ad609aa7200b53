/*
 * Robolectric tests of gifts and beauty settings inside a connected one-to-one call: a boss pays
 * for a gift from the balance, a gift the balance cannot cover is refused, a goddess asks for a
 * gift, a gift arrives after an image message from the other side, the beauty slider is moved and
 * reset, and the beauty switch screen is used. Each call test builds its call through
 * connectedCall, opens the gift dialog with giftDialog and picks an item with chooseGift, which
 * lays the pager out first so its grid exists. Assertions read the server state, the IM stub's
 * stored messages and the views, and wait wherever the app works asynchronously.
 */
package com.yr.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renbevo.mylive.avchatkit.activity.SetBeautyActivity;
import com.renbevo.mylive.notify.demo.session.extension.BoySendGiftAttachment;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.dialog.beauty.BeautyFragmentDialog;
import com.yr.agora.dialog.beauty.IndicatorSeekBar;
import com.yr.agora.dialog.gift.send.SendRequestGiftDialog;
import com.yr.agora.dict.BeautyOptionTabItemEnum;
import com.yr.agora.utils.BeautyCacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import io.agora.rtc.StubRtc;

public class GiftAndBeautyTest extends CallTestBase {

    @Test
    public void aGiftSentInACallIsPaidFromTheBalance() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        P2PVideoChatActivity screen = connectedCall(boss, goddess, boss);
        View dialog = giftDialog(screen);
        // The balance label fills in only after the dialog has opened, so the test waits for it;
        // 500 is the balance given by boss(500).
        waitFor(() -> "余额：500金币".equals(text(dialog, R.id.tv_balance)));

        // Submitting before any gift is chosen only shows a prompt toast and charges nothing, as
        // the later 490 confirms: one gift of 10 taken from 500.
        dialog.findViewById(R.id.iv_submit).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        chooseGift(dialog, 0);
        // Choosing a gift sets the count to 1, so the submit below sends one of the first item.
        assertEquals("1", text(dialog, R.id.tv_gift_number));
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForToast("赠送成功");
        // The first gift costs 10: the sender goes from 500 to 490, and the same 10 shows up as
        // the receiver's income, stored as a string in the server row.
        assertEquals(490, balance(boss));
        assertEquals("10", SERVER.userById(id(goddess)).get("income"));
        // The sent-gift message is the one whose attachment JSON has type 13; see
        // hasMessageOfType.
        waitFor(() -> hasMessageOfType(goddess, 13));
        // Both ends' first stored message is checked, so the gift message must reach the
        // receiver's and the sender's IM history with the same gift name.
        for (IMMessage copy : new IMMessage[]{StubIM.messagesOf(accid(goddess)).get(0), StubIM.messagesOf(accid(boss)).get(0)}) {
            assertEquals("玫瑰", ((BoySendGiftAttachment) copy.getAttachment()).getGift_name());
        }
        // the sender's own call screen shows the gift's banner, with no reward tip
        View banner = screen.findViewById(R.id.ll_gift_tip);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("您送给 " + goddess.get("nickname"), text(banner, R.id.tv_name));
        assertEquals(View.GONE, banner.findViewById(R.id.tv_gift_tip).getVisibility());
    }

    @Test
    public void aGiftBeyondTheBalanceIsRefused() throws Exception {
        Map<String, Object> boss = boss(100);
        Map<String, Object> goddess = goddess();
        P2PVideoChatActivity screen = connectedCall(boss, goddess, boss);
        View dialog = giftDialog(screen);
        waitFor(() -> "余额：100金币".equals(text(dialog, R.id.tv_balance)));
        // Index 2 is a gift that a balance of 100 does not cover, and the refusal leaves the
        // balance at 100.
        chooseGift(dialog, 2);
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForToast("您的余额不足，请先充值");
        assertEquals(100, balance(boss));
    }

    @Test
    public void aGoddessRequestsAGiftInACall() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        // Here the app runs as the goddess calling the boss, so the same dialog sends a request
        // instead of a gift.
        P2PVideoChatActivity screen = connectedCall(goddess, boss, goddess);
        View dialog = giftDialog(screen);
        // Only the prefix is checked, because this test gives the goddess no known balance.
        waitFor(() -> text(dialog, R.id.tv_balance).startsWith("余额"));
        chooseGift(dialog, 1);
        dialog.findViewById(R.id.iv_submit).performClick();
        waitForToast("已向对方求礼物");
        // The request message has type 12 in its attachment, and the boss keeps 500 because a
        // request charges nothing.
        waitFor(() -> hasMessageOfType(boss, 12));
        assertEquals(500, balance(boss));
    }

    @Test
    public void aPhotoFromTheOtherSideInACallIsIgnoredAndTheirGiftStillShows() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        P2PVideoChatActivity screen = connectedCall(goddess, boss, goddess);
        // A temp file holding three bytes gives the image message a real, non-empty file to point
        // to.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        StubIM.sendAs(accid(boss), MessageBuilder.createImageMessage(accid(goddess), SessionTypeEnum.P2P, photo, "photo.jpg"));
        // The gift is posted straight to the server as the boss, so the goddess's screen learns of
        // it only through the server and IM path.
        postAs(boss, "/v4/avchat/send_gift", "gift_id", "1", "gift_num", "1", "to_yunxin_accid", accid(goddess));
        View banner = screen.findViewById(R.id.ll_gift_tip);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // On the receiving side the banner names the sender and shows the reward tip, unlike the
        // sender's banner in the first test; the screen must still be open after the image
        // message.
        assertEquals("老板送您", text(banner, R.id.tv_name));
        assertEquals("您将获得10米粒", text(banner, R.id.tv_gift_tip));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void beautySlidersChangeTheCallsBeautyAndResetRestoresIt() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        P2PVideoChatActivity screen = connectedCall(boss, goddess, boss);
        click(screen, R.id.iv_switch_beauty);
        BeautyFragmentDialog dialog = (BeautyFragmentDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(BeautyFragmentDialog.class.getSimpleName());
        View root = dialog.getView();
        // The dialog's view is measured and laid out by hand so the seek bar is in place before it
        // is read; it starts at 50.
        layout(root);
        IndicatorSeekBar bar = root.findViewById(R.id.isb_set_progress);
        assertEquals(50, bar.getSeekBar().getProgress());

        // the user drags the first option (美白) to 80
        SeekBar seekBar = bar.getSeekBar();
        seekBar.setProgress(80);
        // setProgress alone reports fromUser as false, so the listener is called again with true,
        // the way a drag would report it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 80, true);
        // Progress maps to the cached parameter divided by 100: 80 gives 0.8f, and the default of
        // 50 gives 0.5f.
        waitFor(() -> BeautyCacheHelper.getBeautyParam(screen, BeautyOptionTabItemEnum.JiChuMeiYan_MeiBai) == 0.8f);

        root.findViewById(R.id.iv_reset_beauty_options).performClick();
        waitFor(() -> bar.getSeekBar().getProgress() == 50);
        // Reset puts both the slider and the cached value back to the default, and the zero delta
        // requires an exact float match.
        assertEquals(0.5f, BeautyCacheHelper.getBeautyParam(screen, BeautyOptionTabItemEnum.JiChuMeiYan_MeiBai), 0f);
    }

    @Test
    public void theBeautySettingScreenSendsTheSwitchToTheServer() throws Exception {
        Map<String, Object> boss = boss(500);
        runAppAs(boss);
        SetBeautyActivity screen = Robolectric.buildActivity(SetBeautyActivity.class,
                new android.content.Intent().putExtra("status", 1)).setup().get();
        assertEquals("关闭美颜", text(screen.getWindow().getDecorView(), R.id.open_text));

        click(screen, R.id.open_beauty);
        assertEquals("开启美颜", text(screen.getWindow().getDecorView(), R.id.open_text));
        click(screen, R.id.setting);
        assertEquals("请先开启美颜！", ShadowToast.getTextOfLatestToast());

        // saving closes the screen at once; the switch still reaches the server
        click(screen, R.id.beauty_save);
        assertTrue(screen.isFinishing());
        // The flipped switch reaches the server as beauty_status 2 even though the screen has
        // already finished; Integer.valueOf is used because the row holds boxed objects, and
        // equals against another numeric type would be false.
        waitFor(() -> Integer.valueOf(2).equals(SERVER.userById(id(boss)).get("beauty_status")));
    }

    /** The app (as "app") in a video call between caller and callee, answered and joined by both. */
    private P2PVideoChatActivity connectedCall(Map<String, Object> caller, Map<String, Object> callee,
                                               Map<String, Object> app) throws Exception {
        // Whichever user is passed as app is the one signed in to the app, and the screen is built
        // with callIntent for the callee.
        runAppAs(app);
        ActivityController<P2PVideoChatActivity> controller = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, callee)).setup();
        // The room exists only after the app's call request reaches the server, so the test waits
        // for it and then reads it once.
        waitFor(() -> roomCalledBy(caller) != null);
        String room = roomCalledBy(caller);
        // the caller's screen has the call's data before the callee answers
        if (app == caller) {
            waitFor(() -> callee.get("nickname").equals(text(controller.get().getWindow().getDecorView(), R.id.tv_wait_name)));
        }
        // The callee's side is played by the test: it joins the room through the RTC stub and
        // answers on the server, and the call counts as connected once the caller is a member of
        // the room.
        StubRtc.joinAs(room, id(callee));
        postAs(callee, "/v4/avchat/answer", "room_id", room);
        waitFor(() -> StubRtc.members(room).contains(id(caller)));
        return controller.get();
    }

    /**
     * Opens the dialog with the call screen's gift button and returns its view, found under the
     * tag equal to the dialog class's simple name.
     */
    private View giftDialog(P2PVideoChatActivity screen) throws Exception {
        click(screen, R.id.iv_gift);
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(SendRequestGiftDialog.class.getSimpleName());
        return f.getView();
    }

    /**
     * Clicks the item at position on the first page of the gift pager, passing the position as the
     * id too. The pager has page children only after it has been measured and laid out, so layout
     * runs first and getChildAt(0) is then the first page's grid.
     */
    private void chooseGift(View dialog, int position) {
        ViewPager pager = dialog.findViewById(R.id.viewPager);
        layout(pager);
        GridView grid = (GridView) pager.getChildAt(0);
        grid.performItemClick(null, position, position);
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 high, then lays out at the measured size,
     * giving a fixed phone-sized frame to views that build their content during layout.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns true if any message stored for the user has attachment JSON whose type field equals
     * type. Messages with no attachment string are skipped, and fastjson's getIntValue gives 0
     * when the field is missing.
     */
    private static boolean hasMessageOfType(Map<String, Object> u, int type) {
        for (IMMessage m : StubIM.messagesOf(accid(u))) {
            String attach = m.getAttachStr();
            if (attach != null && JSON.parseObject(attach).getIntValue("type") == type) {
                return true;
            }
        }
        return false;
    }
}
