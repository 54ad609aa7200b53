/*
 * Shows one user's posts in a vertical list, loaded from the homepage-dynamic API for the uid
 * passed to getFragment. initEventAndData reads that uid, attaches UserDynamicListAdapter to the
 * shared mUserDynamicList and requests page 1. The response is parsed with Gson and appended to
 * that same list, so the adapter sees it after notifyDataSetChanged. Each row shows a video cover,
 * a single image or a three-column grid backed by NineImageAdapter, and tapping the media opens
 * the video or image viewer route. When the viewed uid is the logged-in user, each row offers
 * delete, which goes through showConfirmDialog and then dynamicDelete.
 */
package com.renbevo.mylive.ucenter.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.UserDynamicData;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.base.mvp.ActivityManage;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseFragment;
import com.yr.network.HttpReqManager;
import com.yr.router.Router;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UserDynamicListFragment extends YRBaseFragment implements View.OnClickListener {

    /**
     * Argument key that getFragment writes the uid under and initEventAndData reads it back from.
     */
    private static final String KEY_UID = "uid";

    private EmptyTipView empty_tip;
    private String mUid;
    private RecyclerView mXRecyclerView;
    /**
     * The adapter holds this same list instance, so addAll and remove here, followed by
     * notifyDataSetChanged, are what change the visible rows.
     */
    List<UserDynamicData> mUserDynamicList = new ArrayList<>();
    private UserDynamicListAdapter adapter;
    RoundedCornersTransformation transformation;
    MultiTransformation<Bitmap> multiTransformation;
    /**
     * Set to 1 before the only load; getData takes its own page parameter, which shadows this
     * field inside the callbacks.
     */
    private int page;
    /**
     * Replaced on every bind of a multi-image row, so it refers only to the grid adapter created
     * most recently.
     */
    private NineImageAdapter nineadapter;

    /**
     * Puts the uid in the fragment arguments rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static UserDynamicListFragment getFragment(String uid){

        UserDynamicListFragment fragment =new UserDynamicListFragment();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_UID,uid);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_dynamic_list_fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Expects the fragment to have been built by getFragment; with no arguments, getArguments
        // returns null and this line throws.
        mUid=getArguments().getString(KEY_UID);
        int dp2px= DensityUtils.dp2px(getActivity(),5f);

        transformation= new RoundedCornersTransformation(dp2px, 0);
        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);
        empty_tip=(EmptyTipView) this.getView().findViewById(R.id.empty_tip);
        // The tip reads "no posts published yet" and stays hidden until a first-page load comes
        // back empty or fails.
        empty_tip.setTopModel();
        empty_tip.setTip("暂无发布动态");

        mXRecyclerView= this.getView().findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the field list itself, not a copy, so later appends and removals
        // reach it directly.
        adapter=new UserDynamicListAdapter(mUserDynamicList);
        mXRecyclerView.setAdapter(adapter);

        page=1;
        getData(page);
    }

    /**
     * Always toasts the server message. Only code 401 also ends the session: it logs out,
     * broadcasts LoginOutEvent, blanks the user id and token used by HttpReqManager, closes every
     * activity and opens the login-type selection route.
     */
    public void handleErrorMsg(String error_msg, int error_code) {
        toastMessage(error_msg);
        if (error_code == 401) {
            UserManager.getInstance(mActivity).logout();
            EventBus.getDefault().post(new LoginOutEvent());
            HttpReqManager.getInstance().setUserId("");
            HttpReqManager.getInstance().setToken("");
            ActivityManage.finishAll();
            Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/login_module/select_login_type").navigation(mActivity);
        }
    }

    /**
     * Sends page and user_id as query parameters. In the callbacks, the check page<2 limits
     * empty-tip handling to the first page, so a failure on a later page leaves the rows already
     * shown in place.
     */
    private void getData(int page) {
        Map<String,String> map=new HashMap<>();
        map.put("page",String.valueOf(page));
        map.put("user_id",mUid);

        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_DYNAMIC,map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e,int id) {
                super.onError(call, e,id);
                // A transport failure on the first page shows the empty tip in place of the list.
                if(page<2){
                    empty_tip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response,int id) {
                super.onResponse(response,id);
                // An empty body gets a toast asking the user to retry later ("request error,
                // please try later"), and the empty tip is left as it is.
                if(TextUtils.isEmpty(response)){
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) parser.parse(response);
                    // The server reports failure through an error_msg key, and error_code is then
                    // read next to it. A body without error_msg is treated as success.
                    if (jsonObject.has("error_msg")) {
                        String error_msg=jsonObject.get("error_msg").getAsString();
                        int error_code=jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg,error_code);
                    }else{
                        // A missing or non-array lists value throws here and ends up in the catch
                        // below.
                        JsonArray lists = jsonObject.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<UserDynamicData> data = gson.fromJson(lists, new TypeToken<List<UserDynamicData>>() {}.getType());
                        // Items are appended, not replaced. For example, a first page with 3 items
                        // makes the list hold 3 rows and hides the tip, while a first page with 0
                        // items leaves the list empty and shows the tip.
                        mUserDynamicList.addAll(data);
                        if(mUserDynamicList.isEmpty() && page<2){
                            empty_tip.setVisibility(View.VISIBLE);
                        }else{
                            empty_tip.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    if(page<2){
                        empty_tip.setVisibility(View.VISIBLE);
                    }
                    toastMessage(e.getMessage());
                }
            }
        });
    }
    /**
     * Opens the image viewer route, passing the whole URL list as a Serializable extra and the
     * index of the image to show first.
     */
    public static void toDynamicImageShow(Context context,ArrayList<String> old_url_list,int position){
        Router.getInstance()
                .buildWithUrl("miyueapp://m.renbevo.com/discover/dynamic_image_show")
                .withInt("index",position)
                .withSerializable("image_list",old_url_list)
                .navigation(context);
    }


    /**
     * Binds each post to a row of like_trend_item, choosing the media layout from detail_type.
     */
    class UserDynamicListAdapter extends RecyclerView.Adapter<UserDynamicListFragment.UserDynamicListAdapter.ViewHolder>{

        private List<UserDynamicData> orderItemList;

        public UserDynamicListAdapter(List<UserDynamicData> orderItemList) {
            this.orderItemList = orderItemList;
        }

        @NonNull
        @Override
        public UserDynamicListFragment.UserDynamicListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.like_trend_item,parent,false);
             UserDynamicListFragment.UserDynamicListAdapter.ViewHolder holder=new UserDynamicListFragment.UserDynamicListAdapter.ViewHolder(view);
            // The listener is set once per holder and looks up the item at click time through
            // getAdapterPosition, so a recycled holder opens the post it currently shows.
            holder.one_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDynamicData data = orderItemList.get(holder.getAdapterPosition());
                    // Type 1 opens the video player with the post's video URL, and type 2 opens
                    // the image viewer at the first image. Any other type ignores the tap.
                    if (data.getDetail_type() == 1) {
                        //跳转视频详情
                        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/discover/dynamic_voide_show").withString("videourl",data.getVideo()).navigation(getContext());

                    } else if(data.getDetail_type() == 2){
                        //图片
                        toDynamicImageShow(getContext(),data.getImages_all(),0);
                    }

                }
            });
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull UserDynamicListFragment.UserDynamicListAdapter.ViewHolder holder, int i, @NonNull List<Object> payloads) {
            if(payloads.isEmpty()){
                super.onBindViewHolder(holder, i, payloads);
            }

        }
        @Override
        public void onBindViewHolder(UserDynamicListFragment.UserDynamicListAdapter.ViewHolder holder, int position) {
            UserDynamicData data=   orderItemList.get(position);
            try {
                String avatar =data.getAvatar();
                    // Every row shares the same mUid, so this ownership check gives the same
                    // answer for all rows of the list.
                    if((UserManager.getInstance(getActivity()).getUserId()).equals(mUid)){
                        holder.tx_delete_dynamic.setVisibility(View.VISIBLE);
                    }
                // The listener captures the bind position. Deletion triggers notifyDataSetChanged,
                // which rebinds every row, so each captured position is refreshed after a removal.
                holder.tx_delete_dynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(getActivity(),position);
                    }
                });
                Glide.with(UserDynamicListFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into( holder.g_like_img);
                String image=data.getImages();//动态图片
                // The play overlay is reset on every bind so that a recycled holder that last
                // showed a video does not keep the overlay. Only type 1 turns it back on.
                holder.start.setVisibility(View.GONE);
                if(data.getDetail_type()==1){
                    holder.one_image.setVisibility(View.VISIBLE);
                    holder.layout_nine_grid.setVisibility(View.GONE);
                    holder.start.setVisibility(View.VISIBLE);
                    // Glide is given the video URL itself, so a frame of the video becomes the
                    // cover image.
                    Glide.with(UserDynamicListFragment.this.getActivity()).load(data.getVideo()).into(holder.one_image);
                }else if(data.getDetail_type()==2){
                    // Exactly one image goes to the large single view using getImages. Any other
                    // count goes to the grid; for example, 4 images fill a 3-column grid in two
                    // rows.
                    if(data.getImages_all().size() == 1){
                        holder.layout_nine_grid.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(image)) {
                            holder.one_image.setVisibility(View.VISIBLE);
                            Glide.with(UserDynamicListFragment.this.getActivity()).load(GlideUtil.getGlideUrlByUrl(image)).into(holder.one_image);
                        }else{
                            holder.one_image.setVisibility(View.GONE);
                        }
                    }else{
                        // A new layout manager and a new NineImageAdapter are created on every
                        // bind, so a recycled row never keeps another post's images.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
                        holder.layout_nine_grid.setLayoutManager(gridLayoutManager);
                        nineadapter = new NineImageAdapter(data.getImages_all());
                        holder.layout_nine_grid.setAdapter(nineadapter);
                        holder.one_image.setVisibility(View.GONE);
                        holder.layout_nine_grid.setVisibility(View.VISIBLE);
                    }

                }else{
                    // Posts that are neither type 1 nor type 2 hide both media views and show only
                    // text.
                    holder.layout_nine_grid.setVisibility(View.GONE);
                    holder.one_image.setVisibility(View.GONE);
                }
                holder.g_like_id.setText(data.getNickname());
                holder.position_time.setText(data.getPub_time());
                if(!TextUtils.isEmpty(data.getDescribe())) {
                    holder.trend_content.setVisibility(View.VISIBLE);
                    holder.trend_content.setText(data.getDescribe());
                }else{
                    holder.trend_content.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return orderItemList.size();
        }

        /**
         * Looks up the row views once per holder. The follow button is hidden at creation and is
         * never shown again by this screen.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            ImageView g_like_img;
            TextView g_like_id;
            TextView position_time;
            TextView trend_content;
            TextView tx_delete_dynamic;
            ImageView one_image;
            private RecyclerView layout_nine_grid;
            View view;
            ImageView start;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
                g_like_img = itemView.findViewById(R.id.g_like_img);
                one_image = itemView.findViewById(R.id.one_image);
                g_like_id = itemView.findViewById(R.id.g_like_id);
                position_time = itemView.findViewById(R.id.position_time);
                trend_content = itemView.findViewById(R.id.trend_content);
                tx_delete_dynamic=itemView.findViewById(R.id.tx_delete_dynamic);
                layout_nine_grid = itemView.findViewById(R.id.layout_nine_grid);
                start=itemView.findViewById(R.id.start);
                itemView.findViewById(R.id.follow_bt).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills a post's image grid. Tapping a cell opens the viewer with the full list, starting at
     * the tapped index.
     */
    public class NineImageAdapter extends RecyclerView.Adapter<NineImageAdapter.ViewHolder> {
        private ArrayList<String> mList ;

        public NineImageAdapter(ArrayList<String>  list) {
            mList = list;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dismodule_item_nine_image, parent, false);
            NineImageAdapter.ViewHolder holder = new NineImageAdapter.ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDynamicImageShow(getContext(),mList,holder.getAdapterPosition());
                }
            });
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView my_img_a;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                my_img_a = itemView.findViewById(R.id.my_img_a);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NineImageAdapter.ViewHolder holder, int position) {
            String itemData =  mList.get(position);
            // Empty URLs are skipped. All other images fade in over 600 ms.
            if (!TextUtils.isEmpty(itemData)) {

                Glide.with(getActivity()).load(itemData)
                        .transition(DrawableTransitionOptions.withCrossFade(600)).into(holder.my_img_a);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Reads the post id at call time, but on success removes the entry by searching for that id
     * rather than by position, because the list can change while the request is pending.
     */
    private void dynamicDelete(int position) {
        int  dy_id = mUserDynamicList.get(position).getDynamic_id();
        Map<String,String> map=new HashMap<>();
        map.put("dynamic_id",String.valueOf(dy_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_DEL,map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e,int id) {
                // A transport failure gets no handling beyond the base callback, so the row stays
                // in the list.
                super.onError(call, e,id);
            }

            @Override
            public void onResponse(String response,int id) {
                super.onResponse(response,id);
                if(TextUtils.isEmpty(response)){
                    toastMessage("请求异常,请稍后再试");
                    return;
                }

                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(response);
                if (jsonObject.has("error_msg")) {
                    String error_msg = jsonObject.get("error_msg").getAsString();
                    int error_code = jsonObject.get("error_code").getAsInt();
                    handleErrorMsg(error_msg, error_code);
                } else {
                      // The server's success_msg is shown, then only the first entry with a
                      // matching id is removed.
                      toastMessage(jsonObject.get("success_msg").getAsString());
                    for (int i = 0; i < mUserDynamicList.size(); i++) {
                        if(dy_id == mUserDynamicList.get(i).getDynamic_id()){
                            mUserDynamicList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

            }
        });
    }
    /**
     * Opens a centered dialog, WRAP_CONTENT wide and 265dp tall. Back and outside taps are
     * disabled, so only the confirm and cancel buttons close it. Confirm sends the delete request
     * and dismisses the dialog at once, without waiting for the result.
     */
    public void showConfirmDialog(Context context,int position) {
        final Dialog tipDialog = new Dialog(context, R.style.bottom_dialog_nobg);
        //获取到xml中大的布局
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.show_confirm_dialog, null);
        TextView  tv_confirm_button = inflate.findViewById(R.id.tv_confirm_button);
        TextView  tv_cancel_button = inflate.findViewById(R.id.tv_cancel_button);
        tv_confirm_button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dynamicDelete(position);
                 tipDialog.dismiss();
             }
         });
        tv_cancel_button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 tipDialog.dismiss();
             }
         });
        //将布局设置进去
        tipDialog.setContentView(inflate);
        //       设置对话框的样式
        Window dialogWindow = tipDialog.getWindow();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        //       居中弹出
        params.gravity = Gravity.CENTER;
        //       设置弹窗的长宽
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = DensityUtils.dp2px(getContext(),265);
        dialogWindow.setAttributes(params);
        //触摸外部不消失
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }
}
