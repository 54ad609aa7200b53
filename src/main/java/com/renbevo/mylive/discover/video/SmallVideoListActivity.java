/*
 * Shows the caller's list of short videos as a vertical pager that opens at a given entry and
 * plays the selected page's video with one reused player. Unpaid videos are blurred and locked
 * unless the user is a MiZu VIP. Unlocking goes through a pay dialog and a pay request that
 * updates the cached balance and posts buy events. Scrolling to the end fetches further server
 * pages into the same list, and each page offers follow, chat, call and, on the user's own videos,
 * delete. orderItemList is shared by the pager listener, the adapter and every network callback,
 * and pager positions are one above its indices.
 */
package com.renbevo.mylive.discover.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.event.VideoBuyEvent;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.MyTimerUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.pop.MiZuVipDialogPop;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.Config;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.discovermodule.event.DiscoverVideoBuyEvent;
import com.yr.player.manage.SuperPlayerManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Registered as a click listener only for the back button, so onClick closes the screen without
 * checking which view was clicked.
 */
public class SmallVideoListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Data index of the entry to open first, read from the launch intent; it is also the position
     * the pager scrolls to before the first layout.
     */
    private int index;
    /**
     * Server page number of the last list fetched. Each load-more increments it, and -10 marks
     * that a fetch came back empty so no further pages are requested.
     */
    private int page;
    private ImageView setting_back;
    private XRecyclerView listView;
    private boolean mIsOneSelf = false;
    private TrainItemAdapter trainItemAdapter;
    /**
     * One player shared by all pages. It is created on the first playable page and released before
     * each new page selection or purchase starts playback.
     */
    private SuperPlayerManager mVideoPlayerManager;
    private ViewPagerLayoutManager viewPagerLayoutManager;
    /**
     * Data index of the page the pager last selected. showTipDialog acts only on this index, and
     * the purchase callback uses it to find the page view.
     */
    private int currentItemPosition;
    /**
     * Videos shown in the pager, replaced by the intent's list in initView and extended by
     * getData; every click handler and network callback indexes into it.
     */
    private List<RecommendVideo> orderItemList = new ArrayList<>();
    private OnViewPagerListener listener;
    private MiZuVipDialogPop miZuVipDialogPop;
    /**
     * Price parsed by showTipDialog for the current locked video. A successful purchase subtracts
     * it from the cached balance and resets it to 0, so a repeated success response does not
     * deduct it twice.
     */
    private int currentBuyPrice;

    /**
     * The list must be Serializable, and initView reads it back as an ArrayList; page is the
     * server page the list came from and index the entry to open.
     */
    public static void actionStart(Context context, List<RecommendVideo> list, int page, int index) {
        Intent intent = new Intent(context, SmallVideoListActivity.class);
        intent.putExtra("ARRAYLIST", (Serializable) list);
        intent.putExtra("page", page);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        Intent intent=getIntent();
        orderItemList= (ArrayList<RecommendVideo>) intent.getSerializableExtra("ARRAYLIST");

        // An absent or empty list leaves nothing to page through, so the screen closes at once.
        if(orderItemList==null||orderItemList.size()==0){
            this.finish();
            return;
        }

        page=intent.getIntExtra("page",0);
        index=intent.getIntExtra("index",0);

        setting_back= (ImageView) findViewById(R.id.setting_back);
        setting_back.setOnClickListener(this);

        listView=(XRecyclerView)findViewById(R.id.listView);

        // Without a logged-in user id the method stops here, so the list gets no layout manager,
        // listener or adapter and only the back button works.
        if(TextUtils.isEmpty(UserManager.getInstance(this).getUserId())){
            return;
        }

        //设置布局管理器
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        // The vertical pager layout reports page selections to the listener registered below,
        // which drives playback and avatar decoration.
        listView.setLayoutManager(viewPagerLayoutManager);

        // 视频
        listener = new OnViewPagerListener(){
            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // 列表有头部，数据下标比页面位置小1
                currentItemPosition = position-1;
                // Stops whatever played on the previous page before deciding what this page shows,
                // so at most one video plays.
                if (mVideoPlayerManager != null) {
                    mVideoPlayerManager.release();
                }

                RecommendVideo item = orderItemList.get(currentItemPosition);
                // A locked video for a non-VIP user opens the pay dialog instead of playing. A VIP
                // gets unpaid videos played with a toast, and entries with pay status 1 play for
                // everyone.
                if (item.getPay_status() != 1 && !UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip()) {
                    showTipDialog(currentItemPosition);
                }  else {

                    if (item.getPay_status() != 1 && UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip()) {
                        Toast.makeText(SmallVideoListActivity.this, "尊贵的米族用户，已帮您自动解锁该视频", Toast.LENGTH_SHORT).show();
                    }
                    // An empty URL plays nothing. Otherwise playback starts only if the bound page
                    // shows its video container, which onBindViewHolder hides for locked entries.
                    if (TextUtils.isEmpty(item.getVideo())) {
                    } else {
                        // findViewByPosition takes the page position, so position is used here
                        // while orderItemList is read with currentItemPosition.
                        View itemView = viewPagerLayoutManager.findViewByPosition(position);
                        FrameLayout parentView = itemView.findViewById(R.id.video_view_parent);
                        if (parentView.getVisibility() == View.VISIBLE) {
                            if (mVideoPlayerManager == null) {
                                mVideoPlayerManager = new SuperPlayerManager(SmallVideoListActivity.this);
                            }
                            mVideoPlayerManager.getVodPlayer().setLoop(true);
                            mVideoPlayerManager.setRenderMode(1);
                            mVideoPlayerManager.play(parentView, item.getVideo());
                            item.getVideo_id();
                        }
                    }
                }

                // Avatar decoration. On the user's own video any pulse is cleared and the ring
                // hidden; on another user's video, online status 1 starts the pulse animation and
                // the SVGA ring, and any other status clears both.
                View itemView = viewPagerLayoutManager.findViewByPosition(position);
                ImageView avatar = itemView.findViewById(R.id.avatar);
                SVGAImageView svga_image = itemView.findViewById(R.id.svga_image);
                if (UserManager.getInstance(SmallVideoListActivity.this).getUserId().equals(String.valueOf(item.getUser_id()))) {
                    if (avatar.getAnimation() != null) {
                        avatar.clearAnimation();
                    }
                    svga_image.setVisibility(View.GONE);
                } else {
                    if (item.getOnline_status()==1) {
                        if (avatar.getAnimation()!=null) {
                            avatar.clearAnimation();
                        }
                        Animation animation = AnimationUtils.loadAnimation(SmallVideoListActivity.this, R.anim.head_online_animation);
                        avatar.startAnimation(animation);
                        svga_image.setVisibility(View.VISIBLE);
                        // The SVGA asset is decoded on every selection of an online page.
                        // onComplete sets it on the view and steps to frame 0 with playback on,
                        // while decode errors are ignored and leave the ring empty.
                        SVGAParser parser = new SVGAParser(SmallVideoListActivity.this);
                        parser.decodeFromAssets("head_online.svga", new SVGAParser.ParseCompletion() {
                            @RequiresApi(api = Build.VERSION_CODES.P)
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                if (svga_image != null) {
                                    svga_image.setVideoItem(videoItem);
                                    svga_image.stepToFrame(0, true);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        avatar.clearAnimation();
                        svga_image.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onInitComplete() {
            }
        };
        // Calls the selection handler once after the first layout, when page views exist for
        // findViewByPosition, passing index as the page position. The observer then removes itself
        // so later layouts do not repeat the call.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listener.onPageSelected(index, false);
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        viewPagerLayoutManager.setOnViewPagerListener(listener);

        // Pull-to-refresh is off; only load-more at the bottom of the list fetches data.
        listView.setPullRefreshEnabled(false);
        trainItemAdapter=new TrainItemAdapter();
        listView.setAdapter(trainItemAdapter);
        // Scrolls before the first layout, so the pager opens on the requested entry.
        viewPagerLayoutManager.scrollToPosition(index);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: opened with page 2, the first load-more requests page 3. Once a fetch
                // returns an empty list, page becomes -10 and later load-more calls do nothing.
                if(page!=-10){
                    page++;
                    getData();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * 获取更多的动态数据
     */
    private void getData(){
         // Sends only the page number. The lists array in the response is appended to
         // orderItemList, so the positions of entries already shown stay the same.
         Map<String, String> map = new HashMap<>();
         map.put("page", String.valueOf(page));
         HttpUtil.getInstance().getRequest(Config.getInstance().API_SMALL_VIDEO_LISTS, map, this, new MyStringCallBack() {
              @Override
              public void onError(Call call, Exception e, int i) {
                    super.onError(call, e, i);
              }

              @Override
              public void onResponse(String response, int i) {
               super.onResponse(response, i);

               if (TextUtils.isEmpty(response)) {
                   toastShort("请求异常,请稍后再试");
                   return;
               }
               try {

                   JsonParser parser = new JsonParser();  //创建JSON解析器
                   JsonObject object = (JsonObject) parser.parse(response);  //创建JsonObject对象
                   // An error_msg body is passed with its error_code to handleErrorMsg. A body
                   // lacking the expected keys throws inside the try, and the exception is only
                   // logged.
                   if (object.has("error_msg")) {
                       handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                   } else {
                       JsonArray listsJson = object.get("lists").getAsJsonArray();
                       List<RecommendVideo> lists = new Gson().fromJson(listsJson, new TypeToken<List<RecommendVideo>>(){}.getType());
                       // A non-empty batch is appended and the footer told that loading finished.
                       // An empty batch sets the -10 sentinel and switches the footer to no-more.
                       if (!lists.isEmpty()) {
                             orderItemList.addAll(lists);
                             trainItemAdapter.notifyDataSetChanged();
                             listView.loadMoreComplete();
                       } else {
                             page = -10;
                             listView.setNoMore(true);
                       }
                   }
                  }catch (Exception e){
                   e.printStackTrace();
                  }
              }
         });
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_smallvideolist;
    }

    @Override
    public void onClick(View v) {
        this.finish();
    }

    //通过点击状态，判断是否显示提示
    private boolean is_show_tip(String tip_appent,int position) {
        // Returns true after a toast when the action must be blocked: the entry's user_id equals
        // its my_id, or the current user is a goddess. tip_appent puts the action name into the
        // toast, and every caller stops on true.
        boolean is_show = false;
        if (orderItemList.get(position).getUser_id()== orderItemList.get(position).getMy_id()) {
            is_show = true;
            toastShort(String.format("不能对自己%s", tip_appent));
        } else if (UserManager.getInstance(this).getUserInfo().isGoddess()){
            is_show = true;
            toastShort(String.format("女神不能对女神%s", tip_appent));
        }
        return is_show;
    }

    private class TrainItemAdapter extends RecyclerView.Adapter<TrainItemAdapter.ViewHolder> {

        @Override
        public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Listeners are attached once per holder and read getAdapterPosition() only at click
            // time, subtracting one for the header row. This way they follow the holder as it is
            // rebound to other entries.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_smallvideolist_item, parent, false);
            ViewHolder holder = new ViewHolder(view);

            holder.avchat_video_ing_follow_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendVideo item = orderItemList.get(holder.getAdapterPosition()-1);
                    //通过点击状态，判断是否显示提示
                    if (is_show_tip("关注",holder.getAdapterPosition()-1)) return;

                    // Only follow status 2 sends a request. Status 1 is shown as selected in
                    // onBindViewHolder, and a tap on it does nothing.
                    if (item.getFollow_status()==2) {
                        userFollow(item.getUser_id(), (holder.getAdapterPosition() - 1));
                    }
                }
            });
            holder.small_videoitem_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showTipDialog ignores the tap unless this entry is the page currently
                    // selected.
                    showTipDialog(holder.getAdapterPosition()-1);
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendVideo item = orderItemList.get(holder.getAdapterPosition() - 1);
                    UserHomepageActivity.actionStart(SmallVideoListActivity.this, item.getUser_id());
                }
            });

            // 去聊天
            holder.talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通过点击状态，判断是否显示提示
                    if (is_show_tip("发消息",holder.getAdapterPosition()-1)) return;

                    RecommendVideo item=orderItemList.get(holder.getAdapterPosition()-1);
                    SessionHelper.startP2PSession(SmallVideoListActivity.this, item.getYunxin_accid());
                }
            });

            holder.im_delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only after the user confirms in the dialog.
                    showConfirmDialog(SmallVideoListActivity.this,holder.getAdapterPosition()-1);
                }
            });

            // 下订单
            holder.ll_make_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video takes precedence. Video status 1 starts a type 1 call; otherwise audio
                    // status 1 starts a type 2 call; with neither enabled the tap does nothing.
                    if (orderItemList.get(holder.getAdapterPosition()-1).getVideo_status() == 1) {
                        //通过点击状态，判断是否显示提示
                        if (is_show_tip("视频通话",holder.getAdapterPosition()-1)) return;

                        RecommendVideo item=orderItemList.get(holder.getAdapterPosition()-1);
                        get_avchat_call_info(1, item.getYunxin_accid(), item.getUser_id());
                    } else if (orderItemList.get(holder.getAdapterPosition()-1).getAudio_status() == 1) {
                        //通过点击状态，判断是否显示提示
                        if (is_show_tip("语音通话",holder.getAdapterPosition()-1)) return;

                        RecommendVideo item=orderItemList.get(holder.getAdapterPosition()-1);
                        get_avchat_call_info(2, item.getYunxin_accid(), item.getUser_id());
                    }
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Here position is the data index itself, unlike the click handlers, which subtract
            // one from the holder's adapter position.
            RecommendVideo item=orderItemList.get(position);
            holder.self_dec.setText(item.getTitle());
            holder.name.setText(item.getNickname());
            // 设置在线状态
            if (item.getOnline_status() == 1) {
                holder.in_line.setSelected(true);
                holder.state.setText("在线");
                holder.text_state.setText("在线");
                holder.text_state.setVisibility(View.VISIBLE);
            } else {
                holder.in_line.setSelected(false);
                holder.state.setText("离线");
                holder.text_state.setVisibility(View.GONE);
            }

            if (item.getFollow_status() == 1) {
                holder.avchat_video_ing_follow_yes.setSelected(true);
            } else {
                holder.avchat_video_ing_follow_yes.setSelected(false);
            }
            //自己的视频隐藏聊天和关注按钮，显示删除按钮
            if (UserManager.getInstance(SmallVideoListActivity.this).getUserId().equals(String.valueOf(item.getUser_id()))) {
                holder.svga_image.setVisibility(View.GONE);
                holder.ll_make_order.setVisibility(View.GONE);
                holder.talk.setVisibility(View.GONE);
                holder.text_state.setVisibility(View.GONE);
                holder.avchat_video_ing_follow_yes.setVisibility(View.GONE);
                holder.im_delete_button.setVisibility(View.VISIBLE);
            } else {
                holder.im_delete_button.setVisibility(View.GONE);
                holder.ll_make_order.setVisibility(View.VISIBLE);
                holder.talk.setVisibility(View.VISIBLE);
                holder.avchat_video_ing_follow_yes.setVisibility(View.VISIBLE);
            }

            // price is set in up to three steps, and each later branch overrides the earlier text.
            // The final text therefore depends on the call statuses and the VIP state.
            holder.price.setText(item.getVideo_price());

            //通过判断视频聊天还是语音还是关闭了聊天功能，视图做相应变化处理
            if (item.getVideo_status() == 2) {
                if (item.getAudio_status() == 2) {
                    holder.ll_make_order.setVisibility(View.GONE);
                } else {
                    holder.ll_make_order.setBackgroundResource(R.drawable.btn_voice_detail);
                    holder.make_order.setText("与她语音");
                    holder.price.setText(item.getAudio_price_text());
                }
            } else {
                holder.price.setText(item.getVideo_price_text());
            }

            // VIP users get the VIP button backgrounds, the rice price texts and dark text
            // colours, with the same status rules as above.
            if (UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip()) {
                if (item.getVideo_status() == 2) {
                    if (item.getAudio_status() == 2) {
                        holder.ll_make_order.setVisibility(View.GONE);
                    } else {
                        holder.ll_make_order.setBackgroundResource(R.drawable.btn_mizuvip_voice_detai);
                        holder.price.setText(item.getRice_audio_price_text());
                    }
                } else {
                    holder.ll_make_order.setBackgroundResource(R.drawable.btn_mizuvip_video_detail);
                    holder.price.setText(item.getRice_video_price_text());
                }
                holder.make_order.setTextColor(Color.parseColor("#151410"));
                holder.price.setTextColor(Color.parseColor("#151410"));
            }

            String avatarUrl=item.getAvatar();
            Object glideUrl = GlideUtil.getGlideUrlByUrl(avatarUrl);
            Glide.with(SmallVideoListActivity.this).load(glideUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.default_img_loading_bg))
                    .into(holder.avatar);

            // Same lock rule as onPageSelected. Unpaid and not VIP hides the video container and
            // shows the lock over the cover image, blurred with radius 30. Otherwise the container
            // is shown so onPageSelected can play into it.
            if (item.getPay_status() != 1 && !UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip()) {
                holder.video_view_parent.setVisibility(View.GONE);
                holder.small_videoitem_lock.setVisibility(View.VISIBLE);
                holder.video_bg_img.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new BlurTransformation(30))
                        .placeholder(R.drawable.icon_img_place)
                        .error(R.drawable.icon_img_place);
                String bulerUrl=item.getImages();
                Object buler = GlideUtil.getGlideUrlByUrl(bulerUrl);
                Glide.with(SmallVideoListActivity.this).load(buler).apply(requestOptions).into(holder.video_bg_img);
            } else {
                holder.video_view_parent.setVisibility(View.VISIBLE);
                holder.small_videoitem_lock.setVisibility(View.GONE);
                holder.video_bg_img.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts only data entries; the header row that the pager positions include is not
            // part of this count.
            return orderItemList.size();
        }

        /**
         * Looks up each page view once per holder, so binding and the click handlers reuse the
         * same references.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            ImageView talk;
            TextView name;
            TextView state;
            View in_line;
            TextView price;
            TextView make_order;
            TextView self_dec;
            LinearLayout ll_make_order;
            ImageView video_bg_img;
            FrameLayout video_view_parent;
            ImageView small_videoitem_lock;
            ImageView avchat_video_ing_follow_yes;
            TextView text_state;
            ImageView im_delete_button;
            SVGAImageView svga_image;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                self_dec = itemView.findViewById(R.id.self_dec);
                name = itemView.findViewById(R.id.name);
                make_order = itemView.findViewById(R.id.make_order);
                state = itemView.findViewById(R.id.state);
                talk = itemView.findViewById(R.id.talk);
                avatar = itemView.findViewById(R.id.avatar);
                in_line = itemView.findViewById(R.id.in_line);
                ll_make_order = itemView.findViewById(R.id.ll_make_order);
                video_bg_img = itemView.findViewById(R.id.video_bg_img);
                video_view_parent = itemView.findViewById(R.id.video_view_parent);
                small_videoitem_lock = itemView.findViewById(R.id.small_videoitem_lock);
                avchat_video_ing_follow_yes = itemView.findViewById(R.id.avchat_video_ing_follow_yes);
                text_state = itemView.findViewById(R.id.text_state);
                im_delete_button = itemView.findViewById(R.id.im_delete_button);
                svga_image = itemView.findViewById(R.id.svga_image);
                price = itemView.findViewById(R.id.price);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after some page has played, so lifecycle calls are forwarded only
        // once it has been created.
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onPause();
        }
    }

    /**
     * 显示底部的VIP支付或购买弹框
     */
    private void showTipDialog(int position) {
        // Calls for any page other than the selected one are ignored, so a lock tap on a page that
        // is no longer current opens nothing.
        if (currentItemPosition != position)
            return;

        RecommendVideo dto = orderItemList.get(position);
        if (dto == null)
            return;

        try {
            // 底部弹框
            currentBuyPrice = Integer.parseInt(dto.getPrice_name());
            int currentVideoId = dto.getVideo_id();
            int userBalance = UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().getBalance();
            // The dialog is built once and reused, and later calls only change its tip text.
            // payMoney therefore compares the balance read on the first call with the current
            // value of currentBuyPrice.
            if (miZuVipDialogPop == null) {
                miZuVipDialogPop = new MiZuVipDialogPop(this, "观看女神私密视频需支付"+currentBuyPrice+"米币", "开通米族 免费查看", true, false, 2, currentVideoId, new MiZuVipDialogPop.OnCloseclick() {
                    @Override
                    public void onCloseclick() {

                    }

                    @Override
                    public void payMoney() {
                        // Example: with balance 30 and price 50 the recharge screen opens; with
                        // balance 80 the pay request is sent.
                        if (userBalance < currentBuyPrice) {
                            RechargeActivity.actionStart(SmallVideoListActivity.this, 2, 5);
                        } else {
                            // Pays for currentItemPosition, the page now selected, rather than the
                            // position passed when the dialog was first built.
                            private_photo_pay(currentItemPosition);
                        }
                    }
                });
                miZuVipDialogPop.show();
            } else {
                miZuVipDialogPop.setTip("观看女神私密视频需支付"+currentBuyPrice+"米币");
                miZuVipDialogPop.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            toastShort("接口返回异常，请联系我们");
        }
    }

    private void private_photo_pay(int postion) {

        // item is read before the request, and the success branch unlocks and plays this same
        // entry.
        RecommendVideo item = orderItemList.get(postion);
        Map<String, String> params = new HashMap<>();
        params.put("video_id", String.valueOf(item.getVideo_id()));

        HttpUtil.getInstance().postRequest(Config.getInstance().API_SMALL_VIDEO_PAY, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                try {

                    if (TextUtils.isEmpty(response)) {

                        toastShort("请求异常,请稍后再试");

                        return;

                    }
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(response);  //创建JsonObject对象

                    if (object.has("error_msg")) {

                        toastShort(object.get("error_msg").getAsString());

                    } else {

                        // Falls back to video id 0 when postion is outside the list.
                        int currentVideoId = 0;
                        if (orderItemList.size() > postion) {
                            currentVideoId = orderItemList.get(postion).getVideo_id();
                        }

                        // A body with balance_status shows the balance dialog with success_msg and
                        // leaves the entry locked. Otherwise the purchase is applied locally.
                        if (object.has("balance_status")) {

                            MyDialogUtils.showBalanceOutDialog(SmallVideoListActivity.this, object.get("success_msg").getAsString(), false, 2, currentVideoId);

                        } else {

                            toastShort(object.get("success_msg").getAsString());

                            // pay_status 1 makes later binds and page selections treat the entry
                            // as unlocked.
                            orderItemList.get(postion).setPay_status(1);
                            // Example: a cached balance of 100 and a price of 30 save 70 and reset
                            // currentBuyPrice to 0.
                            if (currentBuyPrice > 0) {
                                UserInfo userInfo = UserManager.getInstance(SmallVideoListActivity.this).getUserInfo();
                                userInfo.setBalance(userInfo.getBalance() - currentBuyPrice);
                                UserManager.getInstance(SmallVideoListActivity.this).updateOrSaveUserInfo(userInfo);
                                currentBuyPrice = 0;
                            }

                            // Both events carry the data index of the bought entry.
                            DiscoverVideoBuyEvent discoverVideoBuyEvent = new DiscoverVideoBuyEvent(postion);
                            EventBus.getDefault().post(discoverVideoBuyEvent);

                            EventBus.getDefault().post(new VideoBuyEvent(postion));
                            if (TextUtils.isEmpty(item.getVideo())) {
                            } else {
                                if (mVideoPlayerManager != null) {
                                    mVideoPlayerManager.release();
                                }
                                // Plus one turns the data index back into the page position. The
                                // page is unlocked in place instead of being rebound, after the
                                // previous playback has been released.
                                View itemView = viewPagerLayoutManager.findViewByPosition(currentItemPosition + 1);
                                FrameLayout parentView = itemView.findViewById(R.id.video_view_parent);
                                itemView.findViewById(R.id.small_videoitem_lock).setVisibility(View.GONE);
                                itemView.findViewById(R.id.video_bg_img).setVisibility(View.GONE);
                                parentView.setVisibility(View.VISIBLE);
                                if (mVideoPlayerManager == null) {
                                    mVideoPlayerManager = new SuperPlayerManager(SmallVideoListActivity.this);
                                }
                                mVideoPlayerManager.getVodPlayer().setLoop(true);
                                mVideoPlayerManager.setRenderMode(1);
                                mVideoPlayerManager.play(parentView, item.getVideo());
                                item.getVideo_id();
                            }
                        }
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //首页关注
    private void userFollow(int user_id, int index) {

        // index is the data index of the tapped entry; its user id is sent as to_user_id.
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(user_id));

        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);

                if (TextUtils.isEmpty(response)) {

                    Toast.makeText(SmallVideoListActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();

                    return;

                }
                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(response);  //创建JsonObject对象
                    if (object.has("error_msg")) {
                        Toast.makeText(SmallVideoListActivity.this, object.get("error_msg").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SmallVideoListActivity.this, object.get("success_msg").getAsString(), Toast.LENGTH_SHORT).show();
                        //将所关注的女神，依次遍历
                        for (int j = 0; j < orderItemList.size(); j++) {
                            // Example: if user 7 appears at indices 0 and 3 and the tap was on 0,
                            // both entries get follow status 1, then the whole list is rebound.
                            if (orderItemList.get(index).getUser_id() == orderItemList.get(j).getUser_id()) {
                                orderItemList.get(j).setFollow_status(1);
                            }
                        }
                        trainItemAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * True until the first low-balance response on this screen, so MyTimerUtils.onTimeToCallOff
     * runs at most once per activity instance.
     */
    private boolean isfirstcalloff=true;
    //获取通话信息
    private void get_avchat_call_info(int call_type, String accid, int user_id) {
        // call_type is 1 for video and 2 for voice, as chosen by the order button. accid addresses
        // the peer on the call screens, and user_id goes to the server as toUid.
        Map<String, String> params = new HashMap<>();
        params.put("callType", String.valueOf(call_type));
        params.put("toUid", String.valueOf(user_id));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_AVCHAT_CALL_INFO, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {

                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = (JsonObject) parser.parse(response);  //创建JsonObject对象
                    // Only code 200 goes on. Other codes toast message when it is present, and a
                    // body without code shows a generic error.
                    if (object.has("code")) {
                        if (object.get("code").getAsInt() == 200) {
                            Gson gson = new Gson();
                            AvchatCallInfoData data = gson.fromJson(object.get("data"), AvchatCallInfoData.class);

                            // Checks run in order. Non-empty balance tips show the balance dialog;
                            // otherwise answer status 2, then any chat status other than 1, show
                            // the status dialog with suggested goddesses. Only when both pass and
                            // the network is up does a call screen open.
                            if (!TextUtils.isEmpty(data.getBalance_tips())) {
                                MyDialogUtils.showUserPageBalanceOutDialog(SmallVideoListActivity.this, data.getBalance_tips(), false, 5, 0);
                                if(isfirstcalloff) {
                                    MyTimerUtils.onTimeToCallOff(call_type, AVChatKit.getAccount(), accid);
                                    isfirstcalloff=false;
                                }
                            } else {
                                if (data.getAnswer_status() == 2) {
                                    show_status_tips_dialog(data.getAnswer_status_tips(), data.getGoddess_list());
                                } else {
                                    if (data.getChat_status() != 1) {
                                        show_status_tips_dialog(data.getChat_status_tips(), data.getGoddess_list());
                                    } else {
                                        if (NetworkUtil.isNetAvailable(SmallVideoListActivity.this)) {
                                            // 1 为视频通话，其余为语音通话
                                            if (call_type == 1) {
                                                P2PVideoChatActivity.callPhone(SmallVideoListActivity.this, accid, data.getUser_id());
                                            } else {
                                                P2PVoiceChatActivity.callPhone(SmallVideoListActivity.this, accid, data.getUser_id());
                                            }

                                        } else {
                                            ToastHelper.showToast(SmallVideoListActivity.this, R.string.network_is_not_available);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (object.has("message")) {
                                ToastHelper.showToast(SmallVideoListActivity.this, object.get("message").getAsString());
                            }
                        }
                    } else {
                        ToastHelper.showToast(SmallVideoListActivity.this, "请求异常,请稍后再试");
                    }
                } catch (Exception e) {
                    // Parse failures end here, including a missing data object, which fails at the
                    // first getter; the user sees a network hint.
                    e.printStackTrace();
                    ToastHelper.showToast(SmallVideoListActivity.this, "请求异常,请检查网络是否异常");
                }

            }
        });
    }

    private Dialog statusDialog;
    private void show_status_tips_dialog(String tip, List<AvchatCallInfoData.GoddessInfo> goddess_list) {
        // The dialog is built on the first call. Later calls reuse it, update the tip text and swap
        // the new goddess list into the existing adapter. That adapter exists only if the first call had a
        // non-empty list.
        if (statusDialog == null) {
            statusDialog = new Dialog(this);
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.avchat_status_tips_dialog, null);

            TextView tip_text = root.findViewById(R.id.tip_text);
            RecyclerView recycler_view = root.findViewById(R.id.recycler_view);

            tip_text.setText(tip);
            // With a null or empty list no layout manager or adapter is set, and the grid is not
            // made visible here.
            if (goddess_list != null && goddess_list.size() > 0) {
                recycler_view.setLayoutManager(new GridLayoutManager(SmallVideoListActivity.this, 3));
                mGoddnessItemAdapter = new GoddnessItemAdapter(goddess_list);
                recycler_view.setAdapter(mGoddnessItemAdapter);
                recycler_view.setVisibility(View.VISIBLE);
            }

            ImageView cancel = (ImageView) root.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                }
            });

            // 将布局设置给Dialog
            statusDialog.setContentView(root);
            // The window gets a transparent background and is centered at its content size.
            // Touches outside do not close it, so the cancel icon is the on-screen way out.
            Window dialogWindow = statusDialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            statusDialog.setCanceledOnTouchOutside(false);
        } else {
            ((TextView) statusDialog.findViewById(R.id.tip_text)).setText(tip);
            if (mGoddnessItemAdapter != null) {
                mGoddnessItemAdapter.setDataList(goddess_list);
            }
        }
        statusDialog.show();
    }

    private void dynamicDelete(int position) {

        // Sends the entry's video_id. On success the whole screen closes instead of the page being
        // removed from the list, and an error_msg goes to handleErrorMsg.
        int dynamic_id = orderItemList.get(position).getVideo_id();

        Map<String, String> params = new HashMap<>();
        params.put("video_id", String.valueOf(dynamic_id));

        HttpUtil.getInstance().postRequest(Config.getInstance().API_SMALL_VIDEO_DEL, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);

                if (TextUtils.isEmpty(response)) {

                    toastShort("请求异常,请稍后再试");

                    return;

                }
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject object = (JsonObject) parser.parse(response);  //创建JsonObject对象

                if (object.has("error_msg")) {

                    handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());

                } else {

                    toastShort(object.get("success_msg").getAsString());

                    SmallVideoListActivity.this.finish();
                }
            }
        });
    }


    public void showConfirmDialog(Context context, int pos) {
        // A new dialog is built on each call. It cannot be cancelled by back or by an outside
        // touch, so only its two buttons close it, and confirm closes it right after sending the
        // delete request, before any response.
        Dialog tipDialog = new Dialog(context, R.style.bottom_dialog_nobg);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.show_confirm_dialog, null);
        TextView tv_confirm_button = (TextView) root.findViewById(R.id.tv_confirm_button);
        TextView tv_cancel_button = (TextView) root.findViewById(R.id.tv_cancel_button);

        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicDelete(pos);
                tipDialog.dismiss();
            }
        });

        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        // 将布局设置给Dialog
        tipDialog.setContentView(root);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Height is fixed at 265dp converted to pixels; width follows the content.
        lp.height = DensityUtils.dp2px(this, 265f);
        dialogWindow.setAttributes(lp);

        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Fills the grid of suggested goddesses in the status dialog; tapping an avatar closes that
     * dialog and opens the user's homepage.
     */
    public class GoddnessItemAdapter extends RecyclerView.Adapter<GoddnessItemAdapter.ViewHolder> {
        private List<AvchatCallInfoData.GoddessInfo> itemList;

        public void setDataList(List<AvchatCallInfoData.GoddessInfo> goddess_list) {
            // Replaces the list reference and rebinds every item. A null list shows nothing,
            // because getItemCount treats null as empty.
            this.itemList = goddess_list;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ShapeImageView avatar;
            TextView text_nickname;
            TextView text_profession;

            public ViewHolder(@NonNull View view) {
                super(view);
                avatar = view.findViewById(R.id.avatar);
                text_nickname = view.findViewById(R.id.text_nickname);
                text_profession = view.findViewById(R.id.text_profession);
            }
        }

        public GoddnessItemAdapter(List<AvchatCallInfoData.GoddessInfo> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public GoddnessItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_goddess_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull GoddnessItemAdapter.ViewHolder holder, final int position) {
            AvchatCallInfoData.GoddessInfo item = itemList.get(position);
            holder.text_nickname.setText(item.getNickname());
            Glide.with(SmallVideoListActivity.this).load(GlideUtil.getGlideUrlByUrl(item.getAvatar())).into(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the status dialog before the homepage opens, if the dialog exists.
                    if (statusDialog != null) {
                        statusDialog.dismiss();
                    }
                    UserHomepageActivity.actionStart(SmallVideoListActivity.this, item.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList == null ? 0 : itemList.size();
        }
    }

    private SmallVideoListActivity.GoddnessItemAdapter mGoddnessItemAdapter;
}
