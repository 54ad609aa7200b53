/*
 * Shows one of four user lists in a three-column grid, chosen by the type extra: follows, fans,
 * visitors or footprints. The header shows the user's own avatar and a total count. initData reads
 * the type and requests page 1. getData picks the endpoint from mType, and the reply fills the
 * header, the title and the shared likeItems list. The reply's vague_status decides which of two
 * recycler views and containers is used. Status 1 shows blurred avatars plus a trailing "more"
 * cell, and taps open a VIP dialog. Any other status shows plain avatars with refresh and
 * load-more.
 */
package com.renbevo.mylive.ucenter.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

//查看   粉丝   关注  来访  足迹
public class CheckFriendActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout title;
    private ImageView img;
    private TextView number_value;
    private TextView number_text;
    private TextView be_vip_tv;
    private TextView textview1;
    private TextView textview2;
    /**
     * Selects the endpoint, title and unit text. It comes from the type extra and is 1 when the
     * extra is absent.
     */
    private int mType;
    /**
     * vague_status from the latest reply. A value of 1 switches to the blurred list and makes taps
     * open the VIP dialog instead of a homepage.
     */
    private int mVague_status;
    /**
     * Used only when vague_status is 1. It gets no loading listener, and its refresh and load-more
     * are turned off when its adapter is set.
     */
    private XRecyclerView likeRecyclerView;
    /**
     * Rows shared with FriendItemAdapter. When vague_status is 1, it also ends with a blank
     * placeholder item.
     */
    List<UserItemData> likeItems = new ArrayList<>();
    private FriendItemAdapter adapter = null;
    private EmptyTipView empty_tip;
    private int page;
    /**
     * The callback reads this field when the reply arrives; it is not captured when the request is
     * sent.
     */
    private boolean isRefresh = false;

    private ScrollView scroll_viedw;
    private LinearLayout scroll_viedw2;
    /**
     * Used when vague_status is not 1, and the only list wired to pull-to-refresh and load-more.
     */
    private XRecyclerView likeRecyclerView2;

    /**
     * type becomes mType; getData lists the accepted values.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, CheckFriendActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }



    @Override
    public void initView() {
        title = (TitleLayout) findViewById(R.id.title);
        img = (ImageView) findViewById(R.id.img);
        number_value = (TextView) findViewById(R.id.number_value);
        number_text = (TextView) findViewById(R.id.number_text);
        be_vip_tv = (TextView) findViewById(R.id.be_vip_tv);
        be_vip_tv.setOnClickListener(this);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);

        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);


        scroll_viedw = (ScrollView) findViewById(R.id.scroll_viedw);
        scroll_viedw2 = (LinearLayout) findViewById(R.id.scroll_viedw2);

        likeRecyclerView = (XRecyclerView) findViewById(R.id.friend_fans_recycle_list);
        //粉丝  关注  来访  足迹 的列表
        likeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        likeRecyclerView2 = (XRecyclerView) findViewById(R.id.friend_fans_recycle_list2);
        //粉丝  关注  来访  足迹 的列表
        likeRecyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        //设置  上拉加载和下拉刷新
        likeRecyclerView2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                getData(page);
            }
        });

    }

    @Override
    public void initData() {

        // With the default of 1, a start without the extra opens the follow list.
        mType = getIntent().getIntExtra("type", 1);

        isRefresh = true;
        page = 1;
        getData(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.be_vip_tv:
                startActivity(new Intent(this, BeVIPActivity.class));
                break;
        }
    }

    private void getData(int page) {

        Map<String, String> map = new HashMap<>();

        map.put("page", String.valueOf(page));

        // A type outside 1 to 4 matches no case and leaves Url at its initial value.
        String Url = "";
        switch (mType) {
            case 1:
                //获取关注列表
                Url = Config.getInstance().API_USER_FOLLOW_LISTS;
                break;
            case 2:
                //获取粉丝列表
                Url = Config.getInstance().API_USER_FANS_LISTS;
                break;
            case 3:
                //获取 来访  记录
                Url = Config.getInstance().API_USER_VISIT_LISTS;
                break;
            case 4:
                //获取  足迹
                Url = Config.getInstance().API_USER_FOOT_LISTS;
                break;
        }





        HttpUtil.getInstance().getRequest(Url, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure, a refresh only stops its indicator, while a load-more also undoes
                // its page step. For example, a failed page 3 leaves page at 2, and the next
                // load-more retries 3.
                if (isRefresh) {
                    likeRecyclerView2.refreshComplete();
                } else {
                    CheckFriendActivity.this.page--;
                    likeRecyclerView2.loadMoreComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The refresh indicator is stopped on every reply, before the body is checked.
                likeRecyclerView2.refreshComplete();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject object = (JsonObject) new JsonParser().parse(response);
                        if (object.has("error_msg")) {
                            handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                        } else {
                            // user_lists, vague_status, avatar and number all come from this one
                            // reply. Any missing key throws, and the catch shows a toast.
                            JsonArray user_lists = object.get("user_lists").getAsJsonArray();
                            List<UserItemData> lists = new Gson().fromJson(user_lists, new TypeToken<List<UserItemData>>() {
                            }.getType());
                            mVague_status = object.get("vague_status").getAsInt();//vip状态
                            String avatar = object.get("avatar").getAsString();//我的头像

                            Glide.with(CheckFriendActivity.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(img);

                            number_value.setText(String.valueOf(object.get("number").getAsInt()));//数量

                            //手动设置  textview
                            switch (mType) {
                                case 1:
                                    number_text.setText("个关注");
                                    title.setText("关注");
                                    break;
                                case 2:
                                    number_text.setText("个粉丝");
                                    title.setText("粉丝");
                                    break;
                                case 3:
                                    number_text.setText("个来访");
                                    title.setText("来访");
                                    break;
                                case 4:
                                    number_text.setText("个足迹");
                                    title.setText("足迹");
                                    break;
                            }


                            // The container is chosen again on every reply, but the adapter is
                            // bound to a list only on the first non-empty reply.
                            if (mVague_status == 1){
                                scroll_viedw.setVisibility(View.VISIBLE);
                            }else {
                                scroll_viedw2.setVisibility(View.VISIBLE);
                            }

                            // A refresh clears the rows before appending; a load-more keeps the
                            // earlier pages.
                            if (isRefresh) {
                                likeItems.clear();
                            }
                            likeItems.addAll(lists);

                            // When no rows are left at all, such as a first page with no users,
                            // the tip replaces both containers.
                            if (likeItems.isEmpty()){
                                empty_tip.setVisibility(View.VISIBLE);

                                scroll_viedw.setVisibility(View.GONE);
                                scroll_viedw2.setVisibility(View.GONE);
                            }else {
                                empty_tip.setVisibility(View.GONE);

                                // The adapter is created once, so the vague_status of the first
                                // non-empty reply fixes which recycler view it is attached to.
                                if (adapter == null) {
                                    if (mVague_status == 1) {//vip状态不能查看  要添加一条   查看更多
                                        // The blank item becomes the last cell, which
                                        // onBindViewHolder draws as the "more" tile, and it adds
                                        // one to getItemCount.
                                        likeItems.add(new UserItemData());
                                        adapter = new FriendItemAdapter(likeItems);
                                        likeRecyclerView.setAdapter(adapter);
                                        likeRecyclerView.setLoadingMoreEnabled(false);
                                        likeRecyclerView.setPullRefreshEnabled(false);
                                    } else {
                                        adapter = new FriendItemAdapter(likeItems);
                                        likeRecyclerView2.setAdapter(adapter);
                                    }
                                } else {

                                    // Later replies stop the refresh indicator of the list that
                                    // matches the current status, then redraw all cells.
                                    if (mVague_status == 1) {
                                        likeRecyclerView.refreshComplete();
                                    } else {
                                        likeRecyclerView2.refreshComplete();
                                    }
                                    adapter.notifyDataSetChanged();

                                }

                            }


                        }

                    } catch (Exception e) {

                        // Parse and cast errors only show the message; page is not rolled back on
                        // this path.
                        toastShort(e.getMessage());
                    }

                }
            }
        });

    }


    /**
     * Grid adapter over likeItems. Both binding and taps depend on the activity's current
     * mVague_status.
     */
    public class FriendItemAdapter extends RecyclerView.Adapter<FriendItemAdapter.ViewHolder> {

        private List<UserItemData> itemList;

        public FriendItemAdapter(List<UserItemData> itemList) {
            this.itemList = itemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView visit_time;
            ImageView avatar;

            public ViewHolder(@NonNull View view) {
                super(view);
                avatar = (ImageView) view.findViewById(R.id.avatar);
                visit_time = (TextView) view.findViewById(R.id.visit_time);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The row is looked up at tap time, and one is subtracted for the header to get the
            // likeItems index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mVague_status == 1) {//vip 状态 不能查看
                        // In status 1, the tapped row's user id goes to the VIP dialog. For the
                        // placeholder cell this is user_id 0, the int default.
                        MyDialogUtils.showToVipDialog(CheckFriendActivity.this, "你还不是会员，成为会员后可以查看喔！", false, 5,itemList.get(holder.getAdapterPosition() - 1).getUser_id());

                    } else {
                        UserHomepageActivity.actionStart(CheckFriendActivity.this,itemList.get(holder.getAdapterPosition() - 1).getUser_id());

                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserItemData mOkamiSkillList = itemList.get(position);

            if (mVague_status == 1) {

                // The last position holds the placeholder added after the data, so it shows the
                // more image and text instead of a user.
                if (position == itemList.size() - 1) {//添加 查看更多 图标
                    Glide.with(CheckFriendActivity.this).load(R.drawable.more_img).into(holder.avatar);
                    holder.visit_time.setText("更多...");

                } else {
                    //设置 图标模糊
                    RequestOptions options = new RequestOptions().transform(new BlurTransformation(25));
                    String image = mOkamiSkillList.getAvatar();
                    Glide.with(CheckFriendActivity.this).load(GlideUtil.getGlideUrlByUrl(image)).apply(options).into(holder.avatar);
                    holder.visit_time.setText(mOkamiSkillList.getNickname());
                }
            } else {
                // Any other status shows the avatar without blur.
                String image = mOkamiSkillList.getAvatar();
                Glide.with(CheckFriendActivity.this).load(GlideUtil.getGlideUrlByUrl(image)).into(holder.avatar);
                holder.visit_time.setText(mOkamiSkillList.getNickname());
            }


        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * One user entry parsed by Gson from user_lists by field name. The placeholder cell is a
     * default instance, with null avatar and nickname and user_id 0.
     */
    class UserItemData {
        private int user_id;
        private String avatar;
        private String nickname;

        public int getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_check_friend;
    }


}
