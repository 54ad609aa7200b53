/*
 * Runs a voice chat room screen: it loads the room and its seat layout from the HTTP API, enters
 * the NIM chat room, plays the room's pull stream for listeners, and lets users queue for, take
 * and leave mic seats through the AVChat RTC channel. Incoming chat-room messages and custom
 * notifications drive seat refreshes, queue refetches, gift animations and mic commands. Gift
 * sending keeps one chosen recipient, or all occupied seats, in shared fields that seat taps, the
 * recipient list, the arrow drawing and the submit request all read and write. Many handlers
 * dereference mLiveRoomInfoData and mMettingRoomUserData, so both room requests must have
 * succeeded before those handlers run.
 */
package com.renbevo.mylive.chatroom;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.chatroom.demo.base.util.log.LogUtil;
import com.renbevo.mylive.chatroom.demo.entertainment.activity.InputActivity;
import com.renbevo.mylive.chatroom.demo.entertainment.constant.PushMicNotificationType;
import com.renbevo.mylive.chatroom.demo.entertainment.helper.ChatRoomMemberCache;
import com.renbevo.mylive.chatroom.demo.entertainment.helper.GiftAnimation;
import com.renbevo.mylive.chatroom.demo.entertainment.helper.MicHelper;
import com.renbevo.mylive.chatroom.demo.entertainment.module.ChatRoomMsgListPanel;
import com.renbevo.mylive.notify.demo.config.preference.UserPreferences;
import com.renbevo.mylive.chatroom.demo.im.session.Container;
import com.renbevo.mylive.chatroom.demo.im.session.ModuleProxy;
import com.renbevo.mylive.chatroom.demo.im.session.actions.BaseAction;
import com.renbevo.mylive.chatroom.demo.im.session.input.InputConfig;
import com.renbevo.mylive.chatroom.demo.thirdparty.video.NEVideoView;
import com.renbevo.mylive.chatroom.demo.thirdparty.video.VideoPlayer;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyGridView;
import com.renbevo.mylive.myutils.SeatView;
import com.renbevo.mylive.myutils.SvgaUtils;
import com.renbevo.mylive.myutils.circle_recycle.CircleRecyclerView;
import com.renbevo.mylive.myutils.circle_recycle.CircleRvAdapter;
import com.renbevo.mylive.myutils.circle_recycle.CircularHorizontalMode;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.StringUtils;
import com.renbevo.mylive.myutils.float_view.DraggableFloatWindow;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.DemoCache;
import com.renbevo.mylive.notify.demo.session.extension.ConnectedAttachment;
import com.renbevo.mylive.notify.demo.session.extension.DisconnectAttachment;
import com.renbevo.mylive.notify.demo.session.extension.GiftAttachment;
import com.renbevo.mylive.notify.demo.session.extension.LikeAttachment;
import com.renbevo.mylive.notify.demo.session.extension.MettingRoomInfoAttachment;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.opensource.svgaplayer.SVGAImageView;
import com.yr.base.Config;
import com.yr.uikit.floatview.DraggableFloatView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * The activity is its own listener for every role it declares: view clicks, wait-list item actions
 * from WaitItemAdapter, the message panel's ModuleProxy, the pull player's proxy, gift wheel item
 * clicks and the AVChat state observer. Because one instance answers all of these, shared fields
 * such as inMeetingRoomType, isMicSpeark and the gift selection fields are read from many
 * unrelated callbacks, and changing one path can affect the others.
 */
