/*
 * Builds the home recommendation screen from three independent GET requests: one fills a vertical
 * list of categories, each holding a two-column grid of entries, one fills a horizontal list, and
 * one fills the ad banner, the avatar button and up to two popup dialogs. initView looks up and
 * configures the views, and the request callbacks later write adapters and images into them, so
 * those lookups have to happen before any response arrives. The extension response is kept in
 * mIndexExtendData and read again by the avatar click, banner clicks and both dialogs. A single
 * currentPlayMedia field is shared by every grid row, so starting one voice clip stops the clip
 * that was playing before, and pausing the fragment stops it too.
 */
package com.renbevo.mylive.home.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.soundrecorder.PlayMedia;
import com.renbevo.mylive.myutils.soundrecorder.RecordingItem;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.packet.CouponActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The fragment passes itself as the click, pull-to-refresh and banner listener, so the overridden
 * callbacks below are the only handlers for those views.
 */
public class HomeRecommendFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,OnBannerListener {

    RecyclerView gameListView;
    RecyclerView fourItemRecycle;
    private CircleImageView bear_avatar;
    /**
     * Replaced with a new list on each successful response, never appended to, so a refresh shows
     * only the latest data.
     */
    List<OkamiSkillData> mOkamiSkillDataList = new ArrayList<>();
    List<SkillData> mSkillDataList = new ArrayList<>();
    /**
     * Stays null until getExtend parses a response without error_msg; onClick checks for that, and
     * the dialogs are only opened after it has been set.
     */
    private IndexExtendData mIndexExtendData;
    private Banner banner;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The voice button that was started last in any grid; because it lives on the fragment rather
     * than on an adapter, it links all rows, which each have their own OneItemAdapter.
     */
    private PlayMedia currentPlayMedia = null;
    @Override
    public void initView() {
        // getView() is only non-null once the fragment's view exists, so this method has to run
        // after the layout is inflated.
        refreshLayout=(SwipeRefreshLayout)getView().findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);
        gameListView = (RecyclerView)getView().findViewById(R.id.recommend_game_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        // Horizontal scrolling, unlike the vertical category list below.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        gameListView.setLayoutManager(layoutManager);

        fourItemRecycle=(RecyclerView)getView().findViewById(R.id.four_item_recycle);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        // Nested scrolling is turned off so the enclosing scroll parent moves the whole page
        // instead of this list scrolling on its own.
        fourItemRecycle.setNestedScrollingEnabled(false);
        fourItemRecycle.setLayoutManager(manager);
        bear_avatar=(CircleImageView)getView().findViewById(R.id.bear_avatar);
        bear_avatar.setOnClickListener(this);
        /**
         * 滚动播放图片
         */
        banner=(Banner)getView().findViewById(R.id.ad_img);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器,图片加载器在下方
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, final ImageView imageView) {
                // The path objects are the elements given to banner.setImages in getExtend, which
                // are ActivityData items, so the cast holds for that list.
                String images= ((IndexExtendData.ActivityData)path).getImages();
                Glide.with(context).asBitmap().load(GlideUtil.getGlideUrlByUrl(images))
                        .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                        // A null bitmap leaves the view unchanged instead of handing null to the
                        // drawable factory.
                        if(resource==null){
                            return;
                        }
                        // The plain bitmap is set first and then immediately replaced by a rounded
                        // copy with a 16 pixel corner radius.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        /**
                         * 设置圆角
                         */
                        circularBitmapDrawable.setCornerRadius(16);
                        imageView.setImageDrawable(circularBitmapDrawable);
                        }
                 });
            }
        });
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(3000);
        // With auto play on, the banner advances one slide every 3000 ms, with the dot indicator
        // centred.
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(this);
    }

    @Override
    public void initData() {
        // The three requests run in parallel and their callbacks may return in any order; each one
        // writes only its own view.
        getOkamiSkillData();
        getSkillData();
        getExtend();
    }

    @Override
    public void onRefresh() {
        // Only the category grid is reloaded; the horizontal list, banner and avatar keep their
        // data. The spinner is hidden straight away rather than when the response arrives.
        getOkamiSkillData();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        int view_id=view.getId();
        switch (view_id){
            case R.id.bear_avatar:
                if(mIndexExtendData==null){
                    break;
                }
                // Opens a one-to-one chat session with the account id that the extension response
                // supplied.
                SessionHelper.startP2PSession(getContext(),mIndexExtendData.getBear_yunxin_accid());
                break;
                default:
                    break;
        }
    }

    /**
     * 广告点击事件
     * @param position
     */
    @Override
    public void OnBannerClick(int position) {

      // position indexes the same activity list that was handed to the banner. Type 1 opens that
      // item's url in the web view; any other type opens CouponActivity.
      if(mIndexExtendData.getActivity().get(position).getType()==1){
          String url=mIndexExtendData.getActivity().get(position).getUrl();
          UWebViewActivity.actionStart(getContext(),url);
      }else {
          startActivity(new Intent(getContext(), CouponActivity.class));
      }
    }

    private void getOkamiSkillData(){
        // No query parameters are sent; the endpoint comes from the shared Config instance.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_INDEX_REC_LISTS,
                null, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // An empty body is treated as a failure and shows a short toast without
                        // touching the list.
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            // The cast expects a JSON object; any other top-level JSON throws, and
                            // that exception is caught below and shown as a toast.
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                // When error_msg is present the body is passed on as an error; if
                                // error_code is absent, get returns null and getAsInt throws,
                                // which lands in the same catch.
                                handleErrorMsg(jsonObject.get("error_msg") .getAsString(),  jsonObject.get("error_code") .getAsInt());
                            } else {
                                JsonArray dataArray = jsonObject.get("skill_lists").getAsJsonArray();
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // OkamiSkillData objects instead of untyped maps.
                                mOkamiSkillDataList = gson.fromJson(dataArray, new TypeToken<List<OkamiSkillData>>() {}.getType());
                                // A new adapter is attached on every response rather than updating
                                // the old one.
                                FourItemAdapter adapter=new FourItemAdapter(mOkamiSkillDataList);
                                fourItemRecycle.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            // Any parse, cast or missing-key failure ends up here and shows the
                            // exception message.
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    private void getSkillData(){
        HttpUtil.getInstance().getRequest(Config.getInstance().API_INDEX_SLIDE_LISTS,
                null, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                handleErrorMsg(jsonObject.get("error_msg") .getAsString(),  jsonObject.get("error_code") .getAsInt());
                            } else {
                                // This endpoint also names its array skill_lists, but its elements
                                // are parsed into the flatter SkillData shape.
                                JsonArray dataArray = jsonObject.get("skill_lists").getAsJsonArray();
                                Gson gson = new Gson();
                                mSkillDataList = gson.fromJson(dataArray, new TypeToken<List<SkillData>>() {}.getType());
                                RecommendHItemAdapter adapter=new RecommendHItemAdapter( mSkillDataList,getContext());
                                gameListView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Adapter for the vertical list: one row per category, and each row hosts its own nested grid
     * of entries.
     */
    class FourItemAdapter extends RecyclerView.Adapter<FourItemAdapter.ViewHolder>{
        private List<OkamiSkillData> orderItemList;
        public FourItemAdapter(List<OkamiSkillData> list){
            orderItemList=list;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.four_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OkamiSkillData mOrderItem=orderItemList.get(position);
            holder.gameType.setText(mOrderItem.getName());
            // A null entry list leaves the nested grid's adapter untouched; otherwise a new
            // OneItemAdapter is built on every bind.
            if(mOrderItem.getOkami_skill_lists()!=null){
                OneItemAdapter adapter=new OneItemAdapter(mOrderItem.getOkami_skill_lists());
                holder.oneItemRecycle.setAdapter(adapter);
            }
        }

        @Override
        public int getItemCount() {
            return orderItemList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView gameType;
            RecyclerView oneItemRecycle;
            LinearLayout game_one_more;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                oneItemRecycle=(RecyclerView)itemView.findViewById(R.id.one_recycle);
                // The grid layout manager is created once per holder with two columns and kept
                // across rebinds.
                GridLayoutManager manager=new GridLayoutManager(getContext(),2);
                oneItemRecycle.setLayoutManager(manager);
                oneItemRecycle.setNestedScrollingEnabled(false);
                /**
                 * 更多
                 */
                gameType=(TextView)itemView.findViewById(R.id.game_name);
                game_one_more=(LinearLayout)itemView.findViewById(R.id.game_one_more);
                game_one_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so the category opened
                        // matches the row currently shown even after the list has changed.
                        GameTypeActivity.actionStart(getContext(),orderItemList.get(getAdapterPosition()).getSkill_id(),orderItemList.get(getAdapterPosition()).getName());
                    }
                });
            }
        }
    }
    /**
     * Adapter for one category's grid: each cell shows an entry's image, price and name, plus a
     * voice clip button.
     */
    class OneItemAdapter extends RecyclerView.Adapter<OneItemAdapter.ViewHolder>{
        private List<OkamiSkillData.OkamiSkill> itemList;
        public OneItemAdapter(List<OkamiSkillData.OkamiSkill> list){
            itemList=list;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder and looks up the current position at click
            // time, so a recycled holder opens the entry it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    OkamiSkillData.OkamiSkill skillInfo=itemList.get(position);
                    int skill_id=skillInfo.getOkami_skill_id();
                    OkamiSkillHpActivity.actionStart(getContext(),skill_id);
                }
            });

            holder.voice_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the clip that was playing in any other cell first; tapping the same
                    // button again skips the stop and calls onPlay once more.
                    if(currentPlayMedia!=null && currentPlayMedia!=holder.voice_button){
                        currentPlayMedia.onDestroy();
                    }
                    // Recorded before playback starts, so the pause handler and the next tap can
                    // both reach this button.
                    currentPlayMedia=holder.voice_button;
                    holder.voice_button.onPlay();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(OneItemAdapter.ViewHolder holder, int position) {
            OkamiSkillData.OkamiSkill skillInfo=itemList.get(position);
            String image=skillInfo.getImage();
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(image)).into(holder.imageView);
            holder.prize.setText(skillInfo.getPrice());
            holder.orderNum.setText(skillInfo.getReceipts_text());
            holder.name.setText(skillInfo.getNickname());
            // Price unit and price type are joined with a slash, for example "A" and "B" become
            // "A/B".
            holder.price_unit.setText(skillInfo.getPrice_unit()+"/"+skillInfo.getPrice_type());

            String audio=skillInfo.getAudio();
            // The duration arrives in seconds and is converted to milliseconds as a long, then
            // narrowed to int below: 15 gives 15000.
            long audio_duration=(long)skillInfo.getAudio_duration()*1000;
            RecordingItem item = new RecordingItem();
            item.setFilePath(audio);
            item.setLength((int)audio_duration);
            item.setType(1);
            // The button receives a new RecordingItem on every bind, so a recycled cell plays the
            // clip of the entry it now shows.
            holder.voice_button.setRecordingItem(item);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public  class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView orderNum;
            TextView prize;
            TextView price_unit;
            ImageView imageView;
            PlayMedia voice_button;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name=(TextView)itemView.findViewById(R.id.my_name_a);
                orderNum=(TextView)itemView.findViewById(R.id.my_order_num_a);
                prize=(TextView)itemView.findViewById(R.id.my_prize_a);
                price_unit=(TextView)itemView.findViewById(R.id.price_unit);
                imageView=(ImageView)itemView.findViewById(R.id.my_img_a);
                voice_button=(PlayMedia)itemView.findViewById(R.id.voice_button);
            }
        }
    }
    /**
     * Gson fills these fields from each element of skill_lists by matching field names to JSON
     * keys, so renaming a field breaks the mapping.
     */
    class OkamiSkillData{
        private int skill_id;
        private String name;
        /**
         * May be null after parsing when the key is missing; onBindViewHolder checks for that
         * before building a grid.
         */
        private List<OkamiSkill> okami_skill_lists;

        public int getSkill_id() {
            return skill_id;
        }

        public String getName() {
            return name;
        }

        public List<OkamiSkill> getOkami_skill_lists() {
            return okami_skill_lists;
        }

        /**
         * One grid entry; its int id is what a cell click passes to OkamiSkillHpActivity.
         */
        class OkamiSkill{
            private String nickname;
            private String price;
            private String receipts_text;
            private String price_unit;
            private String price_type;
            /**
             * In seconds; the grid adapter multiplies it by 1000 before handing it to the player.
             */
            private int	 audio_duration;
            private String audio;
            private int okami_skill_id;
            private String image;

            public int getAudio_duration() {
                return audio_duration;
            }

            public String getAudio() {
                return audio;
            }

            public int getOkami_skill_id() {
                return okami_skill_id;
            }

            public String getPrice() {
                return price;
            }

            public String getImage() {
                return image;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReceipts_text() {
                return receipts_text;
            }

            public String getPrice_unit() {
                return price_unit;
            }

            public String getPrice_type() {
                return price_type;
            }
        }
    }

    /**
     * Element of the horizontal list; it is parsed from the second endpoint and passed whole to
     * RecommendHItemAdapter.
     */
    class SkillData{

        private int skill_id;
        private String name;
        private String icon;

        public int getSkill_id() {
            return skill_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Loads the data for the banner, the popups and the avatar, and keeps it in mIndexExtendData
     * for later clicks.
     */
    private void getExtend(){
        HttpUtil.getInstance().getRequest(Config.getInstance().API_INDEX_EXTEND,
                null, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                handleErrorMsg(jsonObject.get("error_msg") .getAsString(),  jsonObject.get("error_code") .getAsInt());
                            } else {
                                Gson gson = new Gson();
                                // Unlike the two list requests, the whole response body is mapped,
                                // not a single array inside it.
                                mIndexExtendData= gson.fromJson(response, IndexExtendData.class);
                                //活动服务开启
                                if(mIndexExtendData.getActivity_status()==1){
                                    //设置图片集合
                                    banner.setImages(mIndexExtendData.getActivity());
                                    //banner设置方法全部调用完毕时最后调用
                                    banner.start();
                                    // The banner is only made visible when activity_status is 1;
                                    // otherwise it keeps whatever visibility the layout gives it.
                                    banner.setVisibility(View.VISIBLE);
                                }
                                //通知服务开启
                                if(mIndexExtendData.getPopup_single().getImages()!=null){
                                    // The notice dialog opens only when popup_single has an image;
                                    // if popup_single is missing, the exception is caught below
                                    // and the later steps are skipped.
                                    showPopupDialog();
                                }
                                //奖励服务开启
                                if(!mIndexExtendData.getPopup_lists().isEmpty()){
                                    // Independent of the notice dialog, so both dialogs can open
                                    // from a single response.
                                    showAwardDialog();
                                }
                                // The avatar is loaded last, so an exception in any step above
                                // leaves it unloaded.
                                String img=mIndexExtendData.getBear_avatar();
                                /**
                                 * 更新数据
                                 */
                                Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(img)).into(bear_avatar);
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 通知弹窗
     */
    private void showPopupDialog(){
        // The GifDialog style is used for both popups; the dialog holds only the notice image.
        final Dialog myGifDialog = new Dialog(getActivity(),R.style.GifDialog);
        LayoutInflater inflater=LayoutInflater.from(getContext());
        LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.popup_dialog,null);
        ImageView gif_img=(ImageView)layout.findViewById(R.id.gif_img);

        String images= mIndexExtendData.getPopup_single().getImages();
        // Loading through the fragment ties the request to the fragment's lifecycle rather than to
        // a bare context.
        Glide.with(HomeRecommendFragment.this).load(GlideUtil.getGlideUrlByUrl(images)).into(gif_img);
        gif_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before navigating, and then follows the same rule as
                // banner clicks: type 1 opens the url, any other type opens CouponActivity.
                myGifDialog.cancel();
                if( mIndexExtendData.getPopup_single().getType()==1){
                   String url= mIndexExtendData.getPopup_single().getUrl();
                   UWebViewActivity.actionStart(getContext(), url);
                }else {
                    Intent intent =new Intent(getContext(), CouponActivity.class);
                    startActivity(intent);
                }
            }
        });
        //设置窗口内容视图
        myGifDialog.setContentView(layout);
        //以下为设置窗口的位置和大小
        Window dialogWindow = myGifDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window wraps the image's size and is centred, whatever the image's dimensions are.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        myGifDialog.setCanceledOnTouchOutside(true); //外部点击取消
        myGifDialog.show();
    }

    /**
     * 奖励弹窗
     */
    private void showAwardDialog(){
        // Lists every reward from popup_lists; the caller only opens it when that list is
        // non-empty.
        final Dialog myAwardDialog = new Dialog(getActivity(),R.style.GifDialog);
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        RelativeLayout dialogView=(RelativeLayout)inflater.inflate(R.layout.award_dialog,null);
        TextView textView=(TextView)dialogView.findViewById(R.id.award_number_tv);
        TextView sure_tv=(TextView)dialogView.findViewById(R.id.award_dialog_sure_tv);
        RecyclerView listRv=(RecyclerView)dialogView.findViewById(R.id.award_list_rv);
        // The headline includes the reward count, so two entries give a message that contains 2.
        String number="恭喜你获得"+mIndexExtendData.getPopup_lists().size()+"个奖品";
        textView.setText(number);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        listRv.setLayoutManager(layoutManager);
        AwardItemAdapter adapter=new AwardItemAdapter(mIndexExtendData.getPopup_lists(),getContext());
        listRv.setAdapter(adapter);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAwardDialog.dismiss();
            }
        });
        //设置窗口内容视图
        myAwardDialog.setContentView(dialogView);
        //以下为设置窗口的位置和大小
        Display display=myAwardDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myAwardDialog.getWindow().getAttributes();
        //窗口宽度为屏幕宽度的0.85
        Point outSize = new Point();
        display.getSize(outSize);
        // The width is 85 percent of the display width; a 1080 pixel wide screen gives 918.
        lp.width = (int)(outSize.x * 0.85);
        //窗口高度考虑奖项数量的影响
        if (mIndexExtendData.getPopup_lists().size()>=3){

            // Three or more rewards cap the height at 500 dp so that the list scrolls inside the
            // dialog; DensityUtils converts dp to pixels for this screen.
            lp.height=DensityUtils.dp2px(getContext(),500);

        }
        // Two rewards use 420 dp and one uses 330 dp; an empty list never reaches this method, so
        // one of these branches always sets the height.
        if (mIndexExtendData.getPopup_lists().size()==2){
            lp.height=DensityUtils.dp2px(getContext(),420);

        }
        if (mIndexExtendData.getPopup_lists().size()==1){
            lp.height=DensityUtils.dp2px(getContext(),330);
        }
        // The changed parameters only take effect once they are written back to the window.
        myAwardDialog.getWindow().setAttributes(lp);
        myAwardDialog.setCanceledOnTouchOutside(true); //外部点击取消
        myAwardDialog.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops whichever clip was started last, so audio does not keep playing
        // in the background.
        if(currentPlayMedia!=null){
            currentPlayMedia.onDestroy();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.home_recommend_layout;
    }
}
