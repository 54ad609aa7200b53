/*
 * Fetches a paged user list from the server and shows it in a pull-to-refresh list, plus dialogs
 * driven by a second server call. initView wires the list and its refresh and load-more callbacks,
 * and initData loads page 1. Both routes go through setData, which shares page, isRefresh and
 * likeItems with those callbacks: a refresh replaces likeItems, a load-more appends to it, and the
 * adapter redraws from that same list. getExtend parses a settings response into mExtendData and
 * picks one of two dialogs, and both dialog builders read mExtendData, so they need that response
 * first. UsedItemAdapter binds NushentanItemData rows into its own item layout and colors each row
 * by online status.
 */
package com.renbevo.mylive.home.avchat;

import android.app.Dialog;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.applyingoddess.SubmitSuperGirlDataActivity;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Nushentan1Fragment  extends BaseNushenTanFragment {

    private XRecyclerView usedRecyclerView;
    private EmptyTipView empty_tip;
    /**
     * The single list handed to the adapter in initView; setData changes it in place and never
     * reassigns it, so the adapter always draws the current rows.
     */
    List<NushentanItemData> likeItems = new ArrayList<>();
    /**
     * Page number last requested: reset to 1 by initData and refresh, raised by load-more, and
     * lowered again when a later page fails.
     */
    private int page;
    /**
     * Set just before each setData call and read when the response arrives; true makes the
     * response replace the rows instead of appending.
     */
    private boolean isRefresh = false;
    /**
     * Stays null until getExtend gets a good response, and both dialog builders read it without a
     * null check.
     */
    private ExtendData mExtendData;

    @Override
    public int setLayout() {
        return R.layout.nushentan_fragment;
    }

    @Override
    public void initView() {

        // Both lookups go through getView(), so initView has to run once the fragment's view
        // exists.
        usedRecyclerView = getView().findViewById(R.id.coupon_workable_recycle_list);
        empty_tip = getView().findViewById(R.id.empty_tip);
        usedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //获取适配器实例，然后设置到RecyclerView中
        mNuShenTanAdapter = new NuShenTanAdapter(getContext(), likeItems, usedRecyclerView);
        usedRecyclerView.setAdapter(mNuShenTanAdapter);
        // onRefresh resets to page 1 and marks a refresh so the rows get replaced; onLoadMore asks
        // for the next page and marks an append.
        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //重新设置下拉刷新的相关逻辑
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {

                // On error page steps back, so the next load more asks for the same page again.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }


    /**
     * Gson fills this from the whole settings response by field name, so the fields must match the
     * JSON keys; keys absent from the response leave 0 or null.
     */
    class ExtendData {

        /**
         * A value of 1 means a dialog is shown; any other value shows none.
         */
        private int popup_status;
        /**
         * A value of 1 selects the first-login dialog; any other value selects the tip dialog.
         */
        private int popup_type;
        private String popup_text;
        /**
         * Only a value of 1 reveals the normal VIP section of the first-login dialog.
         */
        private int vip_level;
        /**
         * Formatted into the first-login dialog, e.g. 5 gives "私信条数 +5条".
         */
        private int day_free_chat_num;

        public int getPopup_status() {
            return popup_status;
        }

        public int getPopup_type() {
            return popup_type;
        }

        public int getDay_free_chat_num() {
            return day_free_chat_num;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getPopup_text() {
            return popup_text;
        }
    }

    /**
     * The first load works like a pull refresh, so any rows already held are cleared when the
     * response arrives.
     */
    @Override
    public void initData() {
        isRefresh = true;
        page = 1;
        setData(page);
    }

    class FocusData {

        private String url;
        private String images;
        private int type;

        public String getUrl() {
            return url;
        }

        public String getImages() {
            return images;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Sends pageNum as the "page" parameter; the result arrives later in the callback, which reads
     * isRefresh as it is then.
     */
    private void setData(int pageNum) {

        Map<String,String> map = new HashMap<>();
        map.put("page",String.valueOf(pageNum));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_FOLLOW_LISTS, map, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Example: load-more raised page to 3 and page 3 fails, so page drops to 2 and the
                // next load-more asks for 3 again. A failed page 1 never steps back, and a page
                // already moved by another call is left alone.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
                // Called on both error and success so the refresh or load-more indicator stops
                // either way.
                usedRecyclerView.refreshComplete();
                // The empty tip reflects the rows still held, so a failed load-more keeps earlier
                // rows visible and hides the tip.
                if(likeItems.isEmpty()){
                    empty_tip.setVisibility(View.VISIBLE);
                }else{
                    empty_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                usedRecyclerView.refreshComplete();
                // An empty body only toasts; the rows and the empty tip stay as they were, and the
                // indicator has already stopped.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(response);
                    // A server failure is marked by an error_msg key; if error_code is then
                    // missing, the read throws and the catch below shows the exception message
                    // instead.
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        // A missing or non-array user_lists throws here and ends in the catch,
                        // leaving the rows untouched.
                        JsonArray user_lists = jsonObject.get("user_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<NushentanItemData> temp = gson.fromJson(user_lists, new TypeToken<List<NushentanItemData>>(){}.getType());
                        // Example: with 10 rows held, a load-more returning 8 gives 18 rows, while
                        // a refresh returning 8 gives 8.
                        if(isRefresh){
                            likeItems.clear();
                        }
                        likeItems.addAll(temp);
                        if(likeItems.isEmpty()){
                            empty_tip.setVisibility(View.VISIBLE);
                        }else{
                            empty_tip.setVisibility(View.GONE);
                        }
                        mNuShenTanAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any parse or cast failure, such as a body that is not a JSON object, is
                    // shown as a toast with the exception message.
                    toastShort(e.getMessage());
                }
            }
        });

    }

    /**
     * Sends no parameters; a network error does nothing beyond the base callback, so no dialog
     * appears.
     */
    private void getExtend() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_EXTEND, null, getContext(), new MyStringCallBack() {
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
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(response);
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        Gson gson = new Gson();
                        // The whole response is mapped, not a nested object, so the popup fields
                        // sit at the top level of the JSON.
                        mExtendData = gson.fromJson(response, ExtendData.class);
                        // Only popup_status 1 shows anything, and mExtendData is assigned before
                        // either dialog reads it.
                        if(mExtendData.getPopup_status() == 1) {
                            if(mExtendData.getPopup_type() == 1) {
                                showFirstLoginDialog();
                            }else {
                                showGoddessTipDialog();
                            }
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * The submit button closes the dialog and opens SubmitSuperGirlDataActivity. The close button or a
     * touch outside only dismisses it.
     */
    private void showGoddessTipDialog() {
        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        RelativeLayout view1 = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nushentan_goddess_tip_dialog, null);
        view1.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                startActivity(new Intent(getContext(), SubmitSuperGirlDataActivity.class));
            }
        });
        view1.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        ((TextView)view1.findViewById(R.id.tip_text)).setText(mExtendData.getPopup_text());
        // The content view is set before the window is styled, and the window attributes are
        // changed after that.
        mBottomPrizeDialog.setContentView(view1);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        // A transparent window background leaves only the inflated layout's own shape visible.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Both sizes wrap content, so the layout alone decides the dialog size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Window alpha 0.9 makes the whole dialog slightly see-through, content included.
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

    /**
     * Needs mExtendData already set, since both the message count and the VIP section come from
     * it.
     */
    private void showFirstLoginDialog() {
        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        RelativeLayout view1 = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nushentan_dialog_first_land, null);
        ((TextView)view1.findViewById(R.id.num_text)).setText(String.format("私信条数 +%s条",mExtendData.getDay_free_chat_num()));
        LinearLayout normal_vip_layout = view1.findViewById(R.id.normal_vip_layout);
        // With any other vip_level the section keeps the visibility the layout gives it.
        if(mExtendData.getVip_level() == 1){ //普通vip
            normal_vip_layout.setVisibility(View.VISIBLE);
        }
        view1.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        // This button and the close icon both only dismiss the dialog.
        view1.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        // The normal and super VIP buttons both close the dialog and open the same BeVIPActivity.
        view1.findViewById(R.id.kt_normal_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                startActivity(new Intent(getContext(), BeVIPActivity.class));
            }
        });
        view1.findViewById(R.id.kt_super_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                startActivity(new Intent(getContext(), BeVIPActivity.class));
            }
        });
        mBottomPrizeDialog.setContentView(view1);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // A fixed 285 dp width, converted to pixels, keeps the same physical size across screen
        // densities.
        lp.width = DensityUtils.dp2px(getContext(), 285); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

    /**
     * Holds the list passed in and reads it directly for both count and binding.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder>{
        private List<NushentanItemData> mCouponUsedItems;
        public UsedItemAdapter(List<NushentanItemData> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view  = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goddess_item_for_man,parent,false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is set once per created holder and looks up the position at click time,
            // so a recycled view opens the user it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts one from the holder's adapter position, so adapter position 1
                    // reads list item 0.
                    NushentanItemData itemData = mCouponUsedItems.get(holder.getAdapterPosition()-1);
                    UserHomepageActivity.actionStart(getActivity(),itemData.getUser_id());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NushentanItemData coupon_item = mCouponUsedItems.get(position);
            holder.godness_name.setText(coupon_item.getNickname());
            // Concatenating with "" turns the price into text; if the price is an int, passing it
            // to setText directly would treat it as a string resource id.
            holder.video_price.setText(coupon_item.getPrice()+"");
            holder.video_title.setText(coupon_item.getPer_sign());
            String stringUrl = coupon_item.getAvatar();
            Glide.with(Nushentan1Fragment.this).load(GlideUtil.getGlideUrlByUrl(stringUrl)).into(holder.rim_user_portrait);

            String call_images = coupon_item.getCall_images();
            // Only the call image falls back to a default drawable on a load error; the avatar
            // gets no fallback.
            Glide.with(Nushentan1Fragment.this).load(GlideUtil.getGlideUrlByUrl(call_images)).apply(new RequestOptions().error(R.drawable.default_img_loading_bg)).into(holder.my_img_a);

            int onLinestatus = coupon_item.getOnline_status();   //1 在线  3 忙碌  其他 离线

            // Every branch sets both the background and the text, so a recycled row never keeps
            // the previous row's status.
            switch (onLinestatus) {
                case 1:
                    holder.in_line.setBackgroundResource(R.drawable.corner_4_inline);
                    holder.state.setText("在线");
                    break;
                case 3:
                    holder.in_line.setBackgroundResource(R.drawable.corner_4_busy);
                    holder.state.setText("繁忙");


                    break;
                default: {
                    holder.in_line.setBackgroundResource(R.drawable.corner_4_outline);
                    holder.state.setText("离线");
                }

            }

        }


        @Override
        public int getItemCount() {
            // The count is exactly the list size, with no extra rows.
            return mCouponUsedItems.size();
        }

        /**
         * Views are looked up once per holder, so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView video_price;
            TextView state;
            TextView video_title;
            TextView godness_name;
            View in_line;
            ImageView my_img_a;
            RoundedImageView rim_user_portrait;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                video_price =  itemView.findViewById(R.id.video_price);
                state =  itemView.findViewById(R.id.state);
                video_title = itemView.findViewById(R.id.video_title);
                godness_name = itemView.findViewById(R.id.godness_name);
                my_img_a =  itemView.findViewById(R.id.my_img_a);
                in_line =  itemView.findViewById(R.id.in_line);
                rim_user_portrait =  itemView.findViewById(R.id.rim_user_portrait);
            }
        }
    }
}
