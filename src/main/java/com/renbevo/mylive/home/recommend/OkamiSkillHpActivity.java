/*
 * Shows the profile of one skill listing, identified by the okami_skill_id extra, and lets the
 * viewer follow its owner, order, chat and share it. initData starts two independent requests:
 * setInfo parses the whole response into mOkamiSkillHpData and fills the header, voice clip,
 * banner and follow state, while getData loads evaluations page by page into mEvaluateDataList,
 * which CommentItemStartAdapter displays in the XRecyclerView. mOkamiSkillHpData stays null until
 * setInfo succeeds, and the click handlers that need it read it from that field. Sharing is a
 * chain: showShareDialog stores the target in mWxShareType, getShareInfo fetches ShareData, and
 * wxShare loads the avatar bitmap, shrinks it into a thumbnail and sends a WeChat webpage request.
 */
package com.renbevo.mylive.home.recommend;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.home.quick.SubmitOrderActivity;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.RatingBar;
import com.renbevo.mylive.myutils.commonutils.ScreenUtils;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollHelper;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollView;
import com.renbevo.mylive.myutils.imgepreviewlibrary.ImageLookManager;
import com.renbevo.mylive.myutils.soundrecorder.PlayMedia;
import com.renbevo.mylive.myutils.soundrecorder.RecordingItem;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;
import com.yr.base.MIConstants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

/**
 * Implements ScrollableContainer so HeaderScrollView can ask for the comment list as its inner
 * scrolling view, and OnBannerListener so banner page taps open the image preview.
 */
public class OkamiSkillHpActivity extends BaseActivity implements View.OnClickListener, HeaderScrollHelper.ScrollableContainer, OnBannerListener {

    private TextView like_id;
    private TextView prize_item;
    private TextView game_name;
    private TextView game_level;
    private TextView follow_bt;
    private TextView orders_num; //接单数
    private TextView honor; //荣誉
    private TextView order;
    private TextView my_prize; // 标价
    private DrawLeftView age;
    private DrawLeftView userGrade;
    private Banner banner;
    private PlayMedia voice_button;
    private LinearLayout chat;

    private TextView receipt_status; //接单状态
    private TextView talk;

    private HeaderScrollView scrollView;
    private ImageView setting_share;
    private ImageView receipt_image;
    private CircleImageView likeImg;
    private int position = 0;
    private int countNum = 521;
    /**
     * Decides whether follow_bt sends a follow or an unfollow request. It is set from
     * follow_status in setInfo and flipped only after a follow or unfollow request succeeds.
     */
    private Boolean isFollowed = false;
    private OkamiSkillHpData mOkamiSkillHpData;
    /**
     * This same list object is handed to the adapter, so the clear and addAll calls in getData
     * change what the adapter shows once it is notified.
     */
    private List<EvaluateData> mEvaluateDataList=new ArrayList<>();
    /**
     * Read from the intent in initData, with 0 when the extra is absent, and sent with the info,
     * evaluation and share requests.
     */
    private int mOkami_skill_id;
    private EmptyTipView empty_tip;
    /**
     * Page last requested. onLoadMore raises it before the request, and getData's onError lowers
     * it again, so a failed page is asked for again on the next load-more.
     */
    private int page;
    /**
     * Read when a getData response arrives: true replaces the list, false appends to it.
     */
    private boolean isRefresh = false;
    private ShareData mShareData;
    private IWXAPI mWxApi;
    /**
     * 1 sends the share to a chat session and any other value sends it to the timeline.
     * showShareDialog sets it before each share.
     */
    private int mWxShareType = 1;
    private XRecyclerView mXRecyclerView;
    /**
     * Stays null until the first successful evaluation response, which creates it.
     */
    private CommentItemStartAdapter adapter;
    private ImageView label;