public class ChatroomActivity extends BaseActivity implements View.OnClickListener, WaitItemAdapter
        .OnQingMaiItemClickListener, ModuleProxy, VideoPlayer.VideoPlayerProxy, CircleRvAdapter.OnLwItemClickListener,
        AVChatStateObserver {
    private String TAG = "CHATROOMLOG";
    /**
     * Created lazily by fetchOnlineCount and cancelled and nulled in onDestroy; while it is
     * non-null, each further fetchOnlineCount call schedules one more repeating task on the same
     * timer.
     */
    private Timer timer = null;
    /**
     * Used as both the first delay and the repeat period of the online-count poll, so the count
     * first refreshes 10,000 ms after entering and then every 10,000 ms.
     */
    private static final int FETCH_ONLINE_PEOPLE_COUNTS_DELTA = 10 * 1000;
    private RelativeLayout iv_canvas;
    private ImageView rotate_iv;
    private TextView user_follow_bt;
    private CircleRecyclerView mCircleRecyclerView;
    /**
     * Filled by getRoomData. Besides room fields it carries the current user's own profile:
     * updateQueueInChatRoom sends its nickname, avatar and accid as this user's queue entry, and
     * drawLine compares its user id to reject choosing oneself as a gift recipient.
     */
    private LiveRoomInfoData mLiveRoomInfoData;
    private LinearLayout liveroom_announcement;
    private RelativeLayout room_announcement_layout;
    private RelativeLayout giftAnimationViewDown;
    private RelativeLayout giftAnimationViewUp;
    private TextView room_announcement_layout_text;
    /**
     * App-side room id taken from the "room_id" intent extra in initData; it is 0 when the extra
     * is missing, and it is the id sent with the room, seat, gift, follow and order requests.
     */
    private int mRoom_id;
    private RelativeLayout gift_layout;
    private RecyclerView gift_number_in_choose_rv;
    /**
     * Snapshot of the host (compere), boss and numbered seats. getRoomUserData sets it first, and
     * updateRoomUserData replaces the whole object whenever a MettingRoomInfoAttachment message
     * arrives, so any reference held across that update points at stale data.
     */
    private MettingRoomUserData mMettingRoomUserData;
    /**
     * Profile of the user whose card was last opened; showAudienceInAvatarClickDialog, the follow
     * requests and showLwDialog2 all read this one field, so opening another card redirects them
     * all.
     */
    private UserCardInfoData mUserCardInfoData;
    /**
     * Gift catalog, quantity options and balance from the gift API, replaced on every opening of
     * the gift panel.
     */
    private CircleRvData mCircleRvData;
    /**
     * Degrees from drawLine, measured clockwise from straight up, applied to rotate_iv so the
     * pointer faces the chosen seat.
     */
    private int mRotateDegrees;
    private SendOrderMapData mSendOrderMapData;
    private ImageView collection_iv;
    private ImageView bottom_gift_icon;
    private CircleRvAdapter circleRvAdapter = null;
    private ImageView title_back;
    private GiftNumberChooseItemAdapter mGiftNumberChooseItemAdapter = null;
    private RecyclerView gift_to_in_choose_rv;
    private TextView send_gift_tv;
    private GiftToChooseItemAdapter mGiftToChooseItemAdapter = null;
    private RelativeLayout gift_number_layout;
    private RelativeLayout gift_to_layout;
    private TextView choose_gift_to_tv;
    private TextView choose_gift_num_tv;
    private LinearLayout choose_gift_to_ll;
    private LinearLayout choose_gift_num_ll;
    private TextView chat_recharge_price;
    private LinearLayout chat_recharge;
    private Dialog mWaitDialog;
    private ImageView menu_click;
    private RelativeLayout c_seat_100;
    private RelativeLayout c_seat_101;
    private RelativeLayout c_seat_11;
    private RelativeLayout c_seat_12;
    private RelativeLayout c_seat_13;
    private RelativeLayout c_seat_14;
    private RelativeLayout c_seat_21;
    private RelativeLayout c_seat_22;
    private RelativeLayout c_seat_23;
    private RelativeLayout c_seat_24;
    /**
     * The four start and end coordinates are written by drawLine and read by CustomLineView.onDraw
     * whenever it draws, so the line always reflects the most recent drawLine call.
     */
    private int endY;
    private int endX;
    private int startY;
    private int startX;
    /**
     * A single Path shared by every CustomLineView; onDraw resets it before each use so earlier
     * segments never accumulate.
     */
    private Path path_line = new Path();
    /**
     * Index i holds the container for seat position i: entries 0-3 are the first row and 4-7 the
     * second, matching the position numbers drawLine receives and the grid child order.
     */
    private ArrayList<RelativeLayout> c_seat_list = new ArrayList();
    /**
     * Recipient state for the gift panel: -1 means nothing chosen, 0 means all occupied seats (the
     * "全部麦位" entry), and any other value is one user id. The recharge and panel-close taps reset
     * it to -1.
     */
    private int submit_gift_zs_user_id = -1;//送礼物赠送人
    /**
     * Quantity sent with the gift; set from the chosen quantity row and reset to 1 when the panel
     * closes.
     */
    private int submit_gift_zs_num = 1;//赠送数量
    /**
     * When true, do_send_gift gathers every occupied seat's user id instead of using
     * submit_gift_zs_user_id, and seat updates re-highlight all occupied seats.
     */
    private boolean isAllMicSend = false;//是否全麦赠送
    /**
     * Created once by setRoomUserData; later seat snapshots reach it through updataAdapterListItem
     * followed by notifyDataSetChanged.
     */
    private SeatViewAdapter mSeatViewAdapter = null;
    private MyGridView seats_gridview;
    private ImageView bottom_message_icon;
    private TextView room_title;
    private TextView room_id;
    private TextView room_inline;
    private NEVideoView videoView;
    private VideoPlayer videoPlayer;
    private RecyclerView dianDanRecyclerView;
    /**
     * Waiting list shown to non-host users; fetchMicList_audience and fetchMicList_okami clear and
     * refill it in place so dianDanAdapter keeps the same list reference.
     */
    List<DianDanItemData> dianDanListData = new ArrayList<>();
    private DianDanItemAdapter dianDanAdapter;

    private TextView my_number_in_line;
    private TextView cancel_in_line;//取消排麦
    private RelativeLayout me_in_line_layout;
    private TextView audience_me_be_boss;
    private TextView audience_me_be_gamer;
    private SVGAImageView svgaImageView;
    private SvgaUtils svgaUtils;
    private CircleImageView host_img;
    private CircleImageView boss_img;
    private TextView host_name;
    private TextView boss_name;
    private RelativeLayout audience_bottom_bt_layout;
    private RelativeLayout host_bottom_bt_layout;
    private RelativeLayout boss_bottom_bt_layout;
    private View host_selected_cir_bg;
    private View boss_selected_cir_bg;
    private TextView audience_in_menu_cancel;
    private TextView audience_in_menu_collect;
    private TextView audience_in_menu_leave;
    private RelativeLayout audience_in_menu_click_layout;
    private RelativeLayout host_qingmai_layout;
    private TextView host_bottom_distribute_orders;//下单
    private TextView host_tab_1;
    private TextView host_tab_2;
    private TextView host_avatars_in_line;
    private RecyclerView host_gamer_inline_list;
    private RecyclerView host_boss_inline_list;
    /**
     * Both host wait lists are cleared and refilled in place by fetchMicList_host; the
     * WaitItemAdapter positions passed to onToMicClick and onremoveClick index into these lists.
     */
    List<DianDanItemData> host_boss_ListData = new ArrayList<>();//老板位
    List<DianDanItemData> host_gamer_ListData = new ArrayList<>();//大神位
    private WaitItemAdapter host_bossItemAdapter;
    private WaitItemAdapter host_gamerItemAdapter;
    private RelativeLayout host_in_avatar_click;
    private TextView host_turn_off_the_microphone;
    private TextView host_speaking_not_allowed;
    private TextView host_away_from_the_microphone;
    private TextView boss_away_from_the_microphone;
    private TextView host_in_avatar_click_cancel;
    private TextView host_onMicCanceling;
    private TextView host_in_menu_cancel;
    private TextView host_in_menu_edit;
    private TextView host_in_menu_leaveroom;
    private RelativeLayout host_in_menu_click_layout;
    private TextView host_in_member_list;
    private TextView host_in_mute_list;
    /**
     * 0 while this user has no queue entry; otherwise the "type" value of its own entry (2 boss
     * queue, 3 gamer queue), as read by selfInChatRoomQueueType. A tap on the matching queue
     * button shows the waiting panel instead of enqueueing again.
     */
    private int inChatRoomQueueType = 0;//未加入队列
    /**
     * Set only in the channel-join success callbacks (1 for host, the notified type otherwise) and
     * reset to 0 in the leave success callback; onDestroy and the leave dialog only leave the
     * channel when it is above 0.
     */
    private int inMeetingRoomType = 0;//1主持人 2老板 3大神 0观众
    private ImageView host_microphone;
    /**
     * True while the local microphone is unmuted. It starts false, which matches the mute applied
     * on every successful channel join; the host and boss mic buttons share this flag.
     */
    private boolean isMicSpeark = false;
    /**
     * Set on deliberate exits (leave menu, float-window close, declining the overlay prompt);
     * enterRoom and both joinChannel methods return early when it is set, and the leave callback
     * then skips UI updates.
     */
    private boolean isDestroyed = false;
    /**
     * Accid of the last tapped occupied avatar; the host's close-mic and remove-from-mic actions
     * send their commands to this account.
     */
    private String click_avatar_yxaccid = null;//点击的头像用户云信帐号
    private int mSubmitgender = 0;//0全部 1男 2女
    private ImageView boss_microphone;

    /**
     * Placeholder configuration used until findInputViews replaces it once the room data has
     * loaded.
     */
    private InputConfig inputConfig = new InputConfig(false, false, false);

    protected ChatRoomInfo roomInfo = null;
    /**
     * Static, so one main-looper Handler is shared by all instances of this activity and created
     * on the first getHandler call.
     */
    private static Handler handler;
    /**
     * Built in initView from the two animation containers; the message observer plays non-SVGA
     * gifts through it and onDestroy clears its cache.
     */
    protected GiftAnimation giftAnimation;

    /**
     * Opens the room screen with the room id as the "room_id" extra. When a floating mini window
     * exists, the activity behind it is finished only if it shows a different room, and the window
     * is dismissed either way, so at most one floating room remains.
     */
    public static void actionStart(Context context, int roomId) {
        if (DraggableFloatWindow.getDraggableFloatWindow() != null) {
            if (DraggableFloatWindow.getChatroom_roomid() != roomId) {
                DraggableFloatWindow.getChatroom_activity().finish();
            }
            DraggableFloatWindow.getDraggableFloatWindow().dismiss();
        }
        Intent intent = new Intent(context, ChatroomActivity.class);
        intent.putExtra("room_id", roomId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Observers are registered before any room data exists, so early callbacks can reach
        // handlers that assume loaded data; onDestroy unregisters the same set with false.
        super.onCreate(savedInstanceState);

        registerObservers(true);
        registerLiveObservers(true);
    }

    @Override
    public void initView() {
        // The loading dialog stays up until one of the enterRoom callbacks dismisses it.
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中...");
        mWaitDialog.show();
        // ---- 沉浸式状态栏 ----
        // 21及以上设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the status bar is made transparent and the layout extends under it; on
            // API 19-20 only the translucent flag is available, and older versions keep the
            // default bar.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bottom_message_icon = findViewById(R.id.bottom_message_icon);
        bottom_message_icon.setOnClickListener(this);
        host_img = findViewById(R.id.host_img);
        host_img.setOnClickListener(this);
        boss_img = findViewById(R.id.boss_img);
        boss_img.setOnClickListener(this);
        bottom_gift_icon = findViewById(R.id.bottom_gift_icon);
        bottom_gift_icon.setOnClickListener(this);
        host_name = findViewById(R.id.host_name);
        boss_name = findViewById(R.id.boss_name);
        room_title = findViewById(R.id.room_title);
        room_id = findViewById(R.id.room_id);
        room_inline = findViewById(R.id.room_inline);
        videoView = findViewById(R.id.video_view);
        dianDanRecyclerView = findViewById(R.id.diandan_list);
        dianDanRecyclerView.setLayoutManager(new LinearLayoutManager(ChatroomActivity.this));
        dianDanAdapter = new DianDanItemAdapter(dianDanListData, ChatroomActivity.this);
        dianDanRecyclerView.setAdapter(dianDanAdapter);
        my_number_in_line = findViewById(R.id.my_number_in_line);
        cancel_in_line = findViewById(R.id.cancel_in_line);
        cancel_in_line.setOnClickListener(this);
        me_in_line_layout = findViewById(R.id.me_in_line_layout);
        me_in_line_layout.setOnClickListener(this);
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        collection_iv = findViewById(R.id.collection_iv);
        collection_iv.setOnClickListener(this);
        menu_click = findViewById(R.id.menu_click);
        menu_click.setOnClickListener(this);
        liveroom_announcement = findViewById(R.id.liveroom_announcement);
        liveroom_announcement.setOnClickListener(this);
        room_announcement_layout = findViewById(R.id.room_announcement_layout);
        room_announcement_layout.setOnClickListener(this);
        room_announcement_layout_text = findViewById(R.id.room_announcement_layout_text);
        chat_recharge = findViewById(R.id.chat_recharge);
        chat_recharge.setOnClickListener(this);
        host_selected_cir_bg = findViewById(R.id.host_selected_cir_bg);
        boss_selected_cir_bg = findViewById(R.id.boss_selected_cir_bg);
        seats_gridview = findViewById(R.id.seats_gridview);
        // A tap on a seat with an empty accid does nothing. On an occupied seat the host
        // (inMeetingRoomType 1) gets the mic action menu, while everyone else gets that user's
        // profile card via getuser_card_info.
        seats_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                click_avatar_yxaccid = mMettingRoomUserData.getPosition().get(position).getYunxin_accid();
                if (!TextUtils.isEmpty(click_avatar_yxaccid)) {
                    if (inMeetingRoomType == 1) {//看到的是主持人视图
                        host_in_avatar_click.setVisibility(View.VISIBLE);
                    } else {
                        getuser_card_info(mMettingRoomUserData.getPosition().get(position).getUser_id());
                    }
                }
            }
        });
        audience_bottom_bt_layout = findViewById(R.id.audience_bottom_bt_layout);
        host_bottom_bt_layout = findViewById(R.id.host_bottom_bt_layout);
        boss_bottom_bt_layout = findViewById(R.id.boss_bottom_bt_layout);

        audience_me_be_boss = findViewById(R.id.audience_me_be_boss);
        audience_me_be_boss.setOnClickListener(this);
        audience_me_be_gamer = findViewById(R.id.audience_me_be_gamer);
        audience_me_be_gamer.setOnClickListener(this);
        boss_microphone = findViewById(R.id.boss_microphone);
        boss_microphone.setOnClickListener(this);
        host_microphone = findViewById(R.id.host_microphone);
        host_microphone.setOnClickListener(this);
        boss_away_from_the_microphone = findViewById(R.id.boss_away_from_the_microphone);
        boss_away_from_the_microphone.setOnClickListener(this);
        host_away_from_the_microphone = findViewById(R.id.host_away_from_the_microphone);
        host_away_from_the_microphone.setOnClickListener(this);
        host_avatars_in_line = findViewById(R.id.host_avatars_in_line);
        host_avatars_in_line.setOnClickListener(this);
        audience_in_menu_cancel = findViewById(R.id.audience_in_menu_cancel);
        audience_in_menu_collect = findViewById(R.id.audience_in_menu_collect);
        audience_in_menu_leave = findViewById(R.id.audience_in_menu_leave);
        audience_in_menu_cancel.setOnClickListener(this);
        audience_in_menu_collect.setOnClickListener(this);
        audience_in_menu_leave.setOnClickListener(this);
        audience_in_menu_click_layout = findViewById(R.id.audience_in_menu_click_layout);
        audience_in_menu_click_layout.setOnClickListener(this);
        host_qingmai_layout = findViewById(R.id.host_qingmai_layout);
        host_qingmai_layout.setOnClickListener(this);
        host_tab_1 = findViewById(R.id.host_tab_1);
        host_tab_2 = findViewById(R.id.host_tab_2);
        host_tab_1.setOnClickListener(this);
        host_tab_2.setOnClickListener(this);
        // The host waiting panel opens on the boss tab; the tab handlers below switch which of the
        // two lists is visible.
        host_tab_1.setSelected(true);
        host_gamer_inline_list = findViewById(R.id.gamer_inline_list);
        host_gamer_inline_list.setLayoutManager(new LinearLayoutManager(this));
        // The third argument is the queue type (3 gamer, 2 boss) that WaitItemAdapter passes back
        // to onToMicClick and onremoveClick, which pick the matching list by it.
        host_gamerItemAdapter = new WaitItemAdapter(host_gamer_ListData, this, 3);
        host_gamerItemAdapter.setOnItemClickListener(this);
        host_gamer_inline_list.setAdapter(host_gamerItemAdapter);
        host_boss_inline_list = findViewById(R.id.boss_inline_list);
        host_boss_inline_list.setLayoutManager(new LinearLayoutManager(this));
        host_bossItemAdapter = new WaitItemAdapter(host_boss_ListData, this, 2);
        host_bossItemAdapter.setOnItemClickListener(this);
        host_boss_inline_list.setAdapter(host_bossItemAdapter);
        host_in_avatar_click = findViewById(R.id.host_in_avatar_click);
        host_in_avatar_click.setOnClickListener(this);
        host_speaking_not_allowed = findViewById(R.id.host_speaking_not_allowed);
        host_turn_off_the_microphone = findViewById(R.id.host_turn_off_the_microphone);
        host_speaking_not_allowed.setOnClickListener(this);
        host_turn_off_the_microphone.setOnClickListener(this);
        host_onMicCanceling = findViewById(R.id.host_onMicCanceling);
        host_onMicCanceling.setOnClickListener(this);
        host_in_avatar_click_cancel = findViewById(R.id.host_in_avatar_click_cancel);
        host_in_avatar_click_cancel.setOnClickListener(this);
        host_in_menu_cancel = findViewById(R.id.host_in_menu_cancel);
        host_in_menu_edit = findViewById(R.id.host_in_menu_edit);
        host_in_menu_leaveroom = findViewById(R.id.host_in_menu_leaveroom);
        host_in_menu_cancel.setOnClickListener(this);
        host_in_menu_edit.setOnClickListener(this);
        host_in_member_list = findViewById(R.id.host_in_member_list);
        host_in_member_list.setOnClickListener(this);
        host_in_mute_list = findViewById(R.id.host_in_mute_list);
        host_in_mute_list.setOnClickListener(this);
        host_in_menu_leaveroom.setOnClickListener(this);
        host_in_menu_click_layout = findViewById(R.id.host_in_menu_click_layout);
        host_in_menu_click_layout.setOnClickListener(this);
        host_bottom_distribute_orders = findViewById(R.id.host_bottom_distribute_orders);
        host_bottom_distribute_orders.setOnClickListener(this);
        svgaImageView = findViewById(R.id.svga_image);
        // SvgaUtils wraps the full-screen SVGA view; initAnimator must run before startAnimator is
        // called from the message observer.
        svgaUtils = new SvgaUtils(this, svgaImageView);
        svgaUtils.initAnimator();
        giftAnimationViewDown = findViewById(R.id.gift_animation_view);
        giftAnimationViewUp = findViewById(R.id.gift_animation_view_up);

        giftAnimation = new GiftAnimation(giftAnimationViewDown, giftAnimationViewUp);

        gift_layout = findViewById(R.id.gift_layout);
        gift_layout.setOnClickListener(this);
        mCircleRecyclerView = findViewById(R.id.cir_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCircleRecyclerView.setLayoutManager(linearLayoutManager);
        //设置滚动模式
        mCircleRecyclerView.setViewMode(new CircularHorizontalMode());
        //开启中心位置强制锁定
        mCircleRecyclerView.setNeedCenterForce(true);
        //无限循环
        mCircleRecyclerView.setNeedLoop(true);
        //设置监听器
        mCircleRecyclerView.setOnCenterItemClickListener(new CircleRecyclerView.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClick(View v) {
                // Tapping the centred item only logs; tapping any other item scrolls it to the
                // centre, which makes it the gift do_send_gift will send.
                if (v == mCircleRecyclerView.findViewAtCenter()) {
                    Log.d("cir_rv", "点击中心选中项");
                    TextView price_view = v.findViewById(R.id.wheel_menu_item_price);
                    String price_str = price_view.getText().toString();
                } else {
                    //此处自动回滚至中心
                    mCircleRecyclerView.smoothScrollToView(v);
                }
            }
        });

        send_gift_tv = findViewById(R.id.send_gift_tv);
        send_gift_tv.setOnClickListener(this);
        gift_number_layout = findViewById(R.id.gift_number_layout);
        gift_number_layout.setOnClickListener(this);
        gift_to_layout = findViewById(R.id.gift_to_layout);
        gift_to_layout.setOnClickListener(this);
        gift_number_in_choose_rv = findViewById(R.id.gift_number_in_choose_rv);
        gift_number_in_choose_rv.setLayoutManager(new LinearLayoutManager(this));
        choose_gift_to_ll = findViewById(R.id.choose_gift_to_ll);
        choose_gift_to_ll.setOnClickListener(this);
        choose_gift_num_ll = findViewById(R.id.choose_gift_num_ll);
        choose_gift_num_ll.setOnClickListener(this);
        choose_gift_to_tv = findViewById(R.id.choose_gift_to_tv);
        choose_gift_num_tv = findViewById(R.id.choose_gift_num_tv);
        gift_to_in_choose_rv = findViewById(R.id.gift_to_in_choose_rv);
        gift_to_in_choose_rv.setLayoutManager(new LinearLayoutManager(this));
        chat_recharge_price = findViewById(R.id.chat_recharge_price);
        iv_canvas = findViewById(R.id.iv_canvas);
        rotate_iv = findViewById(R.id.rotate_iv);

        c_seat_100 = findViewById(R.id.c_seat_100);
        c_seat_101 = findViewById(R.id.c_seat_101);

        c_seat_11 = findViewById(R.id.c_seat_11);
        c_seat_12 = findViewById(R.id.c_seat_12);
        c_seat_13 = findViewById(R.id.c_seat_13);
        c_seat_14 = findViewById(R.id.c_seat_14);

        c_seat_21 = findViewById(R.id.c_seat_21);
        c_seat_22 = findViewById(R.id.c_seat_22);
        c_seat_23 = findViewById(R.id.c_seat_23);
        c_seat_24 = findViewById(R.id.c_seat_24);
        // Order of insertion defines the seat position index used by drawLine: first row 0-3, then
        // second row 4-7.
        c_seat_list.add(c_seat_11);
        c_seat_list.add(c_seat_12);
        c_seat_list.add(c_seat_13);
        c_seat_list.add(c_seat_14);
        c_seat_list.add(c_seat_21);
        c_seat_list.add(c_seat_22);
        c_seat_list.add(c_seat_23);
        c_seat_list.add(c_seat_24);

        // Host (100) and boss (101) seats and the eight numbered seats all route through onClick
        // to drawLine.
        c_seat_100.setOnClickListener(this);
        c_seat_101.setOnClickListener(this);

        c_seat_11.setOnClickListener(this);
        c_seat_12.setOnClickListener(this);
        c_seat_13.setOnClickListener(this);
        c_seat_14.setOnClickListener(this);

        c_seat_21.setOnClickListener(this);
        c_seat_22.setOnClickListener(this);
        c_seat_23.setOnClickListener(this);
        c_seat_24.setOnClickListener(this);
    }

    /**
     * intent 数据
     */
    @Override
    public void initData() {
        // Both requests run in parallel and their responses can arrive in either order; the gift
        // and seat code later needs both results.
        Intent intent = getIntent();
        mRoom_id = intent.getIntExtra("room_id", 0);

        getRoomData();
        getRoomUserData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the slide transition whenever the screen becomes visible again, including on
        // return from the floating window.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Loads the room profile. On success it builds the message panel, enters the NIM chat room and
     * starts the pull stream, in that order, then fills the header. An empty body or an
     * "error_msg" field stops there, and any parse or runtime exception in the handler shows its
     * message as a toast.
     */
    private void getRoomData() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(mRoom_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ROOM, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    // The API reports failures as a JSON object with "error_msg" and "error_code",
                    // which are passed to handleErrorMsg instead of being parsed as room data.
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mLiveRoomInfoData = gson.fromJson(data, LiveRoomInfoData.class);
                        // findInputViews runs first so the message panel exists before enterRoom
                        // starts delivering this room's messages, and fetchLiveUrl starts
                        // listening at once as an audience member.
                        findInputViews();
                        enterRoom();
                        fetchLiveUrl();
                        room_title.setText(mLiveRoomInfoData.getName());
                        room_id.setText(String.format("ＩD：%s ", mLiveRoomInfoData.getYunxin_room_id()));
                        room_announcement_layout_text.setText(mLiveRoomInfoData.getAnnouncement());
                        setRoomFollowButton();

                        // okami_status 1 enables both queue buttons; any other value keeps only
                        // the boss button enabled. fetchMicList_audience repeats this rule
                        // whenever this user has no queue entry.
                        if (mLiveRoomInfoData.getOkami_status() == 1) {
                            audience_me_be_boss.setEnabled(true);
                            audience_me_be_gamer.setEnabled(true);
                        } else {
                            audience_me_be_boss.setEnabled(true);
                            audience_me_be_gamer.setEnabled(false);
                        }
                        audience_bottom_bt_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Loads the seat snapshot (host, boss and numbered seats) and renders it through
     * setRoomUserData; later changes arrive as MettingRoomInfoAttachment messages instead of new
     * requests.
     */
    private void getRoomUserData() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(mRoom_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_POSITIONINFO, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mMettingRoomUserData = gson.fromJson(jsonElement, MettingRoomUserData.class);
                        setRoomUserData();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the gift catalog each time the gift button is tapped and then opens the panel with a
     * default recipient; a failed response leaves the panel closed.
     */
    private void getCircleRvData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_GIFT, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mCircleRvData = gson.fromJson(jsonElement, CircleRvData.class);
                        showLwDialog();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * 显示送礼物界面
     */
    private void showLwDialog() {
        // A new CircleRvAdapter is built from the fresh gift list on every opening, while the
        // quantity adapter is reused by swapping its list, so its previously highlighted row index
        // carries over.
        if (circleRvAdapter == null) {
            circleRvAdapter = new CircleRvAdapter(mCircleRvData.getGift_lists(), this);
            circleRvAdapter.setOnItemClickListener(this);
            mCircleRecyclerView.setAdapter(circleRvAdapter);
        } else {
            circleRvAdapter = new CircleRvAdapter(mCircleRvData.getGift_lists(), this);
            circleRvAdapter.setOnItemClickListener(this);
            mCircleRecyclerView.setAdapter(circleRvAdapter);
        }
        if (mGiftNumberChooseItemAdapter == null) {
            mGiftNumberChooseItemAdapter = new GiftNumberChooseItemAdapter(mCircleRvData.getNum_lists());
            gift_number_in_choose_rv.setAdapter(mGiftNumberChooseItemAdapter);
        } else {
            mGiftNumberChooseItemAdapter.mLikersList = mCircleRvData.getNum_lists();
            mGiftNumberChooseItemAdapter.notifyDataSetChanged();
        }

        chat_recharge_price.setText(mCircleRvData.getBalance());

        // Default recipient: the host, when the host seat is taken (user id not 0) and is not the
        // current user; otherwise every occupied seat. For example, with host id 12 and own id 30,
        // the panel opens aimed at the host; with an empty host seat it opens in all-seats mode.
        if (mMettingRoomUserData.getCompere().getUser_id() != 0 && mMettingRoomUserData.getCompere().getUser_id() !=
                mLiveRoomInfoData.getUser_id()) {
            choose_gift_to_tv.setText(mMettingRoomUserData.getCompere().getNickname());
            submit_gift_zs_user_id = mMettingRoomUserData.getCompere().getUser_id();
            isAllMicSend = false;
            drawLine(100, 100);
        } else {
            choose_gift_to_tv.setText("全部麦位");
            submit_gift_zs_user_id = 0;
            isAllMicSend = true;
            setAllMicSelected();
        }

        gift_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 送礼物  第二种
     */
    private void getCircleRvData2() {
        // Same gift catalog request as getCircleRvData, but the panel opens aimed at the user
        // whose profile card was just used, through showLwDialog2.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_GIFT, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mCircleRvData = gson.fromJson(jsonElement, CircleRvData.class);
                        showLwDialog2();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the gift panel with the card user (mUserCardInfoData) as the recipient, then finds
     * that user's seat to draw the pointer line; a user who holds no seat keeps the recipient name
     * with no line.
     */
    private void showLwDialog2() {
        if (circleRvAdapter == null) {
            circleRvAdapter = new CircleRvAdapter(mCircleRvData.getGift_lists(), this);
            circleRvAdapter.setOnItemClickListener(this);
            mCircleRecyclerView.setAdapter(circleRvAdapter);
        } else {
            circleRvAdapter = new CircleRvAdapter(mCircleRvData.getGift_lists(), this);
            circleRvAdapter.setOnItemClickListener(this);
            mCircleRecyclerView.setAdapter(circleRvAdapter);
        }
        if (mGiftNumberChooseItemAdapter == null) {
            mGiftNumberChooseItemAdapter = new GiftNumberChooseItemAdapter(mCircleRvData.getNum_lists());
            gift_number_in_choose_rv.setAdapter(mGiftNumberChooseItemAdapter);
        } else {
            mGiftNumberChooseItemAdapter.mLikersList = mCircleRvData.getNum_lists();
            mGiftNumberChooseItemAdapter.notifyDataSetChanged();
        }
        chat_recharge_price.setText(mCircleRvData.getBalance());
        choose_gift_to_tv.setText(mUserCardInfoData.getNickname());
        submit_gift_zs_user_id = mUserCardInfoData.getUser_id();
        isAllMicSend = false;
        gift_layout.setVisibility(View.VISIBLE);

        // Checks the host, then the boss, then each numbered seat, and stops at the first match,
        // because drawLine needs the seat's position code.
        if (mMettingRoomUserData.getCompere().getUser_id() == submit_gift_zs_user_id) {
            drawLine(100, 100);
            return;
        }
        if (mMettingRoomUserData.getBoss().getUser_id() == submit_gift_zs_user_id) {
            drawLine(101, 100);
            return;
        }
        List<MettingRoomUserData.Okami> okamiList = mMettingRoomUserData.getPosition();
        for (MettingRoomUserData.Okami okami : okamiList) {
            if (okami.getUser_id() == submit_gift_zs_user_id) {
                // Seat positions 0-3 use a vertical offset of 50 dp and 4-7 use 130 dp, the same
                // mapping onClick applies to the seat containers; positions outside 0-7 draw
                // nothing.
                switch (okami.getPosition()) {
                    case 0:
                        drawLine(0, 50);
                        break;
                    case 1:
                        drawLine(1, 50);
                        break;
                    case 2:
                        drawLine(2, 50);
                        break;
                    case 3:
                        drawLine(3, 50);
                        break;
                    case 4:
                        drawLine(4, 130);
                        break;
                    case 5:
                        drawLine(5, 130);
                        break;
                    case 6:
                        drawLine(6, 130);
                        break;
                    case 7:
                        drawLine(7, 130);
                        break;
                }
                return;
            }
        }
    }

    /**
     * 画线
     *
     * @param position
     * @param yoffset
     */
    private void drawLine(int position, int yoffset) {
        // Selects one seat as gift recipient and draws a line and rotated pointer to it. Position
        // 100 is the host, 101 the boss and 0-7 the numbered seats; yoffset (dp) shifts only the
        // end point of numbered seats. An empty seat (user id 0) or the user's own seat produces a
        // toast and leaves the selection unchanged.
        int user_id = 0;
        if (position == 100) {
            user_id = mMettingRoomUserData.getCompere().getUser_id();
        } else if (position == 101) {
            user_id = mMettingRoomUserData.getBoss().getUser_id();
        } else if (position < 8) {
            // A position from 8 to 99 matches none of these branches, so user_id stays 0 and the
            // empty-seat toast is shown.
            user_id = mMettingRoomUserData.getPosition().get(position).getUser_id();
        }
        if (user_id == 0) {
            toastShort("当前麦位还没有人");
            return;
        } else if (user_id == mLiveRoomInfoData.getUser_id()) {
            toastShort("不能选择自己");
            return;
        }
        // Choosing a single seat always leaves all-seats mode.
        submit_gift_zs_user_id = user_id;
        isAllMicSend = false;
        if (position == 100) {
            choose_gift_to_tv.setText(mMettingRoomUserData.getCompere().getNickname());
        } else if (position == 101) {
            choose_gift_to_tv.setText(mMettingRoomUserData.getBoss().getNickname());
        } else if (position < 8) {
            choose_gift_to_tv.setText(mMettingRoomUserData.getPosition().get(position).getNickname());
        }
        // Removes any previous line and highlights first, so only one seat is marked at a time.
        clearSeatSelected();
        WindowManager wm = this.getWindowManager();
        // The line starts at the horizontal centre of the screen and at the vertical centre of the
        // pointer image (its top plus half its width).
        startX = wm.getDefaultDisplay().getWidth() / 2;
        startY = rotate_iv.getTop() + rotate_iv.getWidth() / 2;

        if (position < 8) {
            // For example, with seat 5's container at left 360 px and width 180 px, endX = 360 +
            // 90 = 450; with top 20 px and dp2px converting at 3 px per dp, endY = 20 + 513 + 390
            // = 923.
            SeatView current_seatview = (SeatView) seats_gridview.getChildAt(position);
            current_seatview.setSeat_selected(true);
            RelativeLayout c_seat_current_seat = c_seat_list.get(position);
            endX = c_seat_current_seat.getLeft() + c_seat_current_seat.getWidth() / 2;
            endY = c_seat_current_seat.getTop() + DensityUtils.dp2px(this, 171) + DensityUtils.dp2px(this, yoffset);
        } else if (position == 100) {
            host_selected_cir_bg.setVisibility(View.VISIBLE);
            endX = DensityUtils.dp2px(this, 50);
            endY = DensityUtils.dp2px(this, 140);
        } else if (position == 101) {
            boss_selected_cir_bg.setVisibility(View.VISIBLE);
            endX = c_seat_101.getLeft() + DensityUtils.dp2px(this, 50);
            endY = DensityUtils.dp2px(this, 140);
        }

        // For example, start (540, 700) and end (450, 923) give a slope of 223 / -90, about 68
        // degrees from horizontal, pointing down and left, so the pointer rotates 270 - 68 = 202
        // degrees.
        mRotateDegrees = getRotationBetweenLines(startX, startY, endX, endY);

        // The pivot is set to the image centre so the pointer turns in place rather than around
        // its corner.
        rotate_iv.setPivotX(rotate_iv.getWidth() / 2);
        rotate_iv.setPivotY(rotate_iv.getHeight() / 2);
        rotate_iv.setRotation(mRotateDegrees);
        Log.d(TAG, "点击第~" + position + "~个位置");
        Log.d(TAG, "结束位置：x=" + endX + " y=" + endY);
        // Each drawLine adds a fresh line view; the clearSeatSelected call above removes earlier
        // ones, so exactly one line remains.
        CustomLineView customLineView = new CustomLineView(this);
        iv_canvas.addView(customLineView);
    }

    /**
     * Resets all gift-target visuals: removes the line views, straightens the pointer, hides the
     * host and boss rings and unselects every seat grid child. It leaves the selection fields
     * untouched.
     */
    private void clearSeatSelected() {
        iv_canvas.removeAllViews();
        rotate_iv.setRotation(0);
        host_selected_cir_bg.setVisibility(View.GONE);
        boss_selected_cir_bg.setVisibility(View.GONE);
        for (int i = 0; i < seats_gridview.getChildCount(); i++) {
            SeatView current_seatview = (SeatView) seats_gridview.getChildAt(i);
            current_seatview.setSeat_selected(false);
        }

    }

    /**
     * Shows all-seats mode: no line or rotation, and a highlight on each of the host, boss and
     * numbered seats whose accid is non-null. The loop assumes the grid has at least as many
     * children as the position list has entries.
     */
    private void setAllMicSelected() {
        iv_canvas.removeAllViews();
        rotate_iv.setRotation(0);
        if (mMettingRoomUserData.getCompere().getYunxin_accid() != null) {
            host_selected_cir_bg.setVisibility(View.VISIBLE);
        } else {
            host_selected_cir_bg.setVisibility(View.GONE);
        }
        if (mMettingRoomUserData.getBoss().getYunxin_accid() != null) {
            boss_selected_cir_bg.setVisibility(View.VISIBLE);
        } else {
            boss_selected_cir_bg.setVisibility(View.GONE);
        }

        for (int i = 0; i < mMettingRoomUserData.getPosition().size(); i++) {
            if (mMettingRoomUserData.getPosition().get(i).getYunxin_accid() != null) {
                SeatView current_seatview = (SeatView) seats_gridview.getChildAt(i);
                current_seatview.setSeat_selected(true);
            } else {
                SeatView current_seatview = (SeatView) seats_gridview.getChildAt(i);
                current_seatview.setSeat_selected(false);
            }

        }

    }

    /**
     * 计算 原点和两个点的旋转角度（0-360）  原点为上标准点
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static int getRotationBetweenLines(int x1, int y1, int x2, int y2) {
        // Returns the clockwise angle from straight up (0 to 359, truncated to int) of the vector
        // from (x1, y1) to (x2, y2) in screen coordinates, where y grows downward. The first slope
        // always has a numerator of 0, so it is 0 for any x1 other than 0 and the tangent reduces
        // to the absolute value of the second slope; degrees is then the acute angle from
        // horizontal.
        double rotation = 0;
        int x0 = x1;
        int y0 = y1;
        //第一条斜率  水平参考线
        double xielv1 = (double) (y1 - y0) / (x1 * 2 - x0);

        //第二条斜率  原点到目标点
        double xielv2 = (double) (y2 - y0) / (x2 - x0);

        //夹角  tan = |xielv1 - xielv2| / (1 + xielv1 * xielv2)
        double tan = (Math.abs(xielv1 - xielv2)) / (1 + xielv1 * xielv2);

        //反正切  弧度
        double arc = Math.atan(tan);
        //转成角度
        double degrees = arc / Math.PI * 180;
        // The quadrant picks the offset: right-up 90 - d, right-down 90 + d, left-down 270 - d,
        // left-up 270 + d, straight up 0, straight down 180. When x2 equals x1 the second slope is
        // infinite, so those cases are handled by the equality branches; identical points fall
        // through and return 0.
        if (x2 > x1 && y2 < y1) {
            rotation = 90 - degrees;
        } else if (x2 > x1 && y2 > y1) {
            rotation = 90 + degrees;
        } else if (x2 < x1 && y2 > y1) {
            rotation = 270 - degrees;
        } else if (x2 < x1 && y2 < y1) {
            rotation = 270 + degrees;
        } else if (x2 == x1 && y2 < y1) {
            rotation = 0;
        } else if (x2 == x1 && y2 > y1) {
            rotation = 180;
        }
        return (int) rotation;
    }

    /**
     * 礼物项点击，滚动到中心
     *
     * @param i
     * @param view
     */
    @Override
    public void onLwItemClick(int i, View view) {
        // Tapping any wheel item only scrolls it to the centre; it becomes the gift to send once
        // it sits there.
        mCircleRecyclerView.smoothScrollToView(view);
    }

    /**
     * 显示所有麦序信息
     */
    private void setRoomUserData() {
        // The grid adapter is created on the first snapshot; after that only notifyDataSetChanged
        // is called, since updateRoomUserData has already handed the new seat list to the adapter.
        if (mSeatViewAdapter == null) {
            mSeatViewAdapter = new SeatViewAdapter(mMettingRoomUserData.getPosition());
            seats_gridview.setAdapter(mSeatViewAdapter);
        } else {
            mSeatViewAdapter.notifyDataSetChanged();
        }

        // A null avatar marks an empty seat: the host seat shows the sofa image and a blank name,
        // while the empty boss seat shows the sofa with the "老板位" label.
        if (mMettingRoomUserData.getCompere().getAvatar() == null) {
            host_img.setImageResource(R.drawable.sofa);
            host_name.setText("");
        } else {
            String avatar = mMettingRoomUserData.getCompere().getAvatar();
            Glide.with(this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(host_img);
            host_name.setText(mMettingRoomUserData.getCompere().getNickname());
        }

        if (mMettingRoomUserData.getBoss().getAvatar() == null) {
            boss_img.setImageResource(R.drawable.sofa);
            boss_name.setText("老板位");
        } else {
            String avatar = mMettingRoomUserData.getBoss().getAvatar();
            Glide.with(this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(boss_img);
            boss_name.setText(mMettingRoomUserData.getBoss().getNickname());
        }
    }

    /**
     * 更新麦序信息
     *
     * @param okami_rooms
     */
    private void updateRoomUserData(JSONObject okami_rooms) {
        // Replaces the seat snapshot with the pushed JSON and re-renders it. If the gift panel is
        // open the highlights are refreshed: all-seats mode re-marks the occupied seats, and a
        // single recipient who no longer holds a seat loses the line and highlight, though
        // submit_gift_zs_user_id keeps that id.
        mMettingRoomUserData = new Gson().fromJson(okami_rooms.toString(), MettingRoomUserData.class);
        if (mSeatViewAdapter != null) {
            mSeatViewAdapter.updataAdapterListItem(mMettingRoomUserData.getPosition());
        }
        setRoomUserData();
        if (gift_layout.getVisibility() == View.VISIBLE) {//显示赠送界面
            if (isAllMicSend) {
                setAllMicSelected();
            } else {
                if (!send_gift_userid_is_in_mettinglist()) {
                    clearSeatSelected();
                }
            }
        }
    }

    /**
     * 赠送对象是否还在麦位上
     *
     * @return
     */
    private boolean send_gift_userid_is_in_mettinglist() {
        // True when the current gift recipient id is the host's, the boss's or any numbered seat's
        // user id.
        if (mMettingRoomUserData.getCompere().getUser_id() == submit_gift_zs_user_id) {
            return true;
        }
        if (mMettingRoomUserData.getBoss().getUser_id() == submit_gift_zs_user_id) {
            return true;
        }
        for (MettingRoomUserData.Okami oo : mMettingRoomUserData.getPosition()) {
            if (oo.getUser_id() == submit_gift_zs_user_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收藏按钮
     */
    private void setRoomFollowButton() {
        // Only fav_status 1 shows the favourite icon as selected; roomCancelFollow writes 2 for
        // the unset state.
        collection_iv.setSelected((mLiveRoomInfoData.getFav_status() == 1) ? true : false);
    }

    /**
     * Marks the room as a favourite on the server; only a success response flips the local status
     * to 1 and refreshes the icon. This handler has no try/catch, unlike the data-loading
     * requests.
     */
    private void roomFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(mRoom_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_FAV, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject cbObj = (JsonObject) jsonElement;

                if (cbObj.has("error_msg")) {
                    handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                            ("error_code").getAsInt());
                } else {
                    toastShort(cbObj.get("success_msg").getAsString());
                    mLiveRoomInfoData.setFav_status(1);
                    setRoomFollowButton();
                }
            }
        });
    }

    /**
     * Mirror of roomFollow that sets fav_status to 2 on success.
     */
    private void roomCancelFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(mRoom_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_CANCELFAV, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject cbObj = (JsonObject) jsonElement;

                if (cbObj.has("error_msg")) {
                    handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                            ("error_code").getAsInt());
                } else {
                    toastShort(cbObj.get("success_msg").getAsString());
                    mLiveRoomInfoData.setFav_status(2);
                    setRoomFollowButton();
                }
            }
        });
    }

    /**
     * 设置卡片关注按钮
     */
    private void setCardFollowButton() {
        // user_follow_bt points at the button of the most recently opened card, so follow results
        // update that card's label.
        user_follow_bt.setText((mUserCardInfoData.getFollow_status() == 1) ? "已关注" : "关注");
    }

    /**
     * 卡片关注
     */
    private void userFollow() {
        // Follows the card user; success sets follow_status to 1 so the same button then calls
        // userCancelFollow.
        Map<String, String> params = new HashMap<>();
        params.put("follow_user_id", String.valueOf(mUserCardInfoData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_FOLLOW, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject cbObj = (JsonObject) jsonElement;

                if (cbObj.has("error_msg")) {
                    handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                            ("error_code").getAsInt());
                } else {
                    toastShort(cbObj.get("success_msg").getAsString());
                    mUserCardInfoData.setFollow_status(1);
                    setCardFollowButton();
                }
            }
        });
    }

    /**
     * Unfollows the card user; success sets follow_status to 2, which setCardFollowButton shows as
     * "关注".
     */
    private void userCancelFollow() {
        Map<String, String> params = new HashMap<>();
        params.put("follow_user_id", String.valueOf(mUserCardInfoData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CANCEL_FOLLOE, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject cbObj = (JsonObject) jsonElement;

                if (cbObj.has("error_msg")) {
                    handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                            ("error_code").getAsInt());
                } else {
                    toastShort(cbObj.get("success_msg").getAsString());
                    mUserCardInfoData.setFollow_status(2);
                    setCardFollowButton();
                }
            }
        });
    }

    /**
     * Fetches one user's card data and opens the profile dialog; the host view never reaches here
     * from seat taps, since hosts get the mic menu instead.
     */
    private void getuser_card_info(int user_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_USERCARDINFO, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mUserCardInfoData = gson.fromJson(data, UserCardInfoData.class);
                        showAudienceInAvatarClickDialog();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * 弹出观众点击头像的对话框  跟个人资料差不多 只是多了一个显示音频位置的列表
     */
    private void showAudienceInAvatarClickDialog() {
        // Builds a fresh profile card dialog on every call from mUserCardInfoData: avatar, name, a
        // gender-coloured age badge, follow toggle, skill list and buttons for the homepage and
        // gift sending.
        final Dialog dialog_a = new Dialog(this, R.style.center_dialog);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.audience_avatar_click_dialog, null);
        CircleImageView avatar = view.findViewById(R.id.avatar);
        String url = mUserCardInfoData.getAvatar();
        Glide.with(this).load(GlideUtil.getGlideUrlByUrl(url)).into(avatar);
        TextView id = view.findViewById(R.id.id);
        id.setText(mUserCardInfoData.getNickname());
        DrawLeftView age = view.findViewById(R.id.age);
        // Gender 1 gets the male colour and icon; every other value gets the female ones.
        if (mUserCardInfoData.getGender() == 1) {
            age.setBG("#6da2ff");
            age.setLeftDraw(R.drawable.sex_man);
        } else {
            age.setBG("#e95383");
            age.setLeftDraw(R.drawable.sex_girl);
        }
        age.setLeftText(String.valueOf(mUserCardInfoData.getAge()));

        user_follow_bt = view.findViewById(R.id.audience_avatar_click_gz);
        setCardFollowButton();
        user_follow_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserCardInfoData.getFollow_status() == 1) {
                    userCancelFollow();
                } else {
                    userFollow();
                }
            }
        });
        RecyclerView game_list = view.findViewById(R.id.game_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        game_list.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the skill list scrolls with the dialog content instead
        // of on its own.
        CardDialogListItemAdapter adapter =
                new CardDialogListItemAdapter(mUserCardInfoData.getOkami_skill_lists(), this);
        game_list.setNestedScrollingEnabled(false);
        game_list.setAdapter(adapter);

        //set dialog option
        ImageView close_bt = view.findViewById(R.id.close_bt);
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_a.dismiss();
            }
        });
        TextView audience_avatar_click_hp = view.findViewById(R.id.audience_avatar_click_hp);
        audience_avatar_click_hp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_a.dismiss();
                UserHomepageActivity.actionStart(ChatroomActivity.this, mUserCardInfoData.getUser_id());
            }
        });
        TextView audience_avatar_click_send_gift = view.findViewById(R.id.audience_avatar_click_send_gift);
        // Closes the card and opens the gift panel aimed at this card's user via getCircleRvData2.
        audience_avatar_click_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_a.dismiss();
                getCircleRvData2();

            }
        });

        dialog_a.setContentView(view);
        // The card is centred, 20 px above centre, 80% of the screen width, wrap-content tall and
        // 90% opaque; a touch outside it dismisses it.
        Window dialogWindow = dialog_a.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_center_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        view.measure(0, 0);
        Display d = getWindowManager().getDefaultDisplay();  //获取屏幕宽、高用
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (d.getWidth() * 0.80); // 宽度设置为屏幕的0.8
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog_a.setCanceledOnTouchOutside(true);


        dialog_a.show();
    }

    @Override
    public void onClick(View view) {
        // Single click dispatcher for every view registered in initView; each case either toggles
        // an overlay layout or starts a request or dialog.
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // The current favourite status decides between the add and remove requests; the icon
            // itself changes only after the server confirms.
            case R.id.collection_iv:// 收藏按钮
                if (mLiveRoomInfoData.getFav_status() == 1) {
                    roomCancelFollow();
                } else {
                    roomFollow();
                }
                break;
            // The host gets the host menu (edit, members, muted list, leave); every other role
            // gets the audience menu.
            case R.id.menu_click://菜单按钮
                if (inMeetingRoomType == 1) {
                    host_in_menu_click_layout.setVisibility(View.VISIBLE);
                } else {
                    audience_in_menu_click_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.liveroom_announcement:
                room_announcement_layout.setVisibility(View.VISIBLE);
                break;
            // Host and boss pass 100 as the offset, which drawLine ignores for them; first-row
            // seats use 50 dp and second-row seats 130 dp below the seat container's top.
            case R.id.c_seat_100:
                drawLine(100, 100);
                break;
            case R.id.c_seat_101:
                drawLine(101, 100);
                break;
            case R.id.c_seat_11:
                drawLine(0, 50);
                break;
            case R.id.c_seat_12:
                drawLine(1, 50);
                break;
            case R.id.c_seat_13:
                drawLine(2, 50);
                break;
            case R.id.c_seat_14:
                drawLine(3, 50);
                break;
            case R.id.c_seat_21:
                drawLine(4, 130);
                break;
            case R.id.c_seat_22:
                drawLine(5, 130);
                break;
            case R.id.c_seat_23:
                drawLine(6, 130);
                break;
            case R.id.c_seat_24:
                drawLine(7, 130);
                break;
            // Closing the panel for recharge resets recipient, quantity and all-seats mode, so the
            // next opening starts from its default target again.
            case R.id.chat_recharge:
                gift_layout.setVisibility(View.INVISIBLE);
                submit_gift_zs_user_id = -1;
                submit_gift_zs_num = 1;
                isAllMicSend = false;
                clearSeatSelected();
                RechargeActivity.actionStart(this, 5, 0);
                break;
            case R.id.send_gift_tv://送礼物按钮
                do_send_gift();
                break;
            // Tapping the panel background closes it with the same reset as the recharge path.
            case R.id.gift_layout:
                gift_layout.setVisibility(View.INVISIBLE);
                submit_gift_zs_user_id = -1;
                submit_gift_zs_num = 1;
                isAllMicSend = false;
                clearSeatSelected();
                break;
            case R.id.gift_to_layout:
                gift_to_layout.setVisibility(View.GONE);
                break;
            case R.id.gift_number_layout:
                gift_number_layout.setVisibility(View.GONE);
                break;
            case R.id.choose_gift_num_ll:
                gift_number_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.choose_gift_to_ll:
                getgift_to_data_andshow();//显示送礼物范围
                break;
            case R.id.room_announcement_layout:
                room_announcement_layout.setVisibility(View.GONE);
                break;
            case R.id.bottom_gift_icon://送礼物
                Log.i(TAG, "送礼物布局显示");
                getCircleRvData();
                break;
            case R.id.bottom_message_icon:
                // The input screen is started from a posted runnable on the main-looper handler
                // rather than directly inside the click.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        startInputActivity();
                    }
                });
                break;
            case R.id.host_turn_off_the_microphone://关闭麦克风
                host_turn_off_the_microphone();
                host_in_avatar_click.setVisibility(View.GONE);
                break;
            // Both the host and boss leave buttons share this confirmation; the channel is left
            // only when inMeetingRoomType shows this user is on a mic.
            case R.id.host_away_from_the_microphone://下麦 主持人
            case R.id.boss_away_from_the_microphone://下麦 老板
                AlertDialog.Builder builder_xm_host = new AlertDialog.Builder(this);
                builder_xm_host.setMessage("是否确定下麦?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {//到点击了对话框上的Button时会执行它
                                dialogInterface.dismiss();
                                if (inMeetingRoomType > 0) {
                                    leaveChannel(false, false, true, mLiveRoomInfoData.getMeeting_name());
                                }
                            }
                        })
                        .setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                builder_xm_host.show();
                break;
            case R.id.host_in_avatar_click_cancel://取消操作选单
                host_in_avatar_click.setVisibility(View.GONE);
                break;
            case R.id.host_onMicCanceling://取消云信麦位
                host_onMicCanceling();
                host_in_avatar_click.setVisibility(View.GONE);
                break;
            case R.id.audience_in_menu_cancel:
                audience_in_menu_click_layout.setVisibility(View.GONE);
                break;
            case R.id.audience_in_menu_leave:
                audience_in_menu_click_layout.setVisibility(View.GONE);
                logoutChatRoom();
                break;
            case R.id.audience_in_menu_click_layout:
                audience_in_menu_click_layout.setVisibility(View.GONE);
                break;
            case R.id.host_avatars_in_line:
                host_qingmai_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.host_qingmai_layout:
                host_qingmai_layout.setVisibility(View.GONE);
                break;
            case R.id.host_tab_1:
                host_tab_1.setSelected(true);
                host_tab_2.setSelected(false);
                host_boss_inline_list.setVisibility(View.VISIBLE);
                host_gamer_inline_list.setVisibility(View.GONE);
                break;
            case R.id.host_tab_2:
                host_tab_1.setSelected(false);
                host_tab_2.setSelected(true);
                host_boss_inline_list.setVisibility(View.GONE);
                host_gamer_inline_list.setVisibility(View.VISIBLE);
                break;
            // An empty host seat lets a user with compere_status 1 take it after confirming and
            // passing the AVChat permission check; an occupied host seat opens its card for
            // non-hosts, and the host's own tap does nothing.
            case R.id.host_img:
                click_avatar_yxaccid = mMettingRoomUserData.getCompere().getYunxin_accid();
                if (TextUtils.isEmpty(click_avatar_yxaccid)) {
                    if (mLiveRoomInfoData.getCompere_status() != 1) {
                        toastShort("没有主持人权限");
                        return;
                    }
                    AlertDialog.Builder builder_host = new AlertDialog.Builder(this);
                    builder_host.setMessage("确定是上主持位吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {//到点击了对话框上的Button时会执行它
                                    dialogInterface.dismiss();
                                    // checkPermission returns the missing permissions; any entry
                                    // aborts before channel creation.
                                    if (AVChatManager.getInstance().checkPermission(ChatroomActivity.this).size() != 0) {
                                        Toast.makeText(ChatroomActivity.this, R.string.permission_is_not_available,
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // createChannel only issues the request; startPreview runs
                                    // right after it, so RTC is enabled and the live parameters
                                    // are set before the create callback goes on to join.
                                    createChannel();
                                    startPreview();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder_host.show();
                } else {
                    //主持人视图下不弹出卡片
                    if (inMeetingRoomType != 1) {
                        getuser_card_info(mMettingRoomUserData.getCompere().getUser_id());
                    }
                }
                break;
            // Only an occupied boss seat reacts: the host gets the mic action menu, everyone else
            // the boss's card.
            case R.id.boss_img:
                click_avatar_yxaccid = mMettingRoomUserData.getBoss().getYunxin_accid();
                if (!TextUtils.isEmpty(click_avatar_yxaccid)) {
                    //看到的是主持人视图
                    if (inMeetingRoomType == 1) {
                        host_in_avatar_click.setVisibility(View.VISIBLE);
                    } else {
                        getuser_card_info(mMettingRoomUserData.getBoss().getUser_id());
                    }
                }
                break;
            case R.id.host_in_menu_cancel:
                host_in_menu_click_layout.setVisibility(View.GONE);
                break;
            case R.id.host_in_menu_edit:
                host_in_menu_click_layout.setVisibility(View.GONE);
                EditChatRoomActivity.actionStart(this, mRoom_id);
                break;
            case R.id.host_in_menu_leaveroom:
                host_in_menu_click_layout.setVisibility(View.GONE);
                logoutChatRoom();
                break;
            case R.id.host_in_menu_click_layout:
                Log.d(TAG, "菜单选项布局隐藏");
                host_in_menu_click_layout.setVisibility(View.GONE);
                break;
            case R.id.host_in_member_list:// 房间成员
                host_in_menu_click_layout.setVisibility(View.GONE);
                RoomMemberlistActivity.actionStart(this, mLiveRoomInfoData.getYunxin_room_id());
                break;
            case R.id.host_in_mute_list:// 禁言成员
                host_in_menu_click_layout.setVisibility(View.GONE);
                ChatRoomMutedListActivity.actionStart(this, mLiveRoomInfoData.getYunxin_room_id());
                break;
            case R.id.host_in_avatar_click://主持人点击头像弹出菜单布局
                host_in_avatar_click.setVisibility(View.GONE);
                break;
            // Toggles local audio and the icon together; isMicSpeark is shared with the boss
            // button and with the host's forced mute, so all three stay consistent.
            case R.id.host_microphone://主持人闭麦
                if (isMicSpeark) {
                    AVChatManager.getInstance().muteLocalAudio(true);
                    isMicSpeark = false;
                    host_microphone.setImageResource(R.drawable.bottom_mic_close);
                } else {
                    AVChatManager.getInstance().muteLocalAudio(false);
                    isMicSpeark = true;
                    host_microphone.setImageResource(R.drawable.bottom_mic_icon);
                }
                break;
            case R.id.boss_microphone://老板闭麦
                if (isMicSpeark) {
                    AVChatManager.getInstance().muteLocalAudio(true);
                    isMicSpeark = false;
                    boss_microphone.setImageResource(R.drawable.bottom_mic_close);
                } else {
                    AVChatManager.getInstance().muteLocalAudio(false);
                    isMicSpeark = true;
                    boss_microphone.setImageResource(R.drawable.bottom_mic_icon);
                }
                break;
            // Sending an order needs a seated boss, detected by a non-null boss avatar.
            case R.id.host_bottom_distribute_orders:
                if (mMettingRoomUserData.getBoss().getAvatar() == null) {
                    toastShort("请等待老板上麦");
                    return;
                }
                getYjpdData();
                break;
            // Queueing needs a seated host. A user already in the boss queue sees its waiting
            // panel; otherwise, after confirming, this user's entry goes into the chat-room queue
            // with type 2.
            case R.id.audience_me_be_boss:
                if (mMettingRoomUserData.getCompere().getAvatar() == null) {
                    toastShort("请等待主持人上麦");
                    return;
                }
                if (inChatRoomQueueType == 2) {
                    me_in_line_layout.setVisibility(View.VISIBLE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("是否确定上麦?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {//到点击了对话框上的Button时会执行它
                                    dialogInterface.dismiss();
                                    updateQueueInChatRoom(2);
                                }
                            })
                            .setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
                break;
            // Same flow as the boss button, with queue type 3.
            case R.id.audience_me_be_gamer:
                if (mMettingRoomUserData.getCompere().getAvatar() == null) {
                    toastShort("请等待主持人上麦");
                    return;
                }
                if (inChatRoomQueueType == 3) {
                    me_in_line_layout.setVisibility(View.VISIBLE);
                } else {
                    AlertDialog.Builder builder_audience = new AlertDialog.Builder(this);
                    builder_audience.setMessage("是否确定上麦?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    updateQueueInChatRoom(3);
                                }
                            })
                            .setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder_audience.show();
                }
                break;
            // Removes this user's own entry, keyed by its accid, from the chat-room queue after a
            // confirmation; the button states update when the resulting queue change is refetched.
            case R.id.cancel_in_line://取消等待麦序
                AlertDialog.Builder builder_cancelinline = new AlertDialog.Builder(this);
                builder_cancelinline.setMessage("确认取消排除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {//到点击了对话框上的Button时会执行它
                                dialogInterface.dismiss();
                                pollQueueInChatRoom(mLiveRoomInfoData.getYunxin_accid());
                            }
                        })
                        .setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                builder_cancelinline.show();
                break;
            case R.id.me_in_line_layout:
                me_in_line_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示赠送礼物弹出窗口
     */
    private void getgift_to_data_andshow() {
        // Builds the recipient list: "全部麦位" with id 0 always first, then the host, the boss and
        // each numbered seat that has an accid, skipping the current user. For example, host 12,
        // empty boss and seats 34 and 56 give [all, 12, 34, 56].
        List<GiftToChooseItemData> list = new ArrayList<>();
        GiftToChooseItemData xz_gift_to_choose_item_data0 = new GiftToChooseItemData("全部麦位", 0);
        list.add(xz_gift_to_choose_item_data0);

        if (mMettingRoomUserData.getCompere().getYunxin_accid() != null) {//有主持人
            //排除观众自己
            if (!mLiveRoomInfoData.getYunxin_accid().equals(mMettingRoomUserData.getCompere().getYunxin_accid())) {
                GiftToChooseItemData xz_gift_to_choose_item_data =
                        new GiftToChooseItemData(mMettingRoomUserData.getCompere().getNickname(), mMettingRoomUserData
                                .getCompere().getUser_id());
                list.add(xz_gift_to_choose_item_data);
            }
        }
        if (mMettingRoomUserData.getBoss().getYunxin_accid() != null) {//有老板
            //排除观众自己
            if (!mLiveRoomInfoData.getYunxin_accid().equals(mMettingRoomUserData.getBoss().getYunxin_accid())) {
                GiftToChooseItemData xz_gift_to_choose_item_data =
                        new GiftToChooseItemData(mMettingRoomUserData.getBoss().getNickname(), mMettingRoomUserData
                                .getBoss().getUser_id());
                list.add(xz_gift_to_choose_item_data);
            }
        }
        for (MettingRoomUserData.Okami okami : mMettingRoomUserData.getPosition()) {
            if (okami.getYunxin_accid() != null) {
                //排除观众自己
                if (!mLiveRoomInfoData.getYunxin_accid().equals(okami.getYunxin_accid())) {
                    GiftToChooseItemData xz_gift_to_choose_item_data =
                            new GiftToChooseItemData(okami.getNickname(), okami.getUser_id());
                    list.add(xz_gift_to_choose_item_data);
                }
            }
        }

        // The row matching the current recipient is pre-highlighted; in all-seats mode that is row
        // 0, because its id 0 equals submit_gift_zs_user_id, and -1 highlights nothing.
        int isSelected = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUser_id() == submit_gift_zs_user_id) {
                isSelected = i;
                break;
            }
        }

        // A new adapter is built for each opening, so the list always reflects the seats at that
        // moment.
        mGiftToChooseItemAdapter = new GiftToChooseItemAdapter(list, isSelected);
        gift_to_in_choose_rv.setAdapter(mGiftToChooseItemAdapter);
        gift_to_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 完成礼物选择，提交给服务器
     */
    private void do_send_gift() {
        // The gift id is read from the gift_id text inside the wheel item currently at the centre,
        // so the sent gift is whatever is centred when the button is pressed.
        View v = mCircleRecyclerView.findViewAtCenter();
        TextView gift_id_tex = v.findViewById(R.id.gift_id);
        String gift_id = gift_id_tex.getText().toString();
        String zs_user_id;
        List<Integer> uid_list = new ArrayList<>();
        // In all-seats mode the ids are collected from occupied seats (non-null accid) in host,
        // boss, seat order; for example host 12, empty boss, seats 34 and 56 give the list [12,
        // 34, 56], passed to StringUtils.listToString with ',' as the separator.
        if (isAllMicSend) {
            if (mMettingRoomUserData.getCompere().getYunxin_accid() != null) {//有主持人
                uid_list.add(mMettingRoomUserData.getCompere().getUser_id());
            }
            if (mMettingRoomUserData.getBoss().getYunxin_accid() != null) {//有老板
                uid_list.add(mMettingRoomUserData.getBoss().getUser_id());
            }
            for (int i = 0; i < mMettingRoomUserData.getPosition().size(); i++) {
                if (mMettingRoomUserData.getPosition().get(i).getYunxin_accid() != null) {
                    uid_list.add(mMettingRoomUserData.getPosition().get(i).getUser_id());
                }
            }
            zs_user_id = StringUtils.listToString(uid_list, ',');
        } else {
            zs_user_id = String.valueOf(submit_gift_zs_user_id);
        }
        // Both the app room id and the NIM room id are sent, along with quantity, gift id and the
        // recipient id field.
        Map<String, String> params = new HashMap<>();
        params.put("yunxin_room_id", mLiveRoomInfoData.getYunxin_room_id());
        params.put("room_id", String.valueOf(mRoom_id));
        params.put("num", String.valueOf(submit_gift_zs_num));
        params.put("gift_id", gift_id);
        params.put("user_id", zs_user_id);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_GIVEGIFT, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        toastShort(cbObj.get("success_msg").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上麦申请   音频上麦
     *
     * @param type
     */
    public void updateQueueInChatRoom(int type) {
        // Requests a mic by adding this user's queue entry: the key is its own accid and the value
        // a JSON string of its age, nickname, avatar, gender, accid and the requested type (2
        // boss, 3 gamer). Every queue reader parses these same fields back.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("age", mLiveRoomInfoData.getAge());
        jsonObject.put("nickname", mLiveRoomInfoData.getNickname());
        jsonObject.put("avatar", mLiveRoomInfoData.getAvatar());
        jsonObject.put("gender", mLiveRoomInfoData.getGender());
        jsonObject.put("yunxin_id", mLiveRoomInfoData.getYunxin_accid());
        jsonObject.put("type", type);
        //key 要update的key，value要更新后的新值
        NIMClient.getService(ChatRoomService.class).updateQueueEx(mLiveRoomInfoData.getYunxin_room_id(),
                mLiveRoomInfoData.getYunxin_accid(),
                jsonObject.toString(),
                true).setCallback(new RequestCallback<Void>() {
            // No UI changes here; the waiting views update only when a queue-change notification
            // reaches incomingChatRoomMsg and triggers a refetch.
            @Override
            public void onSuccess(Void param) {
                LogUtil.d(TAG, "update queue success");
            }

            @Override
            public void onFailed(int code) {
                toastShort("请麦失败,请稍后再试");
                LogUtil.d(TAG, "update queue failed, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                toastShort("请麦失败,请稍后再试");
                LogUtil.e(TAG, "update queue exception, throwable:" + exception.getMessage());
            }
        });
    }

    /**
     * 撤下麦队列
     *
     * @param yunxin_accid
     */
    public void pollQueueInChatRoom(String yunxin_accid) {
        // Removes the queue entry keyed by the given accid; it serves self-cancel, the host's
        // removal of a waiting user and clearing the own entry after joining a seat.
        NIMClient.getService(ChatRoomService.class).pollQueue(mLiveRoomInfoData.getYunxin_room_id(), yunxin_accid)
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        toastShort("撤麦失败,请稍后再试");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        toastShort("撤麦失败,请稍后再试");
                    }
                });
    }

    /**
     * Returns the "type" of the entry whose key equals this user's accid, or 0 when no entry
     * matches; the first match wins.
     */
    private int selfInChatRoomQueueType(List<Entry<String, String>> entries) {
        for (Entry<String, String> en : entries) {
            String value = en.value;
            String yxid = en.key;
            if (mLiveRoomInfoData.getYunxin_accid().equals(yxid)) {
                JSONObject jsonObject = JSONObject.parseObject(value);
                int type = jsonObject.getIntValue("type");
                return type;
            }
        }
        return 0;
    }

    /**
     * 获取麦序队列信息
     */
    private void fetchMicList_audience() {
        // Refreshes the audience's view of the queue. With no own entry, the buttons get their
        // default texts and enablement and the waiting panel hides. Otherwise the other queue
        // button is disabled and the list is rebuilt from entries of this user's own type, in
        // queue order.
        NIMClient.getService(ChatRoomService.class).fetchQueue(mLiveRoomInfoData.getYunxin_room_id())
                .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> queue) {
                        // The list is cleared before the type check, so a user with no entry ends
                        // up showing an empty waiting list.
                        dianDanListData.clear();
                        int selfType = selfInChatRoomQueueType(queue);
                        if (selfType == 0) {
                            audience_me_be_boss.setText("点单");
                            audience_me_be_gamer.setText("试音");
                            if (mLiveRoomInfoData.getOkami_status() == 1) {
                                audience_me_be_boss.setEnabled(true);
                                audience_me_be_gamer.setEnabled(true);
                            } else {
                                audience_me_be_boss.setEnabled(true);
                                audience_me_be_gamer.setEnabled(false);
                            }
                            me_in_line_layout.setVisibility(View.GONE);
                            inChatRoomQueueType = 0;
                        } else {
                            // Queueing for one type disables the other button, so a user waits in
                            // one queue at a time.
                            inChatRoomQueueType = selfType;
                            if (inChatRoomQueueType == 2) {
                                audience_me_be_gamer.setEnabled(false);
                            } else if (inChatRoomQueueType == 3) {
                                audience_me_be_boss.setEnabled(false);
                            }
                            for (Entry<String, String> en : queue) {
                                String value = en.value;
                                String yxid = en.key;
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(value);
                                    if (jsonObject != null && jsonObject.getIntValue("type") == selfType) {
                                        DianDanItemData dianDanItemData = new DianDanItemData();

                                        dianDanItemData.setAge(jsonObject.getIntValue("age"));
                                        dianDanItemData.setGender(jsonObject.getIntValue("gender"));
                                        dianDanItemData.setNickname(jsonObject.getString("nickname"));
                                        dianDanItemData.setAvatar(jsonObject.getString("avatar"));
                                        dianDanItemData.setYunxin_id(jsonObject.getString("yunxin_id"));
                                        dianDanItemData.setOkami_status(jsonObject.getIntValue("type"));
                                        dianDanListData.add(dianDanItemData);

                                        // On reaching its own entry, the list size equals this
                                        // user's 1-based place. For example, queue [A type 2, B
                                        // type 3, self type 2] gives the list [A, self], so the
                                        // boss button and my_number_in_line both show "2".
                                        if (mLiveRoomInfoData.getYunxin_accid().equals(jsonObject.getString("yunxin_id"))) {//自己
                                            if (selfType == 2) {
                                                audience_me_be_boss.setText(String.valueOf(dianDanListData.size()));
                                            } else {
                                                audience_me_be_gamer.setText(String.valueOf(dianDanListData.size
                                                        ()));
                                            }
                                            my_number_in_line.setText(String.valueOf(dianDanListData.size()));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        dianDanAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * 获取麦序队列信息
     */
    private void fetchMicList_okami() {
        // Variant that keeps only type 3 (gamer) entries and numbers this user's place among them
        // on the gamer button.
        NIMClient.getService(ChatRoomService.class).fetchQueue(mLiveRoomInfoData.getYunxin_room_id())
                .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> queue) {
                        dianDanListData.clear();
                        for (Entry<String, String> en : queue) {
                            String value = en.value;
                            String yxid = en.key;
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(value);
                                if (jsonObject != null && jsonObject.getIntValue("type") == 3) {//试音排麦
                                    DianDanItemData dianDanItemData = new DianDanItemData();

                                    dianDanItemData.setAge(jsonObject.getIntValue("age"));
                                    dianDanItemData.setGender(jsonObject.getIntValue("gender"));
                                    dianDanItemData.setNickname(jsonObject.getString("nickname"));
                                    dianDanItemData.setAvatar(jsonObject.getString("avatar"));
                                    dianDanItemData.setYunxin_id(jsonObject.getString("yunxin_id"));
                                    dianDanItemData.setOkami_status(jsonObject.getIntValue("type"));
                                    dianDanListData.add(dianDanItemData);
                                    if (mLiveRoomInfoData.getYunxin_accid().equals(jsonObject.getString("yunxin_id"))) {
                                        audience_me_be_gamer.setText(String.valueOf(dianDanListData.size()));
                                        my_number_in_line.setText(String.valueOf(dianDanListData.size()));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dianDanAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * 主持人获取麦序队列信息
     */
    private void fetchMicList_host() {
        // Host view of the queue: every parsable entry goes to the boss list when its type is 2
        // and to the gamer list otherwise, and both tab titles show the counts.
        NIMClient.getService(ChatRoomService.class).fetchQueue(mLiveRoomInfoData.getYunxin_room_id())
                .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> queue) {
                        host_boss_ListData.clear();
                        host_gamer_ListData.clear();
                        for (Entry<String, String> en : queue) {
                            String value = en.value;
                            String yxid = en.key;
                            DianDanItemData dianDanItemData = new DianDanItemData();
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(value);
                                if (jsonObject != null) {
                                    dianDanItemData.setAge(jsonObject.getIntValue("age"));
                                    dianDanItemData.setGender(jsonObject.getIntValue("gender"));
                                    dianDanItemData.setNickname(jsonObject.getString("nickname"));
                                    dianDanItemData.setAvatar(jsonObject.getString("avatar"));
                                    dianDanItemData.setYunxin_id(jsonObject.getString("yunxin_id"));
                                    dianDanItemData.setOkami_status(jsonObject.getIntValue("type"));
                                    // Any type other than 2, including a missing one that
                                    // getIntValue reads as 0, lands in the gamer list.
                                    if (jsonObject.getIntValue("type") == 2) {//老板
                                        host_boss_ListData.add(dianDanItemData);
                                    } else {
                                        host_gamer_ListData.add(dianDanItemData);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        host_tab_1.setText(String.format("等待老板(%d)", host_boss_ListData.size()));
                        host_tab_2.setText(String.format("等待大神(%d)", host_gamer_ListData.size()));
                        host_bossItemAdapter.notifyDataSetChanged();
                        host_gamerItemAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Builds a fixed list of two identical items with the same icon and texts.
     */
    private List<DialogListItem> getItem() {
        List<DialogListItem> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(new DialogListItem(R.drawable.user, "王者荣耀", "已接单38次"));
        }
        return list;
    }

    // data
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    /**
     * ***************************************  进入聊天室 ********************************************
     */
    public void enterRoom() {
        // Joins the NIM chat room for this room's NIM id. Success stores the room info, caches
        // this user's member record for sendMessage and starts the online count; failure or
        // exception shows a toast and finishes the activity. All three paths dismiss the loading
        // dialog.
        if (isDestroyed) {
            return;
        }
        EnterChatRoomData data = new EnterChatRoomData(mLiveRoomInfoData.getYunxin_room_id());
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                onLoginDone();
                roomInfo = result.getRoomInfo();
                ChatRoomMember member = result.getMember();
                // The member is tagged with the room id before caching, because
                // ChatRoomMemberCache lookups are made per room id and account.
                member.setRoomId(roomInfo.getRoomId());
                // 保存自己的聊天室信息
                ChatRoomMemberCache.getInstance().saveMyMember(member);
                Map<String, Object> ext = roomInfo.getExtension();
                updateUI();
                toastShort("进入聊天室成功");
                mWaitDialog.dismiss();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Code 13003 is shown with the blacklist message; any other code is shown with its
                // number.
                if (code == 13003) {
                    Toast.makeText(ChatroomActivity.this, "你已被拉入黑名单，不能再进入", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChatroomActivity.this, "enter chat room failed, code=" + code, Toast.LENGTH_SHORT)
                            .show();
                }
                mWaitDialog.dismiss();
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                Toast.makeText(ChatroomActivity.this, "enter chat room exception, e=" + exception.getMessage(),
                        Toast.LENGTH_SHORT)
                        .show();
                mWaitDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Shows the count from the enter result at once, then starts the periodic refresh.
     */
    protected void updateUI() {
        room_inline.setText(String.format("在线：%s人", String.valueOf(roomInfo.getOnlineUserCount())));
        fetchOnlineCount();
    }

    private void fetchOnlineCount() {
        if (timer == null) {
            timer = new Timer();
        }
        // The task runs on the Timer's thread and only issues the fetch; the result sets
        // room_inline from the SDK callback.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                NIMClient.getService(ChatRoomService.class).fetchRoomInfo(mLiveRoomInfoData.getYunxin_room_id())
                        .setCallback(new RequestCallback<ChatRoomInfo>() {
                            @Override
                            public void onSuccess(ChatRoomInfo result) {
                                room_inline.setText(String.format("在线：%s人",
                                        String.valueOf(result.getOnlineUserCount())));
                            }

                            @Override
                            public void onFailed(int code) {
                                LogUtil.d(TAG, "fetch room info failed:" + code);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LogUtil.d(TAG, "fetch room info exception:" + exception);
                            }
                        });
            }
        }, FETCH_ONLINE_PEOPLE_COUNTS_DELTA, FETCH_ONLINE_PEOPLE_COUNTS_DELTA);
    }

    /**
     * Clears the pending enter request once any of its callbacks has run.
     */
    private void onLoginDone() {
        enterRequest = null;
    }

    /**
     * Created once and shared through the static field; it posts onto the main thread.
     */
    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this.getMainLooper());
        }

        return handler;
    }


    private void startInputActivity() {
        // Opens the text input screen; empty text is rejected with a toast, and any other text is
        // sent to this room as a chat-room text message through sendMessage.
        InputActivity.startActivityForResult(this, "", inputConfig, new InputActivity.InputActivityProxy() {
            @Override
            public void onSendMessage(String text) {
                if (TextUtils.isEmpty(text)) {
                    toastShort("不要输入空消息！");
                    return;
                }
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage
                        (mLiveRoomInfoData.getYunxin_room_id(), text);
                sendMessage(message);
            }
        });
    }

    // 消息列表面板
    protected void findInputViews() {
        // Builds the message list panel for this NIM room with the activity as ModuleProxy; the
        // panel is created only once even if room data loads again, while the input config is
        // rebuilt with the text/audio switch and more-functions hidden and emoji shown.
        Container container = new Container(this, mLiveRoomInfoData.getYunxin_room_id(), SessionTypeEnum
                .ChatRoom, this);
        View viewById = findViewById(R.id.audience_layout);
        if (messageListPanel == null) {
            messageListPanel = new ChatRoomMsgListPanel(container, viewById);
        }
        inputConfig = new InputConfig();
        inputConfig.isTextAudioSwitchShow = false;
        inputConfig.isMoreFunctionShow = false;
        inputConfig.isEmojiButtonShow = true;

    }

    protected ChatRoomMsgListPanel messageListPanel;


    // module proxy 点击发文本消息的时候
    @Override
    public boolean sendMessage(IMMessage msg) {
        // Attaches this user's member type value under "type" as remote extension when the cached
        // member record has one, then sends. The panel shows the message right away, without
        // waiting for the send result; a muted user gets a specific toast on failure.
        ChatRoomMessage message = (ChatRoomMessage) msg;
        Map<String, Object> ext = new HashMap<>();
        ChatRoomMember chatRoomMember = ChatRoomMemberCache.getInstance().getChatRoomMember
                (mLiveRoomInfoData.getYunxin_room_id(), DemoCache.getAccount());
        if (chatRoomMember != null && chatRoomMember.getMemberType() != null) {
            ext.put("type", chatRoomMember.getMemberType().getValue());
            message.setRemoteExtension(ext);
        }
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>
                () {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
                if (code == ResponseCode.RES_CHATROOM_MUTED) {
                    Toast.makeText(DemoCache.getContext(), "用户被禁言", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DemoCache.getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(DemoCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
        messageListPanel.onMsgSend(msg);
        return true;
    }

    @Override
    public boolean isLongClickEnabled() {
        // The ModuleProxy answers are fixed: no long-click actions, never reported disconnected,
        // and no handling for collapse or expand events.
        return false;
    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isDisconnected() {
        return false;
    }

    @Override
    public void onInputPanelExpand() {

    }

    protected List<BaseAction> getActionList() {
        return new ArrayList<>();
    }

    /**
     * ***************************************  注销与监听 ********************************************
     */

    /**
     * 注册/注销聊天室相关监听
     */
    private void registerObservers(boolean register) {
        // Registers or, with false, unregisters the five observers: incoming messages, chat-room
        // online status, kick-out, custom notifications and login status. onCreate and onDestroy
        // call it with opposite flags so no observer outlives the activity.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * Registers or unregisters this activity as the AVChat state observer, paired in the same way
     * as registerObservers.
     */
    private void registerLiveObservers(boolean register) {
        // 监听连接状态
        AVChatManager.getInstance().observeAVChatState(this, register);
    }

    /**
     * 接收消息回调
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Messages are routed by attachment type; each handled kind ends with continue, so
            // only plain messages and unhandled attachment types reach the visible message list.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (ChatRoomMessage message : messages) {
                // Gifts never appear in the message list. Gift type 1 plays the GiftAnimation
                // banner; otherwise svgtype 1-6 picks one named SVGA asset, and any other svgtype
                // shows nothing.
                if (message != null && message.getAttachment() instanceof GiftAttachment) {
                    GiftAttachment xz_aa = (GiftAttachment) message.getAttachment();
                    if(xz_aa.getGlxgiftType()==1){
                        giftAnimation.showGiftAnimation(message);
                        continue;
                    }
                    switch (xz_aa.getSvgtype()) {
                        case 1:
                            svgaUtils.startAnimator("aixin");
                            break;
                        case 2:
                            svgaUtils.startAnimator("birthday");
                            break;
                        case 3:
                            svgaUtils.startAnimator("youleyuan");
                            break;
                        case 4:
                            svgaUtils.startAnimator("flower");
                            break;
                        case 5:
                            svgaUtils.startAnimator("07love");
                            break;
                        case 6:
                            svgaUtils.startAnimator("money");
                            break;
                    }
                    continue;
                }
                if (message != null && message.getAttachment() instanceof LikeAttachment) {
                    continue;
                }
                // Seat changes arrive as this attachment; its JSON replaces the whole seat
                // snapshot.
                if (message != null && message.getAttachment() instanceof MettingRoomInfoAttachment) {
                    JSONObject jsonObject = ((MettingRoomInfoAttachment) message.getAttachment()).getData();
                    updateRoomUserData(jsonObject);
                    continue;
                }
                if (message != null && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message
                            .getAttachment();
                    // Member-join and room-info notifications are dropped without display.
                    if (attachment.getType() == NotificationType.ChatRoomMemberIn) {//屏蔽进入房间提示
                        continue;
                    }
                    if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {//公告更新通知和聊天室信息变更（名字、头像等）通知
                        continue;
                    }

                    // A single or batch queue change makes the host refetch both wait lists and
                    // everyone else refetch their own queue view; the notification's extension is
                    // read but not used for the refresh.
                    if (attachment.getType() == NotificationType.ChatRoomQueueChange) {//排麦
                        Map extension = attachment.getExtension();
                        if (inMeetingRoomType == 1) {
                            fetchMicList_host();
                        } else {
                            fetchMicList_audience();
                        }
                    } else if (attachment.getType() == NotificationType.ChatRoomQueueBatchChange) {//批处理
                        Map extension = attachment.getExtension();
                        if (inMeetingRoomType == 1) {
                            fetchMicList_host();
                        } else {
                            fetchMicList_audience();
                        }
                    }
                    continue;
                }
                // Connect and disconnect attachments are dropped here too.
                if (message != null && message.getAttachment() instanceof ConnectedAttachment || message != null &&
                        message.getAttachment() instanceof DisconnectAttachment) {
                    continue;
                }
                messageListPanel.onIncomingMessage(message);
            }
        }
    };

    /**
     * 接收系统通知提醒
     */
    Observer<CustomNotification> customNotification = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Custom notifications carry a JSON body with "roomid" and "command"; notifications
            // for other rooms are ignored. Any exception, including one from room data that has
            // not loaded yet, is caught and logged.
            if (notification == null) {
                return;
            }
            String content = notification.getContent();
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                String yunxin_id = jsonObject.getString("roomid");
                if (!mLiveRoomInfoData.getYunxin_room_id().equals(yunxin_id)) {
                    return;
                }
                final int command = jsonObject.getIntValue("command");
                LogUtil.i(TAG, "receive command type:" + command);

                // Join-queue, exit-queue and reject commands do nothing here; connecting joins the
                // mic with the type carried in the JSON, disconnecting leaves the channel, and
                // close-microphone mutes local audio.
                if (command == PushMicNotificationType.JOIN_QUEUE.getValue() || command ==
                        PushMicNotificationType.EXIT_QUEUE.getValue()) {

                } else if (command == PushMicNotificationType.CONNECTING_MIC.getValue()) {
                    onMicLinking(jsonObject);
                } else if (command == PushMicNotificationType.DISCONNECT_MIC.getValue()) {
                    onMicCanceling();
                } else if (command == PushMicNotificationType.REJECT_CONNECTING.getValue()) {
                } else if (command == PushMicNotificationType.CLOSE_MICROPHONE.getValue()) {
                    onMicCloseingBymaster();
                }
            } catch (Exception e1) {
                LogUtil.e(TAG, e1.toString());
            }
        }
    };

    /**
     * 进出聊天室的通知 监听
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {

        // Chat-room status changes and kick-out events are received but not acted on.
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
        }
    };

    /**
     * 用户连接状态回调
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Logs each login status change by name; the check for statuses that will not
            // auto-login leads to no action.
            LogUtil.i(TAG, "Chat Room user Status:" + StatusCode.typeOfValue(code.getValue()).name());
            if (code.wontAutoLogin()) {
            }
        }
    };

    /**
     * 被踢出聊天室 监听
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {

        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {

        }
    };


    /**
     * 获取浮窗
     */
    private void initFloatView() {
        // Shows the floating mini window for this room. Tapping it dismisses the window and starts
        // this activity again with the same room id; its close button dismisses it, marks the
        // activity as destroyed and finishes it.
        DraggableFloatWindow.getDraggableFloatWindow(this, null, this, mRoom_id,
                mLiveRoomInfoData.getName()); //获得实例
        DraggableFloatWindow.getDraggableFloatWindow().setTouchLocation(1);//设置触摸贴边方式
        DraggableFloatWindow.getDraggableFloatWindow().show();
        DraggableFloatWindow.getDraggableFloatWindow().setOnTouchButtonListener(new DraggableFloatView
                .OnTouchButtonClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                DraggableFloatWindow.getDraggableFloatWindow().dismiss();
                Intent intent = new Intent(ChatroomActivity.this, ChatroomActivity.class);
                intent.putExtra("room_id", mRoom_id);
                startActivity(intent);
            }
        });
        DraggableFloatWindow.getDraggableFloatWindow().setOnCloseButtonListener(new DraggableFloatView
                .OnCloseClickListener() {
            @Override
            public void onClick(View view) {
                DraggableFloatWindow.getDraggableFloatWindow().dismiss();
                isDestroyed = true;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On API 23+ without overlay permission, Back offers the permission settings or a full
        // exit; otherwise the task moves to the background and the floating window keeps the room
        // alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("未开启悬浮窗权限，打开后才可使用小窗");
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" +
                            getPackageName()));
                    startActivity(intent);
                }
            }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    isDestroyed = true;
                    finish();
                    ChatroomActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });
            builder.show();
        } else {
            // The activity is not finished here, so the chat room, stream and mic channel stay
            // active behind the floating window.
            moveTaskToBack(true);
            initFloatView();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * 退出聊天室
     */
    private void logoutChatRoom() {
        // Marks the exit as deliberate before finishing so pending join paths stop; the actual
        // cleanup happens in onDestroy.
        isDestroyed = true;
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: leave the mic channel if on one, exit the NIM chat room when room data
        // exists, stop the player, cancel the count timer, clear gift animation caches and
        // unregister every observer.
        if (inMeetingRoomType > 0) {
            leaveChannel(false, false, true, mLiveRoomInfoData.getMeeting_name());
        }
        if (mLiveRoomInfoData != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(mLiveRoomInfoData.getYunxin_room_id());
        }
        releaseVideoPlayer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        giftAnimation.onClearCache();

        registerObservers(false);
        registerLiveObservers(false);
        super.onDestroy();
    }

    // ------------------------------------------ AVChatStateObserver ----------------------------------
    @Override
    public void onCallEstablished() {

    }

    /**
     * The AVChat state callbacks below take no action; user departures are handled only through
     * onUserLeave.
     */
    @Override
    public void onJoinedChannel(int i, String s, String s1, int i1) {
    }

    @Override
    public void onUserJoined(String s) {

    }

    @Override
    public void onLeaveChannel() {
    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onDisconnectServer(int i) {

    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public void onLowStorageSpaceWarning(long l) {
    }

    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }

    @Override
    public void onAudioRecordingCompletion(String s) {
    }

    @Override
    public void onLiveEvent(int i) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public void onAudioMixingEvent(int i) {

    }

    @Override
    public void onAudioDeviceChanged(int i) {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long l, long l1) {

    }

    @Override
    public void onDeviceEvent(int i, String s) {

    }


    /**
     * Leaves the AVChat meeting named meetingName. The flags optionally tear down video preview
     * and disable video; with isLeaveRoom the leave is requested and its success resets the role
     * to audience and restarts the pull stream. A null meeting name returns before touching RTC.
     */
    public void leaveChannel(boolean isVideoMode, boolean isDisableVideo, boolean isLeaveRoom, String meetingName) {
        LogUtil.d(TAG, "leaveRoom,isVideoMode:" + isVideoMode + " isDisableVideo:" + isDisableVideo + " " +
                "isLeaveRoom:" + isLeaveRoom + " meetingName:" + meetingName);
        if (meetingName == null) {
            LogUtil.d(TAG, "meeting name is null,return");
            return;
        }

        if (isVideoMode) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
            AVChatManager.getInstance().stopVideoPreview();
        }
        if (isDisableVideo) {
            AVChatManager.getInstance().disableVideo();
        }
        // leaveRoom2 is asynchronous; its success callback still runs after a destroy but skips
        // the view changes and stream restart when isDestroyed is set.
        if (isLeaveRoom) {
            AVChatManager.getInstance().leaveRoom2(meetingName, new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtil.d(TAG, "leave channel success");
                    toastShort("下麦成功");
                    // Only a confirmed leave resets inMeetingRoomType; on failure the user keeps
                    // the mic role and its buttons.
                    inMeetingRoomType = 0;
                    if (!isDestroyed) {
                        audience_bottom_bt_layout.setVisibility(View.VISIBLE);
                        boss_bottom_bt_layout.setVisibility(View.GONE);
                        host_bottom_bt_layout.setVisibility(View.GONE);
                        fetchLiveUrl();
                    }
                }

                @Override
                public void onFailed(int code) {
                    LogUtil.e(TAG, "leave channel failed, code:" + code);
                    toastShort("下麦失败");
                }

                @Override
                public void onException(Throwable exception) {
                    LogUtil.e(TAG, "leave channel exception, throwable:" + exception.getMessage());
                    toastShort("下麦失败");
                }
            });
        }
        // RTC is disabled immediately after the leave request is issued, without waiting for its
        // callback.
        AVChatManager.getInstance().disableRtc();
    }

    /**
     * ------------------------------------------ 主播端互动连麦 ----------------------------------
     */
    private void startPreview() {
        // Enables RTC and sets live mode with user role 0 and a compositing layout before the host
        // joins; both values must be in place before joinChannel.
        AVChatManager.getInstance().enableRtc();
        AVChatParameters parameters = new AVChatParameters();
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        AVChatLiveCompositingLayout layout = new AVChatLiveCompositingLayout(
                5,
                "{\"version\":0, \"n_host_area_number\":" + 9 + "}");
        parameters.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, layout);
        AVChatManager.getInstance().setParameters(parameters);
    }

    private void createChannel() {
        // Creates the AVChat meeting named by the room data. Success, or failure code 417 which is
        // shown as "room already exists", continues with masterEnterRoom; any other failure or an
        // exception only shows a toast, so the host stays off mic.
        AVChatManager.getInstance().createRoom(mLiveRoomInfoData.getMeeting_name(),
                null, new AVChatCallback<AVChatChannelInfo>() {
                    @Override
                    public void onSuccess(AVChatChannelInfo channelInfo) {
                        toastShort("创建会议厅成功");
                        masterEnterRoom(false);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code == 417) {
                            LogUtil.e(TAG, "create room 417, enter room");
                            toastShort("会议厅已经存在");
                            masterEnterRoom(false);
                        } else {
                            LogUtil.e(TAG, "create room failed, code:" + code);
                            Toast.makeText(ChatroomActivity.this, "create room failed, code:" + code,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.e(TAG, "create room onException, throwable:" + exception.getMessage());
                        Toast.makeText(ChatroomActivity.this,
                                "create room onException, throwable:" + exception.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void masterEnterRoom(boolean isVideo) {
        // 加入会议频道
        Map<String, Object> params = new HashMap<>();
        // Audio is used when isVideo is false; the join itself goes through joinChannel with the
        // room's push URL.
        AVChatType type = isVideo ? AVChatType.VIDEO : AVChatType.AUDIO;
        params.put("type", type.getValue());
        params.put("meetingName", mLiveRoomInfoData.getMeeting_name());

        int orientation = getResources().getConfiguration().orientation;
        joinChannel(mLiveRoomInfoData.getPush_url());
    }

    protected void joinChannel(String url) {
        // Host join: sets the push URL as the live URL, joins the meeting, and on success turns on
        // the speaker, mutes the mic, stops the pull player (the host hears the channel directly),
        // shows the host buttons and reports seat type 1 to the server.
        if (isDestroyed) {
            return;
        }
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_LIVE_URL, url);
        MicHelper.getInstance().joinChannel(mLiveRoomInfoData.getMeeting_name(), false,
                new MicHelper.ChannelCallback() {
                    @Override
                    public void onJoinChannelSuccess() {
                        AVChatManager.getInstance().setSpeaker(true);
                        AVChatManager.getInstance().muteLocalAudio(true);//默认关闭麦克风
                        releaseVideoPlayer();
                        toastShort("主持人上麦成功");
                        audience_bottom_bt_layout.setVisibility(View.GONE);
                        host_bottom_bt_layout.setVisibility(View.VISIBLE);

                        inMeetingRoomType = 1;
                        upperMettingRoomInfo(mRoom_id, mLiveRoomInfoData.getYunxin_room_id(), 1,
                                mLiveRoomInfoData.getYunxin_accid());

                    }

                    @Override
                    public void onJoinChannelFailed() {
                        toastShort("主持人上麦失败");
                    }
                });
    }

    /**
     * 拉流
     */
    private void fetchLiveUrl() {
        LogUtil.d(TAG, "fetchLiveUrl pullUrl：" + mLiveRoomInfoData.getRtmp_pull_url());
        this.initAudienceParam();
    }

    private void initAudienceParam() {
        videoPlayer = new VideoPlayer(this, videoView, null, mLiveRoomInfoData.getRtmp_pull_url(),
                UserPreferences.getPlayerStrategy(), this, 2);

        videoPlayer.openVideo();
    }

    protected void onMicLinking(final JSONObject jsonObject) {
        // Called for the connecting-mic command; the JSON's "type" (2 boss, 3 gamer) becomes this
        // user's seat type.
        joinChannel(jsonObject.getIntValue("type"));
    }

    protected void joinChannel(final int type) {
        // Non-host join: live mode with role 0 but no compositing layout or push URL. On success
        // the mic starts muted, the pull player stops, this user's queue entry is removed, and the
        // seat type is reported to the server and shown with the boss button layout.
        if (isDestroyed) {
            return;
        }
        AVChatManager.getInstance().enableRtc();
        AVChatParameters parameters = new AVChatParameters();
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        AVChatManager.getInstance().setParameters(parameters);
        MicHelper.getInstance().joinChannel(mLiveRoomInfoData.getMeeting_name(), false, new MicHelper
                .ChannelCallback() {
            @Override
            public void onJoinChannelSuccess() {
                AVChatManager.getInstance().setSpeaker(true);
                AVChatManager.getInstance().muteLocalAudio(true);//默认关闭麦克风
                releaseVideoPlayer();
                inMeetingRoomType = type;
                //撤下队列信息
                pollQueueInChatRoom(mLiveRoomInfoData.getYunxin_accid());
                upperMettingRoomInfo(mRoom_id, mLiveRoomInfoData.getYunxin_room_id(), type,
                        mLiveRoomInfoData.getYunxin_accid());
                audience_bottom_bt_layout.setVisibility(View.GONE);
                boss_bottom_bt_layout.setVisibility(View.VISIBLE);
                host_bottom_bt_layout.setVisibility(View.GONE);
            }

            @Override
            public void onJoinChannelFailed() {
                Toast.makeText(DemoCache.getContext(), "join channel failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void onMicCanceling() {
        // Leaving is skipped when this user is not on a mic, so a disconnect command for an
        // audience member is harmless.
        if (inMeetingRoomType == 0) {
            return;
        }
        leaveChannel(false, false, true, mLiveRoomInfoData.getMeeting_name());
    }

    /**
     * 主持人闭麦
     */
    private void onMicCloseingBymaster() {
        // Forced mute from the host: updates the shared flag and the boss mic icon, so the next
        // tap on that button unmutes.
        AVChatManager.getInstance().muteLocalAudio(true);
        isMicSpeark = false;
        boss_microphone.setImageResource(R.drawable.bottom_mic_close);
    }

    // IPlayerProxy VideoPlayer callback

    @Override
    public void onError() {
        // The pull player callbacks only log; errors and completion do not restart the stream.
        LogUtil.d(TAG, "on error, show finish interaction_group_layout");
    }

    @Override
    public void onCompletion() {
        LogUtil.d(TAG, "on completion, show finish interaction_group_layout");
    }

    @Override
    public void onInfo(NELivePlayer neLivePlayer, int i, int i1) {

    }

    @Override
    public void onPrepared() {
        LogUtil.d(TAG, "on prepared, hide preparedText");
    }

    private void releaseVideoPlayer() {
        // Resetting and then dropping the player lets fetchLiveUrl create a fresh VideoPlayer when
        // this user returns to the audience.
        if (videoPlayer != null) {
            videoPlayer.resetVideo();
        }
        videoPlayer = null;
    }


    // -------------- 用户操作 ------------------

    /**
     * 排麦
     *
     * @param position
     * @param view
     * @param type
     */
    @Override
    public void onToMicClick(final int position, View view, final int type) {
        //type==3		试音位		类型为大神
        //type==2		老板位		类型为老板
        if (type == 2) {
            // Host invites the user in the wait list at position. A boss invite needs an empty
            // boss seat (null avatar), and a gamer invite fewer than 8 occupied numbered seats;
            // the target then receives the connecting-mic notification, which its
            // customNotification observer turns into a channel join.
            if (mMettingRoomUserData.getBoss().getAvatar() != null) {
                toastShort("老板位已满");
                return;
            }
        } else {
            if (mMettingRoomUserData.getPosition_num() >= 8) {
                toastShort("大神位已满");
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认抱上麦吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//到点击了对话框上的Button时会执行它
                        dialogInterface.dismiss();
                        //排麦的云信Id
                        //排麦信息
                        JSONObject jsonObject = new JSONObject();
                        // The payload carries only the seat type; the target's joinChannel reads
                        // it back as "type" and stores it in inMeetingRoomType.
                        jsonObject.put("type", type);
                        String yunxin_id = "";
                        if (type == 2) {//抱老板上麦
                            yunxin_id = host_boss_ListData.get(position).getYunxin_id();
                        } else {//抱大神上麦
                            yunxin_id = host_gamer_ListData.get(position).getYunxin_id();
                        }
                        MicHelper.getInstance().sendCustomNotify(mLiveRoomInfoData.getYunxin_room_id(),
                                yunxin_id, PushMicNotificationType.CONNECTING_MIC.getValue(), jsonObject, true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 等待麦序移除
     *
     * @param position
     * @param view
     * @param type     3大神等待麦序   2老板等待麦序
     */
    @Override
    public void onremoveClick(final int position, View view, final int type) {
        // Host removes a waiting user: type 2 takes the accid from the boss list and any other
        // type from the gamer list, then that user's queue entry is polled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {//到点击了对话框上的Button时会执行它
                        dialogInterface.dismiss();
                        String yunxin_id = "";
                        if (type == 2) {
                            yunxin_id = host_boss_ListData.get(position).getYunxin_id();
                        } else {
                            yunxin_id = host_gamer_ListData.get(position).getYunxin_id();
                        }
                        pollQueueInChatRoom(yunxin_id);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Reports to the server that this account took a seat of the given type, including the current
     * AVChat chat id so the server can link the seat to the call. Only error responses are
     * surfaced.
     */
    public void upperMettingRoomInfo(int room_id, String yunxin_room_id, int type, String yunxin_accid) {
        //麦序信息
        long chatId = AVChatManager.getInstance().getCurrentChatId();
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(room_id));
        params.put("yunxin_room_id", yunxin_room_id);
        params.put("yunxin_accid", yunxin_accid);
        params.put("type", String.valueOf(type));
        params.put("chat_id", String.valueOf(chatId));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_UPPERPOS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports to the server that the given account left its seat; the response is not shown to the
     * user.
     */
    public void lowerMettingRoomInfo(int room_id, String yunxin_room_id, String yunxin_accid) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(room_id));
        params.put("yunxin_room_id", yunxin_room_id);
        params.put("yunxin_accid", yunxin_accid);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_LOWERPOS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    cbObj.has("error_msg");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Any channel member leaving, as reported through this callback, triggers a seat-release
     * report for that member's account.
     */
    @Override
    public void onUserLeave(String account, int event) {
        lowerMettingRoomInfo(mRoom_id, mLiveRoomInfoData.getYunxin_room_id(), account);
    }


    /**
     * 主持人关闭麦克风
     */
    private void host_turn_off_the_microphone() {
        // Sends the host's close-mic command for the last tapped seat account to the room through
        // MicHelper.
        MicHelper.getInstance().masterCloseMic(mLiveRoomInfoData.getYunxin_room_id(), click_avatar_yxaccid);
    }

    /**
     * 主持人下麦
     */
    private void host_onMicCanceling() {
        // Sends the host's remove-from-mic command for the last tapped seat account; the target
        // reacts in its customNotification observer by leaving the channel.
        MicHelper.getInstance().masterBrokeMic(mLiveRoomInfoData.getYunxin_room_id(), click_avatar_yxaccid);
    }

    /**
     * 派单发送request
     */
    private void getYjpdData() {
        // Loads the skill list and remark hint needed by the order dialog, then opens it.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_SENDORDERMAP, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Log.w(TAG, "getYjpdData onError");
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mSendOrderMapData = gson.fromJson(data, SendOrderMapData.class);
                        showYjpdDialog();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * 派单
     */
    private void showYjpdDialog() {
        // Bottom sheet for sending an order: skill tags from mSendOrderMapData, a three-way gender
        // choice stored in mSubmitgender (0 all, 1 male, 2 female) and a remarks field. Submit
        // requires one selected skill.
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        LinearLayout view;

        view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_distribute_orders_layout, null);

        //游戏类别
        final TagFlowLayout mFlowLayout = view.findViewById(R.id.fl_games);


        mFlowLayout.setAdapter(new TagAdapter<SendOrderMapData.SkillInfo>(mSendOrderMapData.getSkill_lists()) {
            @Override
            public View getView(FlowLayout parent, int position, SendOrderMapData.SkillInfo s) {
                TextView tv = (TextView) LayoutInflater.from(ChatroomActivity.this).inflate(R.layout
                                .chat_room_flow_tv,
                        mFlowLayout, false);
                tv.setText(s.getName());
                return tv;
            }
        });
        // The tag click is consumed; the selection itself is tracked by the flow layout and read
        // later through getSelectedList.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        final TextView all_sex, boy, girl;
        all_sex = view.findViewById(R.id.all_sex);
        boy = view.findViewById(R.id.boy);
        girl = view.findViewById(R.id.girl);
        final EditText edt_text_bz = view.findViewById(R.id.input_text_bz);
        edt_text_bz.setHint(mSendOrderMapData.getRemarks_tips());
        // The gender choice is reset to "all" each time the dialog opens, matching the preselected
        // button.
        mSubmitgender = 0;
        all_sex.setSelected(true);
        view.findViewById(R.id.distribute_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<Integer> select_game_set = mFlowLayout.getSelectedList();
                if (select_game_set.size() == 0) {
                    toastShort("请选择游戏类型");
                } else {
                    // Only the first index returned by the selected-set iterator is used, so one
                    // skill is sent even if several are selected.
                    int game_index = select_game_set.iterator().next();
                    dialog.dismiss();
                    yjpdSubmit(mSendOrderMapData.getSkill_lists().get(game_index).getSkill_id(), mSubmitgender, edt_text_bz
                            .getText().toString());
                }
            }
        });

        all_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubmitgender = 0;
                all_sex.setSelected(true);
                boy.setSelected(false);
                girl.setSelected(false);
            }
        });
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubmitgender = 1;
                all_sex.setSelected(false);
                boy.setSelected(true);
                girl.setSelected(false);
            }
        });
        girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubmitgender = 2;
                all_sex.setSelected(false);
                boy.setSelected(false);
                girl.setSelected(true);
            }
        });

        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog sits at the bottom, spans the full width and wraps its content height.
        layoutParams.gravity = Gravity.BOTTOM;
        //设置窗口宽度为充满全屏
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the order with skill id, app room id, gender code and remarks; the server's success or
     * error message is shown as a toast.
     */
    private void yjpdSubmit(int skill_id, int gender, String remarks) {
        Map<String, String> params = new HashMap<>();
        params.put("skill_id", String.valueOf(skill_id));
        params.put("room_id", String.valueOf(mRoom_id));
        params.put("gender", String.valueOf(gender));
        params.put("remarks", remarks);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_SENDORDER, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String data, int id) {
                super.onResponse(data, id);
                if (TextUtils.isEmpty(data)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(data);
                    JsonObject cbObj = (JsonObject) jsonElement;
                    if (cbObj.has("error_msg")) {
                        handleErrorMsg(cbObj.get("error_msg").getAsString(), cbObj.get
                                ("error_code").getAsInt());
                    } else {
                        toastShort(cbObj.get("success_msg").getAsString());
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }


    @Override
    public int intiLayout() {
        // Layout resource returned to the base activity for this screen.
        return R.layout.activity_chatroom;
    }

    /**
     * 送礼物选择数量显示
     */
    class GiftNumberChooseItemAdapter extends RecyclerView.Adapter<GiftNumberChooseItemAdapter.ViewHolder> {
        /**
         * showLwDialog replaces this list directly and calls notifyDataSetChanged, so the adapter
         * reads whatever quantity list was loaded last.
         */
        private List<CircleRvData.NumName> mLikersList;
        /**
         * Starts at 0, so the first quantity row is highlighted before any tap, while
         * submit_gift_zs_num separately starts at 1.
         */
        private int isClicked = 0;    //记录当前点击的Item        为了突出显示效果

        public GiftNumberChooseItemAdapter(List<CircleRvData.NumName> likersList) {
            mLikersList = likersList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_num_choose_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // A row tap updates the highlight, shows and stores that row's quantity, and closes
            // the picker.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClicked = holder.getAdapterPosition();
                    notifyDataSetChanged();            //刷新选中项
                    choose_gift_num_tv.setText(mLikersList.get(isClicked).getNum() + "个");
                    submit_gift_zs_num = mLikersList.get(isClicked).getNum();
                    gift_number_layout.setVisibility(View.GONE);
                }
            });
            return holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            CircleRvData.NumName numname = mLikersList.get(position);
            // Selection is drawn through the view's selected state, so the item layout's selectors
            // decide the look.
            holder.view.setSelected(isClicked == position);    //控制是否选中

            holder.number.setText(String.valueOf(numname.getNum()));
            holder.dec.setText(numname.getName());

        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView number, dec;
            private View view;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                view = (LinearLayout) itemView;
                number = (TextView) itemView.findViewById(R.id.number);
                dec = itemView.findViewById(R.id.dec);
            }
        }
    }

    /**
     * 送礼物指定赠送用户列表
     */
    class GiftToChooseItemAdapter extends RecyclerView.Adapter<GiftToChooseItemAdapter.ViewHolder> {
        /**
         * Items come from getgift_to_data_andshow, with row 0 always the all-seats entry.
         */
        private List<GiftToChooseItemData> mLikersList;
        /**
         * Holds the view of the most recently created row; each new holder overwrites it.
         */
        private View view;
        /**
         * Index of the highlighted row, passed in by the caller; -1 highlights nothing.
         */
        private int isClicked = -1;    //记录当前点击的Item        为了突出显示效果

        public GiftToChooseItemAdapter(List<GiftToChooseItemData> likersList, int isClicked) {
            mLikersList = likersList;
            this.isClicked = isClicked;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_to_choose_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sets the recipient name and id and closes the list. Row 0 switches to
                    // all-seats mode; any other row finds the user's seat, host then boss then
                    // numbered seats, and draws the line to it through drawLine.
                    isClicked = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    choose_gift_to_tv.setText(mLikersList.get(isClicked).getName());
                    submit_gift_zs_user_id = mLikersList.get(isClicked).getUser_id();
                    gift_to_layout.setVisibility(View.GONE);
                    if (isClicked == 0) {//全部
                        isAllMicSend = true;
                        setAllMicSelected();
                    } else {
                        isAllMicSend = false;
                        //判断是主持人、老板还是大神
                        if (mMettingRoomUserData.getCompere().getUser_id() == submit_gift_zs_user_id) {
                            drawLine(100, 100);
                            return;
                        }
                        if (mMettingRoomUserData.getBoss().getUser_id() == submit_gift_zs_user_id) {
                            drawLine(101, 100);
                            return;
                        }
                        List<MettingRoomUserData.Okami> okamiList = mMettingRoomUserData.getPosition();
                        for (MettingRoomUserData.Okami okami : okamiList) {
                            if (okami.getUser_id() == submit_gift_zs_user_id) {
                                switch (okami.getPosition()) {
                                    case 0:
                                        drawLine(0, 50);
                                        break;
                                    case 1:
                                        drawLine(1, 50);
                                        break;
                                    case 2:
                                        drawLine(2, 50);
                                        break;
                                    case 3:
                                        drawLine(3, 50);
                                        break;
                                    case 4:
                                        drawLine(4, 130);
                                        break;
                                    case 5:
                                        drawLine(5, 130);
                                        break;
                                    case 6:
                                        drawLine(6, 130);
                                        break;
                                    case 7:
                                        drawLine(7, 130);
                                        break;
                                }
                                return;
                            }
                        }
                    }
                }
            });
            return holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            GiftToChooseItemData numname = mLikersList.get(position);
            // Selection is shown through the row's selected state, matching the current isClicked
            // index.
            holder.itemView.setSelected(isClicked == position);    //控制是否选中
            holder.name.setText(numname.getName());
        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                view = (LinearLayout) itemView;
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }

    class CustomLineView extends View {

        /**
         * Stroke paint for the recipient line: anti-aliased, 5 px wide, in the chat room colour
         * resource.
         */
        Paint paint = new Paint();

        public CustomLineView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.chat_room_color));
            paint.setStyle(Paint.Style.STROKE);//描边
            paint.setStrokeWidth(5);//设置线宽
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected void onDraw(Canvas canvas) {

            // Draws a single segment between the activity's current start and end fields, so the
            // line always follows the latest drawLine values.
            path_line.reset();//清除Path上的线
            path_line.moveTo(startX, startY); // 起点
            path_line.lineTo(endX, endY);
            canvas.drawPath(path_line, paint);
        }
    }
}
