/*
 * Loads a paged list of items from the home anchor endpoint, shows it in an XRecyclerView with
 * pull-to-refresh and load-more, and fetches a popup configuration that decides which promo dialog
 * to show. Requests go through setData, whose callback parses the JSON "lists" array and either
 * replaces or appends to likeItems, the list the adapter shares. The isRefresh flag and page
 * counter are the state that links the loading listener to that callback. Video playback calls are
 * passed to the adapter, and getExtend fills mExtendData before either dialog reads it.
 * UsedItemAdapter binds each item's name, price, sign, images and online status.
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

public class Nushentan3Fragment extends BaseNushenTanFragment {

    /**
     * Passed by reference to the adapter, so it is changed in place with clear and addAll and
     * never replaced; notifyDataSetChanged must follow each change for the list to redraw.
     */
    List<NushentanItemData> likeItems=  new ArrayList<>();
    private EmptyTipView empty_tip;
    private XRecyclerView usedRecyclerView;
    /**
     * Read when a response arrives, not when the request was sent, so it reflects whichever of
     * refresh or load-more was triggered last.
     */
    private boolean isRefresh = false;
    /**
     * Pages are 1-based. Refresh resets to 1, and load-more requests the next page and advances
     * the page only once that page has loaded.
     */
    private int page;
    /**
     * Filled only by getExtend; both dialogs read it, so they must be shown after a successful
     * getExtend response.
     */
    private ExtendData mExtendData;
    private boolean mIsHide;
    String videoUrl = "https://cdn.example/video/sample.mp4";


    @Override
    public int setLayout() {
        return R.layout.nushentan_fragment;
    }

    @Override
    public void initView() {
        // Uses getView(), so this must run after the fragment's view exists.
        usedRecyclerView = getView().findViewById(R.id.coupon_workable_recycle_list);
        empty_tip = getView().findViewById(R.id.empty_tip);
        usedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNuShenTanAdapter = new NuShenTanAdapter(getContext(), likeItems,usedRecyclerView);
        usedRecyclerView.setAdapter(mNuShenTanAdapter);
        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request means a successful refresh stores page 1 again.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // page itself is not advanced here. With page 2, this asks for 3; if that fails,
                // page stays 2 and the next load-more asks for 3 again.
                setData(page + 1);
            }
        });
    }

    public void setIsHide(boolean mIsHide)
    {
        this.mIsHide = mIsHide;
    }

    @Override
    public void resumeVideoPlayer() {
        // A fragment hidden through a fragment transaction keeps its views, so playback is not
        // resumed while it is not on screen.
        if(isHidden())
        {
            return;
        }
        if (mNuShenTanAdapter !=null)
        {
            mNuShenTanAdapter.resumePlayer();
        }
    }

    @Override
    public void pauseVideoPlayer() {
        // Unlike resume, pausing has no hidden check and always reaches the adapter when one
        // exists.
        if (mNuShenTanAdapter !=null)
        {
            mNuShenTanAdapter.pausePlayer();
        }
    }

    @Override
    public void initData() {
        // The first load is treated as a refresh, so the list is cleared before the first page is
        // added.
        isRefresh = true;
        page = 1;
        setData(page);
    }


    /**
     * Sends the page number as the "page" query parameter; the callbacks handle the indicator, the
     * list contents and the empty tip.
     */
    private void setData(final int pageNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("page",String.valueOf(pageNumber));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_NEW_ANCHOR, map, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Both callbacks stop the refresh or load-more indicator before anything else, so
                // it never keeps spinning after a failure.
                usedRecyclerView.refreshComplete();
                // A failed request keeps the items already loaded; the empty tip shows only when
                // nothing has been loaded yet.
                if(likeItems.isEmpty())
                {
                    empty_tip.setVisibility(View.VISIBLE);
                }else {
                    empty_tip.setVisibility(View.GONE);

                }

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                usedRecyclerView.refreshComplete();
                // An empty body only shows a toast; the list, page and empty tip stay as they
                // were.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(response);
                    // A server-side error is recognised by the presence of error_msg; error_code
                    // is read alongside it and is expected to be present too.
                    if (object.has("error_msg")) {
                        handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                    } else {

                        JsonArray lists = object.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // The TypeToken supplies the generic List<NushentanItemData> type that a
                        // plain class literal cannot express.
                        List<NushentanItemData> couponUsedItems =  gson.fromJson(lists,
                                new TypeToken<List<NushentanItemData>>() {
                                }.getType());
                        // Refresh replaces the items and load-more appends. With 20 items shown, a
                        // load-more returning 10 gives 30, while a refresh returning 20 gives 20.
                        if (isRefresh)
                        {
                            likeItems.clear();
                        }
                        likeItems.addAll(couponUsedItems);
                        // The page is taken from the request only once its data has been added,
                        // which keeps the page counter in step with what is displayed.
                        page = pageNumber;
                        if(likeItems.isEmpty())
                        {
                            empty_tip.setVisibility(View.VISIBLE);
                        }else {
                            empty_tip.setVisibility(View.GONE);
                        }

                        mNuShenTanAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A missing "lists" key, a non-object body or a malformed item ends here, and
                    // the exception message is shown as a toast.
                    toastShort(e.getMessage());
                }
            }
        });

    }

    /**
     * Sends no parameters and maps the whole response body, not a nested field, onto ExtendData.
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
                    JsonObject object = (JsonObject) parser.parse(response);
                    if (object.has("error_msg")) {
                        handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                    } else {

                        Gson gson = new Gson();
                        mExtendData = gson.fromJson(response, ExtendData.class);

                        // popup_status 1 enables a popup. popup_type 1 picks the first-login
                        // dialog; any other type, such as 2, picks the tip dialog.
                        if (mExtendData.getPopup_status() == 1)
                        {
                            if (mExtendData.getPopup_type() == 1)
                            {
                                //情况1
                                showFirstLoginDialog();

                            }else {
                                //情况2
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
     * Tip dialog whose text comes from popup_text. The confirm button closes it and then opens
     * SubmitSuperGirlDataActivity.
     */
    private void showGoddessTipDialog() {

        // A new dialog is built on each call, so its listeners capture this instance only.
        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nushentan_goddess_tip_dialog, null);

        root.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the activity starts, so it does not stay open
                // behind the new screen.
                mBottomPrizeDialog.cancel();
                startActivity(new Intent(getContext(), SubmitSuperGirlDataActivity.class));

            }
        });
        root.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        ((TextView)root.findViewById(R.id.tip_text)).setText(mExtendData.getPopup_text());

        mBottomPrizeDialog.setContentView(root);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The alpha applies to the whole dialog window, content included.
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        // Tapping outside the dialog also cancels it, as the close icon does.
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();

    }





    /**
     * 首次登陆
     */
    private void showFirstLoginDialog() {

        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nushentan_dialog_first_land, null);
        TextView num_text = root.findViewById(R.id.num_text);
        // Fills the free private-message count into the label, so a value of 5 gives "私信条数 +5条".
        num_text.setText(String.format("私信条数 +%s条",mExtendData.getDay_free_chat_num()));

        LinearLayout normal_vip_layout = root.findViewById(R.id.normal_vip_layout);
        // The normal VIP section is made visible only for vip_level 1; any other level leaves the
        // visibility set in the layout.
        if (mExtendData.getVip_level() == 1){

            normal_vip_layout.setVisibility(View.VISIBLE);
        }

        root.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        // This button only closes the dialog and starts nothing.
        root.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });

        // Both upgrade buttons open the same BeVIPActivity without extras.
        root.findViewById(R.id.kt_normal_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                startActivity(new Intent(getContext(),BeVIPActivity.class));

            }
        });
        root.findViewById(R.id.kt_super_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomPrizeDialog.cancel();
                startActivity(new Intent(getContext(),BeVIPActivity.class));

            }
        });

        mBottomPrizeDialog.setContentView(root);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The width is fixed at 285dp converted to pixels, and the height follows the content.
        lp.width = DensityUtils.dp2px(getContext(),285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();

    }




    /**
     * Adapter over the list it is given, holding the same reference, so changes to that list
     * appear after a notify call.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder> {
        private List<NushentanItemData>mCouponUsedItems ;



        public UsedItemAdapter(List<NushentanItemData> couponUsedItems) {
            mCouponUsedItems = couponUsedItems;
        }

        /**
         * Looks up each row's views once at creation so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
           TextView video_price;
           RoundedImageView rim_user_portrait;
           TextView state;
           View  in_line;
           TextView video_title;
           TextView godness_name;
           ImageView my_img_a;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                video_price = itemView.findViewById(R.id.video_price);
                state = itemView.findViewById(R.id.state);
                video_title = itemView.findViewById(R.id.video_title);
                godness_name = itemView.findViewById(R.id.godness_name);
                my_img_a = itemView.findViewById(R.id.my_img_a);
                in_line = itemView.findViewById(R.id.in_line);
                rim_user_portrait = itemView.findViewById(R.id.rim_user_portrait);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goddess_item_for_man, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder and reads the position only when tapped, so
            // it follows rebinding. Adapter position p maps to list index p-1, so position 1 opens
            // the first item's homepage.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NushentanItemData item =   mCouponUsedItems.get(holder.getAdapterPosition()-1);
                    UserHomepageActivity.actionStart(getContext(), item.getUser_id());

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NushentanItemData item = mCouponUsedItems.get(position);
            holder.godness_name.setText(item.getNickname());
            // Concatenating with "" turns the price into a String before it is set as text.
            holder.video_price.setText(""+item.getPrice());
            holder.video_title.setText(item.getPer_sign());
            String rim_iurl =   item.getAvatar();
            Glide.with(Nushentan3Fragment.this).load(GlideUtil.getGlideUrlByUrl(rim_iurl)).into(holder.rim_user_portrait);

            String imageUrl = item.getCall_images();
            // If the call image fails to load, a default placeholder drawable is shown instead.
            Glide.with(Nushentan3Fragment.this).load(GlideUtil.getGlideUrlByUrl(imageUrl)).apply(new RequestOptions().error(R.drawable.default_img_loading_bg)).into(holder.my_img_a);

            int online_status =  item.getOnline_status();
            // Status 1 is shown as online and 3 as busy; every other value, including 2, is shown
            // as offline.
            switch (online_status)
            {
                case 1:
                    holder.in_line.setBackgroundResource(R.drawable.corner_4_inline);
                    holder.state.setText("在线");
                    break;
                case 3:
                    holder.in_line.setBackgroundResource(R.drawable.corner_4_busy);
                    holder.state.setText("繁忙");
                    break;
                default:
                    holder.in_line.setBackgroundResource(R.drawable.corner_4_outline);
                    holder.state.setText("离线");
                    break;
            }

//              1在线 2离线 3繁忙

        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }
    }
    /**
     * Holds the popup settings. The fields are private and have no setters, so they are filled
     * reflectively by Gson from JSON keys with the same names.
     */
    class ExtendData
    {

        private int vip_level;
        private int day_free_chat_num;
        private int popup_status;
        private int popup_type;
        private String popup_text;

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
     * Has only private fields and getters with no setters, so its values can only be set
     * reflectively, for example by Gson.
     */
    class FocusData {

        private int type;
        private String images;
        private String url;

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

}
