/*
 * Shows one user's uploaded photos in a three-column grid and opens a full-screen viewer when a
 * cell is tapped. getFragment stores the user id in the fragment arguments, and initEventAndData
 * reads it back, builds the rounded-corner transformation and connects the adapter to
 * mUserDynamicList. Each onResume resets page to 1 and calls getData. The getData callback refills
 * that same list from the response's lists array and notifies the adapter, so the grid and the
 * viewer read one shared list instance. A response carrying error_msg goes to handleErrorMsg,
 * which on code 401 logs the user out and routes to the login flow.
 */
package com.renbevo.mylive.ucenter.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.renbevo.mylive.discover.ImageListShowActivity;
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

public class UserImageListFragment extends YRBaseFragment {
    private static final String KEY_UID = "uid";
    private SmallVideoItemAdapter adapter;
    private RecyclerView mXRecyclerView;
    /**
     * The adapter keeps this exact instance, so getData changes it in place with clear and addAll;
     * assigning a new list to the field would leave the grid showing the old one.
     */
    List<ImageInfo> mUserDynamicList = new ArrayList<>();
    private String mUid;
    private EmptyTipView empty_tip;
    /**
     * Set to 1 by onResume before each load; getData uses values below 2 to decide whether an
     * empty or failed result shows the empty tip.
     */
    private int page;


    /**
     * The user id goes into the arguments Bundle under KEY_UID, where initEventAndData reads it
     * back; arguments are kept when Android recreates the fragment, unlike a constructor
     * parameter.
     */
    public static UserImageListFragment getFragment(String mUid) {
        UserImageListFragment mFragment = new UserImageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, mUid);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The id read here becomes the user_id request parameter and is also handed to the photo
        // viewer on click.
        mUid = getArguments().getString(KEY_UID);
        // Converts the 5dp corner radius to pixels for the screen density; the second constructor
        // argument is the margin, here 0.
        int dp2px = DensityUtils.dp2px(getActivity(), 5);
        transformation = new RoundedCornersTransformation(dp2px, 0);
        // CenterCrop runs first so the bitmap fills the cell, then the corners are rounded on the
        // cropped result; in the other order cropping would cut the rounded corners away.
        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);

        empty_tip = getView().findViewById(R.id.empty_tip);
        empty_tip.setTopModel();
        empty_tip.setTip("暂无上传照片");

        mXRecyclerView = getView().findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mXRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SmallVideoItemAdapter(mUserDynamicList);
        mXRecyclerView.setAdapter(adapter);
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    /**
     * Created in initEventAndData and reused by every onBindViewHolder call, so binding relies on
     * initEventAndData having run first.
     */
    MultiTransformation<Bitmap> multiTransformation;
    RoundedCornersTransformation transformation;

    /**
     * Reads straight from the list it is given and keeps no copy, so its item count and positions
     * follow mUserDynamicList.
     */
    public class SmallVideoItemAdapter extends RecyclerView.Adapter<SmallVideoItemAdapter.ViewHolder> {
        private List<ImageInfo> mCouponUsedItems;

        public SmallVideoItemAdapter(List<ImageInfo> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @NonNull
        @Override
        public SmallVideoItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_user, parent, false);
            final SmallVideoItemAdapter.ViewHolder holder = new SmallVideoItemAdapter.ViewHolder(view);
            // The listener is attached once per created holder, not on every bind, so it looks up
            // the holder's current position when tapped instead of capturing a bound one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION is reported while the item is being removed or after a data
                    // change that is not laid out yet; the tap is then ignored rather than
                    // indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ImageInfo mVideo = mCouponUsedItems.get(position);
                    // The viewer receives the whole list plus the tapped index, so the third cell
                    // (position 2) opens at index 2 of the same list.
                    ImageListShowActivity.actionStart(getContext(), mUserDynamicList, position, mUid);

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SmallVideoItemAdapter.ViewHolder viewHolder, int position) {
            ImageInfo homeBean = mCouponUsedItems.get(position);

            // The state view from the shared item layout is hidden for every photo.
            viewHolder.state.setVisibility(View.GONE);
            String source_url = homeBean.getSource_url();
            // For a null or empty URL the pending Glide request is cleared and the drawable
            // removed, since a recycled holder would otherwise keep showing an earlier row's
            // photo.
            if (!TextUtils.isEmpty(source_url)) {
                Glide.with(UserImageListFragment.this).load(GlideUtil.getGlideUrlByUrl(source_url))
                        .apply(RequestOptions.bitmapTransform(multiTransformation))
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .into(viewHolder.my_img_a);
            } else {
                Glide.with(UserImageListFragment.this).clear(viewHolder.my_img_a);
                viewHolder.my_img_a.setImageDrawable(null);
            }

        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView my_img_a;
            TextView state;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                my_img_a = itemView.findViewById(R.id.my_img_a);
                state = itemView.findViewById(R.id.state);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_dynamic_list_fragment;
    }


    /**
     * The page parameter shadows the field, and the callback below closes over this parameter's
     * value, not over whatever the field holds when the response arrives.
     */
    private void getData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("user_id", mUid);

        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_USER_ALBUM, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only a failure on the first page (page below 2) shows the empty tip; for later
                // pages the rows already shown are left as they are.
                if (page < 2) {
                    empty_tip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body only toasts a generic error and leaves the list and empty tip
                // unchanged.
                if (TextUtils.isEmpty(response)) {
                    toastMessage("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    // Any body that contains error_msg counts as a failure; if error_code is then
                    // absent, get returns null, the call on it throws, and the catch below handles
                    // it.
                    if (jsonObject.has("error_msg")) {
                        String msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(msg, error_code);
                        return;
                    }
                    // A missing or non-array lists value throws and lands in the catch, which
                    // shows the empty tip on page 1 and toasts the exception message.
                    JsonArray lists = jsonObject.get("lists").getAsJsonArray();
                    Gson gson = new Gson();
                    //转换json
                    List<ImageInfo> userInfos = gson.fromJson(lists, new TypeToken<List<ImageInfo>>() {
                    }.getType());
                    // The list is replaced, not appended to, so after each call the grid holds
                    // only the page just fetched.
                    mUserDynamicList.clear();
                    mUserDynamicList.addAll(userInfos);
                    // On page 1 an empty lists array shows the empty tip; any non-empty result
                    // hides it.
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
     * The server message is always toasted; only code 401 also ends the session by logging out
     * through UserManager, posting LoginOutEvent for subscribers, blanking the user id and token
     * held by HttpReqManager, calling ActivityManage.finishAll and routing to the login type
     * screen.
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid on return from the viewer or any other
        // screen; page is reset to 1 each time, so getData is only ever called here with page 1.
        page = 1;
        getData(page);

    }
}
