/*
 * Shows one user's short videos as a three-column grid of cover images, blurring the covers of
 * paid videos the viewer has not bought. The user id comes from the arguments written by
 * getFragment, and each onResume reloads page 1 through getData, which refills mUserDynamicList in
 * place and notifies the adapter. While the view exists the fragment is registered on EventBus, so
 * a VideoBuyEvent marks the matching item as paid and redraws its cover unblurred. Tapping a cell
 * hands the whole list to SmallVideoListActivity, and a response with error code 401 ends the
 * session through handleErrorMsg.
 */
package com.renbevo.mylive.ucenter.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.video.SmallVideoListActivity;
import com.renbevo.mylive.event.VideoBuyEvent;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.base.mvp.ActivityManage;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseFragment;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.network.HttpReqManager;
import com.yr.router.Router;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVideoListFragment extends YRBaseFragment {
    private static final String KEY_UID = "uid";

    /**
     * The adapter and SmallVideoListActivity both get this instance, so it is only changed in
     * place with clear, addAll and setPay_status, never reassigned.
     */
    List<RecommendVideo> mUserDynamicList = new ArrayList<>();
    private SmallVideoItemAdapter adapter;
    private EmptyTipView empty_tip;
    private RecyclerView mXRecyclerView;
    private String mUid;
    private int page;

    /**
     * Stores the user id under KEY_UID in the arguments Bundle, which survives fragment
     * recreation; initEventAndData reads it back.
     */
    public static UserVideoListFragment getFragment(String mUid) {
        UserVideoListFragment mFragment = new UserVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, mUid);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // This id is sent as user_id and, in onBindViewHolder, compared with the logged-in user's
        // id to decide whether price labels are shown.
        mUid = getArguments().getString(KEY_UID);

        int dp2px = DensityUtils.dp2px(getActivity(), 5);
        transformation = new RoundedCornersTransformation(dp2px, 0);
        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);


        empty_tip = getView().findViewById(R.id.empty_tip);
        empty_tip.setTopModel();
        empty_tip.setTip("暂无上传视频");

        mXRecyclerView = getView().findViewById(R.id.recyclerView);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SmallVideoItemAdapter(mUserDynamicList);
        mXRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView limits VideoBuyEvent delivery to the
        // time the grid's views exist.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so a list changed elsewhere, for example by a
        // purchase, is fetched again; getData is only called from here in this class.
        page = 1;
        getData(page);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must mirror the register call in onViewCreated: EventBus throws when the same subscriber
        // is registered twice, so the next onViewCreated would fail if this were skipped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The page parameter shadows the field, and the callback closes over this parameter value.
     */
    public void getData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("user_id", mUid);
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_SMALL_VIDEO, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only a failure on the first page (page below 2) shows the empty tip; later pages
                // keep the rows already on screen.
                if (page < 2) {
                    empty_tip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body only toasts a generic error and leaves the list and empty tip
                // untouched.
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    // A body with error_msg is treated as failure; a missing error_code makes the
                    // following call throw, and the catch below handles it.
                    if (jsonObject.has("error_msg")) {
                        String msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(msg, error_code);
                        return;
                    }
                    // A missing or non-array lists value throws into the catch, which shows the
                    // empty tip on page 1 and toasts the exception message.
                    JsonArray lists = jsonObject.get("lists").getAsJsonArray();
                    Gson gson = new Gson();
                    List<RecommendVideo> userInfos = gson.fromJson(lists, new TypeToken<List<RecommendVideo>>() {
                    }.getType());
                    // Contents are replaced, not appended, so the grid shows only the last fetched
                    // page.
                    mUserDynamicList.clear();
                    mUserDynamicList.addAll(userInfos);
                    if (mUserDynamicList.isEmpty() && page < 2) {
                        empty_tip.setVisibility(View.VISIBLE);
                    } else {
                        empty_tip.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    if (page < 2) {
                        empty_tip.setVisibility(View.VISIBLE);
                    }
                    toastMessage(e.getMessage());
                }
            }
        });
    }

    /**
     * Toasts the server message; only code 401 also logs out through UserManager, posts
     * LoginOutEvent, blanks the HttpReqManager user id and token, calls ActivityManage.finishAll
     * and routes to the login type screen.
     */
    public void handleErrorMsg(String msg, int error_code) {
        toastMessage(msg);
        if (error_code == 401) {
            UserManager.getInstance(mActivity).logout();
            EventBus.getDefault().post(new LoginOutEvent());
            HttpReqManager.getInstance().setUserId("");
            HttpReqManager.getInstance().setToken("");
            ActivityManage.finishAll();
            Router
                    .getInstance()
                    .buildWithUrl("miyueapp://m.renbevo.com/login_module/select_login_type")
                    .navigation(mActivity);
        }
    }

    /**
     * Delivered on the main thread because it changes the list and the adapter. The size check
     * drops events whose position is past the loaded items, e.g. position 5 with 3 videos;
     * otherwise pay_status becomes 1, which onBindViewHolder treats as bought, so that cover
     * reloads unblurred and its state view is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBugState(VideoBuyEvent event) {
        if (mUserDynamicList != null && mUserDynamicList.size() > event.position && adapter != null) {
            RecommendVideo video = mUserDynamicList.get(event.position);
            video.setPay_status(1);
            adapter.notifyDataSetChanged();
        }
    }

    public class SmallVideoItemAdapter extends RecyclerView.Adapter<SmallVideoItemAdapter.ViewHolder> {
        private List<RecommendVideo> mCouponUsedItems;

        public SmallVideoItemAdapter(List<RecommendVideo> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @NonNull
        @Override
        public SmallVideoItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // No listener is set here; onBindViewHolder sets a new one on each bind.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_user, parent, false);
            final SmallVideoItemAdapter.ViewHolder holder = new SmallVideoItemAdapter.ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SmallVideoItemAdapter.ViewHolder viewHolder, int position) {
            RecommendVideo homeBean = mCouponUsedItems.get(position);

            // A price_name of "0" marks a free video: its state view is hidden, otherwise shown;
            // when images is non-empty the cover branch below sets state again and overrides this.
            if ("0".equals(homeBean.getPrice_name())) {
                viewHolder.state.setVisibility(View.GONE);
            } else {
                viewHolder.state.setVisibility(View.VISIBLE);
            }

            // The price label is only shown on the user's own page
            if (UserManager.getInstance(getActivity()).getUserId().equals(mUid)) {
                if (!homeBean.getPrice_name().equals("0")) {
                    viewHolder.my_video_price.setVisibility(View.VISIBLE);
                    viewHolder.price.setText(homeBean.getPrice_name());
                } else {
                    viewHolder.my_video_price.setVisibility(View.GONE);
                }

            }


            String images = homeBean.getImages();
            if (!TextUtils.isEmpty(images)) {
                // Paid videos that are not bought yet get a blurred cover
                if (homeBean.getPay_status() == 1 || "0".equals(homeBean.getPrice_name())) {
                    // Free videos (price_name "0") and bought ones (pay_status 1) load the plain
                    // cover, without crossfade or placeholder.
                    viewHolder.state.setVisibility(View.GONE);
                    Glide
                            .with(UserVideoListFragment.this)
                            .load(GlideUtil.getGlideUrlByUrl(images))
                            .into(viewHolder.my_img_a);
                } else {
                    viewHolder.state.setVisibility(View.VISIBLE);
                    // Blur radius 30 obscures the cover, and icon_img_place is shown while loading
                    // and if the load fails.
                    RequestOptions options = new RequestOptions()
                            .transform(new BlurTransformation(30))
                            .placeholder(R.drawable.icon_img_place)
                            .error(R.drawable.icon_img_place);
                    Glide
                            .with(UserVideoListFragment.this)
                            .load(GlideUtil.getGlideUrlByUrl(images))
                            .transition(DrawableTransitionOptions.withCrossFade(600))
                            .apply(options)
                            .into(viewHolder.my_img_a);
                }
            } else {
                // Clearing cancels any pending load on a recycled holder, so an earlier row's
                // cover does not land in this cell.
                Glide.with(UserVideoListFragment.this).clear(viewHolder.my_img_a);
            }

            // The listener is replaced on every bind and captures this bind's position; it sends
            // position + 1, so the third cell (position 2) passes 3, together with the fixed value
            // -10.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmallVideoListActivity.actionStart(getContext(), mUserDynamicList, -10, position + 1);
                }
            });


        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView my_img_a;
            TextView price;
            LinearLayout my_video_price;
            /**
             * Declared as a plain View here because the code only changes its visibility.
             */
            View state;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                my_img_a = itemView.findViewById(R.id.my_img_a);
                state = itemView.findViewById(R.id.state);
                price = itemView.findViewById(R.id.price);
                my_video_price = itemView.findViewById(R.id.my_video_price);

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_dynamic_list_fragment;
    }

    MultiTransformation<Bitmap> multiTransformation;
    RoundedCornersTransformation transformation;
}
