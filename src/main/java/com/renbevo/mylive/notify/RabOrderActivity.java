package com.renbevo.mylive.notify;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.okamiorders.OrderDetailActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RabOrderActivity extends BaseActivity implements View.OnClickListener {
    List<RobbingData> mRobbingDataList = new ArrayList<>();
    private TextView unread_num;
    private ImageView refresh_img;
    private RelativeLayout refresh_layout;
    private EmptyTipView empty_tip;
    private XRecyclerView likeRecyclerView;
    private int page = 1;
    private RabOrderAdapter adapter;
    private boolean isRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerObservers(true);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_rab_order;
    }

    @Override
    public void initView() {
        unread_num = (TextView) findViewById(R.id.unread_num);
        refresh_img = (ImageView) findViewById(R.id.refresh_img);
        refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnClickListener(this);
        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);
        likeRecyclerView = (XRecyclerView) findViewById(R.id.recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(linearLayoutManager);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                setData(page);
            }
        });

    }

    @Override
    public void initData() {
        isRefresh = true;
        page = 1;
        setData(page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh_layout) {
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
            operatingAnim.setDuration(800);
            operatingAnim.setFillAfter(true);
            refresh_img.startAnimation(operatingAnim);
            isRefresh = true;
            page = 1;
            setData(page);
        }
    }

    private void setData(int page) {
        Map<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ROBBING_ORDER_LISTS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onPageFailed(page);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    onPageFailed(page);
                    return;
                }
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")){
                    onPageFailed(page);
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                }else {
                    JsonArray robbing_lists = jsonObject.get("robbing_lists").getAsJsonArray();

                    List<RobbingData> robbingData = new Gson().fromJson(robbing_lists, new TypeToken<List<RobbingData>>() {
                    }.getType());
                    if (isRefresh) {
                        NIMClient.getService(MsgService.class).clearUnreadCount("glx4", SessionTypeEnum.P2P);
                        refresh_img.clearAnimation();
                    mRobbingDataList.clear();}
                    mRobbingDataList.addAll(robbingData);

                    if (mRobbingDataList.isEmpty()) {
                        empty_tip.setVisibility(View.VISIBLE);
                    } else {
                        empty_tip.setVisibility(View.GONE);
                    }
                    if (adapter == null) {
                        adapter = new RabOrderAdapter(mRobbingDataList);
                        likeRecyclerView.setAdapter(adapter);
                    } else {
                        likeRecyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    private void onPageFailed(int failedPage) {
        if (failedPage > 1 && this.page == failedPage) {
            this.page = failedPage - 1;
        }
        likeRecyclerView.refreshComplete();
    }

    private void robbing(int position) {
        int robbing_order_id = mRobbingDataList.get(position).getRobbing_order_id();
        Map<String,String> params = new HashMap<>();
        params.put("robbing_order_id",String.valueOf(robbing_order_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_ROBBING_ORDER_ROBBING, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                }else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")){
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                        }else {
                            String success_msg = jsonObject.get("success_msg").getAsString();
                            toastShort(success_msg);
                            int status = jsonObject.get("status").getAsInt();
                            String btn_text = jsonObject.get("btn_text").getAsString();
                            String btn_color = jsonObject.get("btn_color").getAsString();
                            mRobbingDataList.get(position).setStatus(status);
                            mRobbingDataList.get(position).setBtn_text(btn_text);
                            mRobbingDataList.get(position).setBtn_color(btn_color);
                            adapter.notifyItemChanged(position+1);
                        }
                    }catch (Exception e){
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>(){
        @Override
        public void onEvent(List<RecentContact> recentContactList) {
            if (recentContactList != null){
                RecentContact recentContact = recentContactList.get(0);
                if (recentContact.getContactId().equals("glx4")){
                    int unreadCount = recentContact.getUnreadCount();
                    if (unreadCount<=0){
                        unread_num.setVisibility(View.GONE);
                    }else if (unreadCount>0&&unreadCount<100){
                        unread_num.setVisibility(View.VISIBLE);
                        unread_num.setText("+"+String.valueOf(unreadCount));
                    }else if (unreadCount>=100){unread_num.setVisibility(View.VISIBLE);
                        unread_num.setText("99+");}
                }
            }
        }
    };

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    class RabOrderAdapter extends RecyclerView.Adapter<RabOrderAdapter.ViewHolder> {
        private List<RobbingData> mNotifiesList;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageId;
            View orderView;
            TextView name, price_text;
            TextView gameName;
            TextView tip;
            TextView time;
            Button rabOrder;
            LinearLayout ykj;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                orderView = itemView;
                ykj = (LinearLayout) itemView.findViewById(R.id.ykj);
                imageId = (ImageView) itemView.findViewById(R.id.notify_rab_img);
                name = (TextView) itemView.findViewById(R.id.name);
                tip = (TextView) itemView.findViewById(R.id.notify_ps);
                time = (TextView) itemView.findViewById(R.id.time);
                gameName = (TextView) itemView.findViewById(R.id.rab_game_name);
                price_text = (TextView) itemView.findViewById(R.id.price_text);
                rabOrder = (Button) itemView.findViewById(R.id.rab_bt);
            }
        }

        public RabOrderAdapter(List<RobbingData> notifiesList) {
            mNotifiesList = notifiesList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rab_order_item, parent, false);
            return new ViewHolder(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final RobbingData notify = mNotifiesList.get(position);
            String avatar = notify.getAvatar();
            Glide.with(RabOrderActivity.this)
                    .load(GlideUtil.getGlideUrlByUrl(avatar))
                    .into(holder.imageId);

            holder.name.setText(notify.getNickname());
            holder.gameName.setText(notify.getSkill_name());
            holder.time.setText(notify.getOrder_time());
            holder.tip.setText("备注："+notify.getRemarks());
            holder.price_text.setText(notify.getPrice_text());
            if (notify.getType()==2){
                holder.ykj.setVisibility(View.VISIBLE);
            }else {
                holder.ykj.setVisibility(View.GONE);
            }
            if (notify.getStatus()==4){
                holder.rabOrder.setTextColor(getResources().getColor(R.color.line_color));
            }else {
                holder.rabOrder.setTextColor(getResources().getColor(R.color.white));
            }
            holder.rabOrder.setText(notify.getBtn_text());
            GradientDrawable gradientDrawable = (GradientDrawable) holder.rabOrder.getBackground();
            gradientDrawable.setColor(Color.parseColor(notify.getBtn_color()));
            holder.rabOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (notify.getStatus()){
                        case 1:
                            OrderDetailActivity.actionStart(RabOrderActivity.this,notify.getOrder_id());
                            break;
                        case 2:
                            robbing(position);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNotifiesList.size();
        }
    }

    class RobbingData {
        private int order_id;
        private int robbing_order_id;
        private String avatar;
        private String nickname;
        private int user_id;
        private String skill_name;
        private String duration;
        private String type_text;
        private int type;

        public int getOrder_id() {
            return order_id;
        }

        public int getRobbing_order_id() {
            return robbing_order_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        private int status;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getType_text() {
            return type_text;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public String getBtn_color() {
            return btn_color;
        }

        public String getOrder_time() {
            return order_time;
        }

        private String price_text;

        public void setRobbing_order_id(int robbing_order_id) {
            this.robbing_order_id = robbing_order_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        private String remarks;
        private String btn_text;

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSkill_name(String skill_name) {
            this.skill_name = skill_name;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }


        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setBtn_text(String btn_text) {
            this.btn_text = btn_text;
        }

        public void setBtn_color(String btn_color) {
            this.btn_color = btn_color;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        private String btn_color;
        private String order_time;
    }
}