    /**
     * Passes the id as an int extra under "okami_skill_id", the key initData reads back.
     */
    public static void actionStart(Context context,int okami_skill_id){
        Intent intent = new Intent(context, OkamiSkillHpActivity.class);
        intent.putExtra("okami_skill_id",okami_skill_id);
        context.startActivity(intent);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_game_data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        scrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        scrollView.setCurrentScrollableContainer(this);
        like_id = (TextView) findViewById(R.id.like_id);
        game_name = (TextView) findViewById(R.id.game_name);
        prize_item = (TextView) findViewById(R.id.prize_item);
        game_level = (TextView) findViewById(R.id.game_level);
        follow_bt = (TextView) findViewById(R.id.follow_bt);
        orders_num = (TextView) findViewById(R.id.orders_num);
        honor = (TextView) findViewById(R.id.honor);
        order = (TextView) findViewById(R.id.order);
        age = (DrawLeftView) findViewById(R.id.f_like_sex);
        userGrade = (DrawLeftView) findViewById(R.id.f_like_level);
        banner = (Banner) findViewById(R.id.banner);
        chat = (LinearLayout) findViewById(R.id.chat);
        voice_button = (PlayMedia) findViewById(R.id.voice_button);
        my_prize = (TextView) findViewById(R.id.my_prize);
        setting_share = (ImageView) findViewById(R.id.setting_share);
        receipt_status = (TextView) findViewById(R.id.receipt_status);
        likeImg = (CircleImageView) findViewById(R.id.likeImg);
        talk = (TextView) findViewById(R.id.talk);
        empty_tip =(EmptyTipView) findViewById(R.id.empty_tip);
        label = (ImageView) findViewById(R.id.label);
        receipt_image = (ImageView) findViewById(R.id.receipt_image);

        setting_share.setOnClickListener(this);
        follow_bt.setOnClickListener(this);
        likeImg.setOnClickListener(this);
        voice_button.setOnClickListener(this);
        talk.setOnClickListener(this);
        order.setOnClickListener(this);

        // Sets the banner's height to the screen width so the banner is square, e.g. 1080 px tall
        // on a screen 1080 px wide.
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(this);
        banner.setLayoutParams(layoutParams);

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        banner.setBannerAnimation(Transformer.Default);
        // Auto-play moves to the next page every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(this);

        //评论
        mXRecyclerView = (XRecyclerView) findViewById(R.id.comment_recycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        // Refresh goes back to page 1 and marks the response to replace the list. Load-more asks
        // for the next page and appends it, e.g. from page 2 it requests page 3.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                isRefresh=true;
                getData(page);
            }
            @Override
            public void onLoadMore() {
                page++;
                isRefresh=false;
                getData(page);
            }
        });

    }

    @Override
    public void initData() {
        // The WeChat API is created and registered with the app id here, before wxShare can call
        // sendReq on it.
        mWxApi = WXAPIFactory.createWXAPI(this, MIConstants.LOGIN_WECHAT_APP_ID, true);
        mWxApi.registerApp(MIConstants.LOGIN_WECHAT_APP_ID);
        mOkami_skill_id = getIntent().getIntExtra("okami_skill_id",0);

        // The evaluation list does not use mOkamiSkillHpData, so both requests are started without
        // waiting for each other. isRefresh is still false for this first page, but the list is
        // empty, so appending gives the same result as replacing.
        setInfo();
        page = 1;
        getData(page);
    }

    // Bitmap转Byte(这个东西比Bitmap更节省内存空间 同样也是做了压缩处理)
    public static byte[] bitmap2Bytes(Bitmap bm, int needSize) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        //如果大于needSize
        while (output.toByteArray().length > needSize && options != 10){
            //重置output即清空output
            output.reset();
            //这里压缩options%，把压缩后的数据存放到output中
            bm.compress(Bitmap.CompressFormat.JPEG, options, output);
            //每次都减少10
            options -= 10;
        }

        return output.toByteArray();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.voice_button:
                voice_button.onPlay();
                break;
            case R.id.order:
                // mOkamiSkillHpData is assigned only after setInfo's response parses. The order,
                // likeImg and talk cases do nothing while it is null. When the receipt status is 2, the
                // server's describe text is shown and no order screen opens.
                if (mOkamiSkillHpData == null) break;
                if (mOkamiSkillHpData.getReceipt_status_group().getStatus() == 2) {
                    toastShort(mOkamiSkillHpData.getReceipt_status_group().getDescribe());
                } else {
                    SubmitOrderActivity.actionStart(this,mOkamiSkillHpData.getOkami_skill_id());
                }
                break;
            case R.id.setting_share:
                showShareDialog();
                break;
            case R.id.follow_bt:
                if (isFollowed) {
                    userCancelFollow();
                }else {
                    userFollow();
                }
                break;
            case R.id.likeImg:
                if (mOkamiSkillHpData == null) break;
                UserHomepageActivity.actionStart(this,mOkamiSkillHpData.getOkami_user_id());
                break;
            case R.id.talk:
                if (mOkamiSkillHpData == null) break;
                SessionHelper.startP2PSession(this,mOkamiSkillHpData.getYunxin_accid());
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return mXRecyclerView;
    }

    @Override
    public void OnBannerClick(int position) {
        ImageLookManager.imageListLook(position, mOkamiSkillHpData.getFocus(), this);
    }


    /**
     * Called after every change to isFollowed so that both the selected state and the label ("已关注"
     * or "关注") match it.
     */
    private void setFollowButton(){
        follow_bt.setSelected(isFollowed);
        follow_bt.setText(isFollowed ? "已关注" : "关注");
    }

    /**
     * Requests the listing details. An empty body shows a toast, and a body with error_msg goes to
     * handleErrorMsg together with error_code. Otherwise the whole body is parsed into
     * mOkamiSkillHpData before any view is filled, so the field is set even if a later binding
     * step throws.
     */
    private void setInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id", String.valueOf(mOkami_skill_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_OKAMI_SKILL_INFO, params,OkamiSkillHpActivity.this, new MyStringCallBack() {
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
                        //解析数据
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                        }else {
                            Gson gson = new Gson();
                            mOkamiSkillHpData = gson.fromJson(response, OkamiSkillHpData.class);

                            //语音
                            String audioPath = mOkamiSkillHpData.getAudio();
                            // The duration is multiplied by 1000 before it is stored as the
                            // recording length, e.g. 15 becomes 15000.
                            long duration = mOkamiSkillHpData.getAudio_duration() * 1000;
                            RecordingItem recordingItem = new RecordingItem();
                            recordingItem.setFilePath(audioPath);
                            recordingItem.setLength((int)duration);
                            recordingItem.setType(1);
                            voice_button.setRecordingItem(recordingItem);

                            like_id.setText(mOkamiSkillHpData.getNickname());
                            game_name.setText(mOkamiSkillHpData.getSkill_name());
                            // A grade of "0" leaves game_level at its layout visibility. Any other
                            // grade is shown.
                            if (!mOkamiSkillHpData.getSkill_grade().equals("0")){
                                game_level.setVisibility(View.VISIBLE);
                                game_level.setText(mOkamiSkillHpData.getSkill_grade());
                            }
                            orders_num.setText(mOkamiSkillHpData.getReceipts_text());
                            honor.setText(mOkamiSkillHpData.getPraise());
                            // The label is built by plain concatenation, e.g. price 20, unit U and
                            // type T give "20U/T".
                            my_prize.setText(mOkamiSkillHpData.getPrice() + mOkamiSkillHpData.getPrice_unit() + "/" + mOkamiSkillHpData.getPrice_type());
                            String url = mOkamiSkillHpData.getAvatar();
                            //设置主播头像
                            Glide.with(OkamiSkillHpActivity.this).load(GlideUtil.getGlideUrlByUrl(url)).into(likeImg);

                            // The tag text and its label icon appear only when tags is non-empty.
                            // Otherwise both keep their layout state.
                            if (!TextUtils.isEmpty(mOkamiSkillHpData.getTags())){
                                prize_item.setText(mOkamiSkillHpData.getTags());
                                label.setVisibility(View.VISIBLE);
                            }

                            // Only gender 1 takes the first style, and every other value takes the
                            // else branch.
                            if (mOkamiSkillHpData.getGender() == 1) {
                                //男
                                age.setBG("#6da2ff");
                                age.setLeftDraw(R.drawable.sex_man);
                            }else {
                                //女
                                age.setBG("#e95383");
                                age.setLeftDraw(R.drawable.sex_girl);
                            }
                            age.setLeftText(mOkamiSkillHpData.getAge() + "");

                            userGrade.setBG(mOkamiSkillHpData.getUser_grade().getColor());
                            userGrade.setLeftText(mOkamiSkillHpData.getUser_grade().getGrade());

                            // Color.parseColor throws IllegalArgumentException on an unparseable
                            // string, which the catch below turns into a toast. The same color
                            // tints both the status text and its icon.
                            int color = Color.parseColor(mOkamiSkillHpData.getReceipt_status_group().getColor());

                            String text = mOkamiSkillHpData.getReceipt_status_group().getText();
                            receipt_status.setTextColor(color);
                            receipt_status.setText(text);
                            //按接单状态颜色着色
                            receipt_image.setColorFilter(color);

                            //查看是不是自己
                            if (mOkamiSkillHpData.getMe_status() == 2) {
                                //是否关注
                                if (mOkamiSkillHpData.getFollow_status() == 1) {
                                    isFollowed = true;
                                }else {
                                    isFollowed = false;
                                }

                                setFollowButton();
                                follow_bt.setVisibility(View.VISIBLE);
                                chat.setVisibility(View.VISIBLE);
                            }

                            // The banner gets the focus image list and starts auto-play. MyLoader
                            // draws each entry.
                            banner.setImages(mOkamiSkillHpData.getFocus());
                            banner.start();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Posts the owner's user id. isFollowed becomes true only when the response has no error_msg.
     * On a failure it stays false, so the next tap sends the same follow request again.
     */
    private void userFollow(){
        Map<String, String> params = new HashMap<>();
        params.put("follow_user_id", String.valueOf(mOkamiSkillHpData.getOkami_user_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_FOLLOW, params,OkamiSkillHpActivity.this, new MyStringCallBack() {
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
                        //解析数据
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                        }else {
                            toastShort(jsonObject.get("success_msg").getAsString());
                            isFollowed = true;
                            setFollowButton();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Mirrors userFollow against the cancel endpoint. isFollowed becomes false only on a
     * successful response.
     */
    private void userCancelFollow(){
        Map<String, String> params = new HashMap<>();
        params.put("follow_user_id", String.valueOf(mOkamiSkillHpData.getOkami_user_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CANCEL_FOLLOE, params,OkamiSkillHpActivity.this, new MyStringCallBack() {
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
                        //解析数据
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                        }else {
                            toastShort(jsonObject.get("success_msg").getAsString());
                            isFollowed = false;

                            setFollowButton();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * The callbacks keep pageNum, the page this call asked for, and compare it with the page
     * field, which later calls may have changed.
     */
    private void getData(int pageNum){
        Map<String, String> getparams = new HashMap<>();
        getparams.put("okami_skill_id", String.valueOf(mOkami_skill_id));
        getparams.put("page", String.valueOf(pageNum));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_OKAMI_EVALUATE_LISTS, getparams,OkamiSkillHpActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Rolls back only pages after the first, and only if no newer request has changed
                // page since, e.g. a failed page 3 sets page back to 2.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                }else {
                    try {
                        //解析数据
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                        }else {
                            // Gson needs a TypeToken to know the element type of the generic list,
                            // because List<EvaluateData> has no runtime class of its own.
                            JsonArray jsonArray = jsonObject.get("evaluate_lists").getAsJsonArray();
                            List<EvaluateData> data = new Gson().fromJson(jsonArray, new TypeToken<List<EvaluateData>>() {
                            }.getType());

                            // A refresh response replaces the list, and a load-more response is
                            // appended, e.g. 10 items from page 1 plus 10 from page 2 give 20
                            // rows.
                            if (isRefresh == true) {
                                mEvaluateDataList.clear();
                            }
                            mEvaluateDataList.addAll(data);
                            // Checks the whole accumulated list, so an empty later page does not
                            // bring the empty tip back while earlier rows remain.
                            if (mEvaluateDataList.isEmpty()){
                                empty_tip.setVisibility(View.VISIBLE);
                            }else {
                                empty_tip.setVisibility(View.GONE);
                            }

                            // The first successful response creates the adapter around the shared
                            // list. Later responses stop the list's loading indicator and redraw
                            // all rows.
                            if (adapter == null) {
                                adapter = new CommentItemStartAdapter(mEvaluateDataList);
                                mXRecyclerView.setAdapter(adapter);
                            }else {
                                mXRecyclerView.refreshComplete();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the voice player's onDestroy on every pause, not only when the activity finishes.
        voice_button.onDestroy();
    }

    /**
     * Needs mShareData, which only getShareInfo sets just before calling this. The message is
     * built and sent only after the avatar bitmap arrives from Glide.
     */
    private void wxShare(){
        String url = mShareData.getAvatar();
        Glide.with(OkamiSkillHpActivity.this)
                .asBitmap()
                .load(GlideUtil.getGlideUrlByUrl(url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = mShareData.getH5();

                        WXMediaMessage msg = new WXMediaMessage(webpageObject);

                        msg.title = mShareData.getTitle();
                        msg.description = mShareData.getDescribe();

                        // The limit of 30 KB is given in bytes, since bitmap2Bytes compares it with the
                        // compressed byte length.
                        msg.thumbData = bitmap2Bytes(resource,30 * 1024);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        //目标场景，，即发送给好友还是朋友圈，默认发送到好友
                        req.scene = mWxShareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        mWxApi.sendReq(req);
                    }
                });
    }

    /**
     * Gson fills these fields by name from the share response's top-level keys. A key that is
     * missing leaves its field null.
     */
    class ShareData{
        private String title;
        private String describe;
        private String h5;
        private String avatar;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getH5() {
            return h5;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Builds a bottom dialog with a cancel button and two share targets. Each target closes the
     * dialog, stores its scene in mWxShareType and calls getShareInfo, which continues on to
     * wxShare.
     */
    private void showShareDialog() {
        final Dialog mShareDialog = new Dialog(this, R.style.bottom_dialog);

        LinearLayout mMenuView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.share_dialog, null);

        TextView cancel = (TextView) mMenuView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.cancel();
            }
        });

        LinearLayout share_contain = (LinearLayout) mMenuView.findViewById(R.id.share_contain);
        share_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.cancel();
                mWxShareType = 1;
                getShareInfo();
            }
        });

        LinearLayout friends_contain = (LinearLayout) mMenuView.findViewById(R.id.friends_contain);
        friends_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.cancel();
                mWxShareType = 2;
                getShareInfo();
            }
        });

        mShareDialog.setContentView(mMenuView);
        //获得dialog的window窗口
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.dialog_style);

        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager WM = getWindowManager();
        lp.x=0;
        // With BOTTOM gravity, y is an offset up from the bottom edge. When the usable area is
        // smaller than the real display, the dialog is lifted by the navigation bar height (e.g.
        // 126 px). Otherwise y is -20 px.
        if (hasSoftKeys(WM)) {
            lp.y=getDaoHangHeight(this);
        }else {
            lp.y=-20;
        }
        //设置窗口宽度为充满全屏
        lp.width = getResources().getDisplayMetrics().widthPixels;
        mMenuView.measure(0, 0);

        Display display = WM.getDefaultDisplay();
        lp.height = mMenuView.getMeasuredHeight();
        //设置窗口高度为包裹内容
        //设置窗口透明度
        lp.alpha = 0.9f;
        //将属性设置给窗口
        window.setAttributes(lp);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.show();
    }

    /**
     * rid only tells whether the platform defines the config_showNavigationBar resource, and its
     * value is not read. When the resource exists, the navigation_bar_height dimension is returned
     * in pixels. Otherwise the result is 0.
     */
    private int getDaoHangHeight(Context context) {
        int resourceId = 0;
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height","dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else{
            return 0;
        }
    }

    /**
     * getRealMetrics reports the whole display and getMetrics only the area the app can use. A
     * positive gap in either dimension returns true, e.g. a real height of 2340 against a usable
     * height of 2214 leaves a 126 px gap.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasSoftKeys(WindowManager windowManager){
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    //获取分享的文字和链接
    private void getShareInfo(){

        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id", String.valueOf(mOkami_skill_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ANDROID_H5_SHARE, params,OkamiSkillHpActivity.this, new MyStringCallBack() {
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
                        //解析数据
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                        }else {

                            Gson gson = new Gson();
                            mShareData = gson.fromJson(response, ShareData.class);

                            //调起微信分享
                            wxShare();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Keeps a reference to the list passed in, not a copy, so changes the activity makes become
     * visible after notifyDataSetChanged.
     */
    public class CommentItemStartAdapter extends RecyclerView.Adapter<CommentItemStartAdapter.ViewHolder> {
        private List<EvaluateData> itemList;

        public CommentItemStartAdapter(List<EvaluateData> itemList) {
            this.itemList = itemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView name;
            TextView time;
            TextView content;
            RatingBar start;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.commit_name);
                time = (TextView) itemView.findViewById(R.id.address_time);
                content = (TextView) itemView.findViewById(R.id.commit_content);
                start = (RatingBar) itemView.findViewById(R.id.start);
            }
        }

        @Override
        public OkamiSkillHpActivity.CommentItemStartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, so the parent's layout params apply
            // and RecyclerView adds the row itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_start_item, parent, false);
            OkamiSkillHpActivity.CommentItemStartAdapter.ViewHolder holder = new OkamiSkillHpActivity.CommentItemStartAdapter.ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(OkamiSkillHpActivity.CommentItemStartAdapter.ViewHolder holder, int position) {

            final EvaluateData info = itemList.get(position);

            String url = info.getAvatar();
            //设置头像
            Glide.with(OkamiSkillHpActivity.this).load(GlideUtil.getGlideUrlByUrl(url)).into(holder.avatar);


            holder.name.setText(info.getNickname());
            holder.content.setText(info.getContent());
            holder.time.setText(info.getEvaluate_time());
            holder.start.setStar(info.getScore());

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomepageActivity.actionStart(OkamiSkillHpActivity.this,info.getUser_id());
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }


    /**
     * Casts each banner entry to a String URL and loads it twice. The sharp image goes into the
     * view's content, and a copy blurred by BlurTransformation(10, 10) (radius 10, sampling 10) is
     * set as the same view's background behind it.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String imageModel = (String) path;

            //加载图片
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(imageModel)).into(imageView);


            RequestOptions requestOptions = new RequestOptions();

            requestOptions.transform(new BlurTransformation(10, 10));

            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(imageModel)).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    //背景高斯模糊效果图
                    imageView.setBackground(resource);
                }
            });

        }

    }

}
