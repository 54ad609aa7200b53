/*
 * Shows a pull-to-refresh list of users under an auto-playing image banner, and lets the viewer
 * send a greeting to a listed user. initData and a pull-to-refresh both reset to page 1, then
 * fetch the list through setData and the banner through getFocusData. Tapping a row's chat button
 * when its status is 2 fetches a random greeting, shows it in an editable dialog, and submit posts
 * it and marks that row's status 1. The fragment, the adapter and the index math all share
 * likeItems, and positions seen from the RecyclerView side are one higher than list indexes
 * because of the XRecyclerView refresh header.
 */
package com.renbevo.mylive.home.avchat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds the list state: page is the last page requested, isRefresh decides whether the next
 * successful list response replaces likeItems or appends to it, and mFocusDataList backs the
 * banner by position.
 */
public class FastchatFragment extends BaseFragment implements OnBannerListener{
    private Banner ad_img;
    /**
     * The adapter keeps this same list object, so it is cleared and refilled in place, never
     * reassigned, and the adapter sees each change after a notify call.
     */
    List<FastchatItemData> likeItems = new ArrayList<>();
    private XRecyclerView usedRecyclerView;
    private UsedItemAdapter adapter;
    /**
     * Page last requested; setData's onError steps it back when a later page fails, so the same
     * page can be asked for again.
     */
    private int page;
    private EmptyTipView empty_tip;
    /**
     * Reassigned as a whole by getFocusData; the banner's image loader and OnBannerClick both
     * index into whatever list is current.
     */
    List<FocusData> mFocusDataList = new ArrayList<>();





    @Override
    public int setLayout() {
        return R.layout.fastchat_fragment;
    }

    /**
     * Set before each setData call and read only when the response arrives, not when the request
     * is sent.
     */
    private boolean isRefresh = false;
    /**
     * Taken from the user_roles field of each successful list response.
     */
    private int user_roles;
    @Override
    public void initView() {
        ad_img = (Banner) getView().findViewById(R.id.ad_img);
        ad_img.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Banner items are FocusData objects, so the loader casts path to FocusData and loads its
        // images URL as a bitmap.
        ad_img.setImageLoader(new ImageLoader() {//Banner图片加载
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                String imagePath = ((FocusData)path).getImages();
                Glide.with(context)
                        .asBitmap()
                        .load(GlideUtil.getGlideUrlByUrl(imagePath))
                        .into(new BitmapImageViewTarget(imageView){
                            @Override
                            protected void setResource(Bitmap resource) {
                                // A null bitmap returns early and leaves the view unchanged.
                                if (resource == null){
                                    return;
                                }
                                super.setResource(resource);
                                // Replaces the plain bitmap just set by super with a drawable of
                                // corner radius 16 px.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(16);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        });
        ad_img.setBannerAnimation(Transformer.Default);
        ad_img.setDelayTime(3000);
        ad_img.isAutoPlay(true);
        // The fragment itself receives taps through OnBannerClick.
        ad_img.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(this);

        empty_tip = getView().findViewById(R.id.empty_tip);
        usedRecyclerView = getView().findViewById(R.id.coupon_workable_recycle_list);
        usedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more is switched off here; if it is turned on, onLoadMore below appends the next
        // page.
        usedRecyclerView.setLoadingMoreEnabled(false);

        adapter = new UsedItemAdapter(likeItems);
        usedRecyclerView.setAdapter(adapter);

        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets isRefresh so the response replaces
                // likeItems; the banner is fetched again as well.
                page = 1;
                isRefresh = true;
                setData(page);
                getFocusData();
            }
            @Override
            public void onLoadMore() {
                // Appends the next page (page 1, then 2, 3 and so on) with isRefresh false so
                // results are added to likeItems; a failed page is stepped back in onError.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        // Same first load as a pull-to-refresh, without the gesture.
        isRefresh = true;
        page = 1;
        setData(page);
        getFocusData();
    }

    @Override
    public void OnBannerClick(int position) {
        // Type 0 does nothing and type 1 opens url in the in-app web view; any other type falls
        // through with no action.
        switch (mFocusDataList.get(position).getType()){
            case 0:
                break;
            case 1://打开链接地址
                String url = mFocusDataList.get(position).getUrl();
                UWebViewActivity.actionStart(getContext(),url);
                break;
        }
    }


    /**
     * Gson fills these fields by name from each element of focus_lists; images is the banner
     * picture and url is opened when type is 1.
     */
    class FocusData{
        private String images;
        private String url;
        private int type;

        public String getImages() {
            return images;
        }
        public String getUrl() {
            return url;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * Requests banner entries with the type parameter 3. Server errors go to handleErrorMsg and
     * parse failures toast the exception message.
     */
    private void getFocusData(){
        Map<String, String> map = new HashMap<>();
        map.put("type",String.valueOf(3));
        HttpUtil.getInstance().getRequest(
                Config.getInstance().API_HOME_FOCUS_LISTS,
                map, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if(TextUtils.isEmpty(response)){
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try{
                            JsonParser parser = new JsonParser();
                            JsonObject json = (JsonObject) parser.parse(response);
                            // A response carrying error_msg counts as a failure; error_code is
                            // read with it and both are passed to handleErrorMsg.
                            if(json.has("error_msg")){
                                handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                            }else{
                                JsonArray focus_lists = json.get("focus_lists").getAsJsonArray();
                                Gson gson = new Gson();
                                // The list is replaced, not merged, on each non-empty response; the banner
                                // and click handler both read it by position.
                                List<FocusData> focusList =gson.fromJson(focus_lists,  new TypeToken<List<FocusData>>() {}.getType());
                                // An empty list leaves the banner and mFocusDataList as they were.
                                if(focusList.size()>0) {
                                    mFocusDataList = focusList;
                                    ad_img.setImages(mFocusDataList);
                                    ad_img.start();
                                    ad_img.setVisibility(View.VISIBLE);
                                }
                            }
                        }catch (Exception e){
                            toastShort(e.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Fetches a random greeting text and, on success, opens the greeting dialog prefilled with it
     * for the row at index, which is already a likeItems index (adapter position minus one).
     */
    private void get_say_hello_rand_content(final int index){
        HttpUtil.getInstance().getRequest(
                Config.getInstance().API_HOME_SAY_HELLO_RAND_CONTENT,
                null, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if(TextUtils.isEmpty(response)){
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try{
                            JsonParser parser = new JsonParser();
                            JsonObject json = (JsonObject) parser.parse(response);
                            if(json.has("error_msg")){
                                handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                            }else{
                                fastchat_chat_dialog(index,json.get("rand_content").getAsString());
                            }
                        }catch (Exception e){
                            toastShort(e.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Requests one page of the list. On success it stores user_roles, parses boss_lists into
     * FastchatItemData, clears likeItems first when isRefresh is set, appends, toggles the empty
     * tip and redraws every row.
     */
    private void setData(int pageNum){
        Map<String, String> map = new HashMap<>();
        map.put("page",String.valueOf(pageNum));
        HttpUtil.getInstance().getRequest(
                Config.getInstance().API_AVCHAT_FAST_CHAT,
                map, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Steps back only for pages after the first, and only if page still points
                        // at the failed page; e.g. page 3 fails while page is 3, so page becomes 2
                        // and the next load-more asks for 3 again.
                        if (pageNum > 1 && page == pageNum) {
                            page = pageNum - 1;
                        }
                        // The pull-to-refresh indicator is stopped on the failure path too.
                        usedRecyclerView.refreshComplete();
                        // The empty tip shows only when likeItems is empty, so a failed request
                        // keeps any rows already loaded on screen.
                        if(likeItems.isEmpty()){
                            empty_tip.setVisibility(View.VISIBLE);
                        }else{
                            empty_tip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Stopped before the empty-body check, so the indicator ends even when the
                        // response is empty.
                        usedRecyclerView.refreshComplete();
                        if(TextUtils.isEmpty(response)){
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try{
                            JsonParser parser = new JsonParser();
                            JsonObject json = (JsonObject) parser.parse(response);
                            if(json.has("error_msg")){
                                handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                            }else{
                                user_roles = json.get("user_roles").getAsInt();
                                JsonArray users = json.get("boss_lists").getAsJsonArray();
                                Gson gson = new Gson();
                                List<FastchatItemData> items =gson.fromJson(users,  new TypeToken<List<FastchatItemData>>() {}.getType());
                                // With isRefresh false the new page is appended after the rows
                                // already shown.
                                if(isRefresh){
                                    likeItems.clear();
                                }
                                likeItems.addAll(items);
                                if(likeItems.isEmpty()){
                                    empty_tip.setVisibility(View.VISIBLE);
                                }else{
                                    empty_tip.setVisibility(View.GONE);
                                }
                                // A full redraw is used because the clear may have removed any
                                // number of rows.
                                adapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            toastShort(e.getMessage());
                        }
                    }
                }
        );
    }


    /**
     * Builds a dialog holding the greeting text, which the user can edit. The window is 300 dp
     * wide, wraps its content height, has alpha 0.9 and a transparent background, and a touch
     * outside closes it.
     */
    private void fastchat_chat_dialog(final int index, String say_hello_rand_content) {
        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.fastchat_chat_dialog, null);
        final EditText editText = rootView.findViewById(R.id.message_input);
        editText.setText(say_hello_rand_content);
        rootView.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is refused with a toast and the dialog stays open.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    toastShort("请输入内容");
                    return;
                }
                // The dialog is closed before the request is sent, so a failed send leaves no
                // dialog open.
                mBottomPrizeDialog.cancel();

                submit(index,editText.getText().toString());
            }
        });
        rootView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomPrizeDialog.cancel();
            }
        });

        mBottomPrizeDialog.setContentView(rootView);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width= DensityUtils.dp2px(getContext(),300); // 宽度
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

    /**
     * Posts content as a greeting to the user at likeItems[index]. If the reply has
     * goddess_status, a tip dialog is shown and the row is left unchanged; otherwise the success
     * message is toasted, the row's status becomes 1 and only that row is redrawn. likeItems is
     * indexed again when the reply arrives, so index must still point at the same user by then.
     */
    private void submit(final int index,String content){
        FastchatItemData fastchatItemData = likeItems.get(index);
        Map<String, String> map = new HashMap<>();
        map.put("to_user_id",String.valueOf(fastchatItemData.getUser_id()));
        map.put("content",content);
        HttpUtil.getInstance().postRequest(
                Config.getInstance().API_HOME_SAY_HELLO,
                map, getContext(), new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if(TextUtils.isEmpty(response)){
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try{
                            JsonParser parser = new JsonParser();
                            JsonObject json = (JsonObject) parser.parse(response);
                            if(json.has("error_msg")){
                                handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                            }else{
                                if(json.has("goddess_status")){
                                    MyDialogUtils.tobe_goddess_tip_dialog(getContext(),"");
                                    return;
                                }
                                toastShort(json.get("success_msg").getAsString());
                                likeItems.get(index).setSay_hello_status(1);
                                adapter.notifyItemChanged(index+1);//XRecyclerView有刷新头,位置需加1
                            }
                        }catch (Exception e){
                            // Parse failures here are only logged, while the other requests toast
                            // them.
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Binds FastchatItemData rows; it holds the same list object as likeItems, so changes the
     * fragment makes appear after a notify call.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder> {
        private List<FastchatItemData> mCouponUsedItems;
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView f_like_id;
            TextView time;
            ImageView f_like_img;
            TextView chat_bt;
            ImageView label;
            TextView age;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                f_like_id =  itemView.findViewById(R.id.f_like_id);
                time =  itemView.findViewById(R.id.time);
                age =  itemView.findViewById(R.id.age);
                f_like_img = itemView.findViewById(R.id.f_like_img);
                label = itemView.findViewById(R.id.label);
                chat_bt =  itemView.findViewById(R.id.chat_bt);
            }
        }

        public UsedItemAdapter(List<FastchatItemData> couponUsedItems) {
            mCouponUsedItems = couponUsedItems;
        }
        @NonNull
        @Override
        public UsedItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_quick_chat_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // Tapping a row opens that user's homepage.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //减1是因为XRecyclerView的刷新头
                    FastchatItemData item = mCouponUsedItems.get(holder.getAdapterPosition()-1);
                    UserHomepageActivity.actionStart(getContext(), item.getUser_id());
                }
            });
            holder.chat_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A greeting is offered only when status is 2; status 1, set after a
                    // successful send, and any other value do nothing. The adapter position is
                    // read at tap time, so the index follows rows that have moved.
                    if(mCouponUsedItems.get(holder.getAdapterPosition()-1).getSay_hello_status() == 2){
                        get_say_hello_rand_content(holder.getAdapterPosition()-1);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final UsedItemAdapter.ViewHolder holder, final int position) {
            // Unlike the click handlers, this position is used directly as a list index, with no
            // header offset.
            FastchatItemData item = mCouponUsedItems.get(position);
            holder.f_like_id.setText(item.getNickname());
            holder.time.setText(item.getPer_sign());
            //请求网络图片
            String url = item.getAvatar();
            Glide.with(FastchatFragment.this)
                    .load(GlideUtil.getGlideUrlByUrl(url))
                    .into(holder.f_like_img);
            // The selected state marks a row whose status is 1, which submit sets after a
            // successful greeting.
            if(item.getSay_hello_status() == 1){
                holder.chat_bt.setSelected(true);
            }else{
                holder.chat_bt.setSelected(false);
            }
            holder.age.setText(String.valueOf(item.getAge()));
            // Label 0 hides the badge and 1 or 2 show one of two icons; any other value leaves the
            // visibility and icon from the row this reused holder showed before.
            switch (item.getLabel()){
                case 0:
                    holder.label.setVisibility(View.GONE);
                    break;
                case 1://最新
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.icon_quick_chat_new);
                    break;
                case 2://最热
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setImageResource(R.drawable.icon_quick_chat_hot);
                    break;
            }
        }
        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }
    }
}
