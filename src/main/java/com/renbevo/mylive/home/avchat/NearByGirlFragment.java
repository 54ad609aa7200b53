/*
 * Shows a list of nearby users with a promotional banner above it, loaded over HTTP from the home
 * nearby and focus endpoints. Refreshing resets the page to 1 and sets the shared isRefresh flag,
 * so setData's response clears likeItems before adding new rows, while onLoadMore appends. The
 * vip_level returned with each page decides whether the list or the VIP prompt layout is visible.
 * When GPS and location permission are available, refresh also reads a position and posts it as
 * "lat,lng". Row buttons either post a greeting through say_hello or open a chat, and a greeted
 * row is marked by setting its say_hello_status to 1.
 */
package com.renbevo.mylive.home.avchat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.renbevo.mylive.myutils.commonutils.LocationUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as the click listener for the go_to_vip button and as the banner's click listener, so
 * onClick and OnBannerClick are called by those views rather than by this class.
 */
public class NearByGirlFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {
    /**
     * Owned here but shared by reference with the adapter, so every clear or addAll must be
     * followed by a notify call for the rows to update.
     */
    List<NearByGirlItemData> likeItems = new ArrayList<>();
    /**
     * Holds the same list instance passed to banner.setImages, so OnBannerClick's position indexes
     * the slides currently on screen.
     */
    List<FocusData> mFocusDataList = new ArrayList<>();
    /**
     * Current page number sent to the nearby endpoint; reset to 1 on refresh and resume, and
     * incremented on load-more.
     */
    private int page;
    /**
     * Read when a page response arrives, not when it is requested, so the clear-or-append choice
     * follows whichever caller last set it.
     */
    private boolean isRefresh = false;
    private UsedItemAdapter adapter;
    private XRecyclerView usedRecyclerView;
    private TextView go_to_vip;
    private LinearLayout novip_layout, recyclerview_layout;
    private Banner banner;
    /**
     * Last vip_level from the nearby endpoint; a value of 1 shows novip_layout and any other value
     * shows the list.
     */
    private int vip_level;
    private EmptyTipView empty_tip;

    @Override
    public int setLayout() {
        return R.layout.nearby_girl_fragment;
    }

    @Override
    public void initView() {
        // Views are looked up through getView(), so this relies on the base class calling initView
        // only after the layout is inflated.
        novip_layout = (LinearLayout) getView().findViewById(R.id.novip_layout);
        recyclerview_layout = (LinearLayout) getView().findViewById(R.id.recyclerview_layout);
        go_to_vip = (TextView) getView().findViewById(R.id.go_to_vip);
        go_to_vip.setOnClickListener(this);
        banner = (Banner) getView().findViewById(R.id.ad_img);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        // The banner gives each item from setImages to this loader, which is why the Object can be
        // cast to FocusData.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                FocusData myItem = (FocusData) o;
                String url = myItem.getImages();
                Glide.with(context)
                        .asBitmap()
                        .load(GlideUtil.getGlideUrlByUrl(url))
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                // A null bitmap is skipped so the view keeps its previous image
                                // instead of being cleared.
                                if (bitmap == null) return;
                                super.setResource(bitmap);
                                // Wraps the loaded bitmap with 16-pixel rounded corners and
                                // replaces the plain drawable set by super.setResource.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(NearByGirlFragment.this.getContext().getResources(), bitmap);
                                circularBitmapDrawable.setCornerRadius(16.0f);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        });

        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        // Slides advance every 3000 ms with a circle indicator centred under the image.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(this);

        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);

        /*Init Passed RecyclerView*/
        usedRecyclerView = (XRecyclerView) getView().findViewById(R.id.coupon_workable_recycle_list);
        usedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With load-more disabled on the view, new pages come only from refresh and resume, which
        // both restart at page 1.
        usedRecyclerView.setLoadingMoreEnabled(false);
        adapter = new UsedItemAdapter(likeItems);
        usedRecyclerView.setAdapter(adapter);

        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The GPS upload runs alongside the list reload and does not delay it; without GPS
                // or permission the list still loads.
                if (HasPermission()) {
                    getGPSLocation();
                }
                page = 1;
                isRefresh = true;
                setData(page);
                getFocusData();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page and clears isRefresh so the response is appended to the
                // existing rows.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and discards the rows already shown, along with a fresh
        // banner request.
        isRefresh = true;
        page = 1;
        setData(page);
        getFocusData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only when the fragment becomes visible; the GPS tip dialog is shown again every
        // time it becomes visible while GPS or permission is missing.
        if (!isVisibleToUser) return;

        if (!HasPermission()) {
            near_gps_tip_dialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_to_vip:
                startActivity(new Intent(getContext(), BeVIPActivity.class));
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Only type 1 does anything, opening the item's url in the in-app web view; any other type
        // ignores the tap.
        int type = mFocusDataList.get(position).getType();
        switch (type) {
            case 1:
                String url = mFocusDataList.get(position).getUrl();
                UWebViewActivity.actionStart(getContext(), url);
                break;
            default:
                break;
        }
    }

    /**
     * Gson fills these fields by name from each object in focus_lists; fields missing from the
     * JSON stay null or 0.
     */
    class FocusData {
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

    private void getFocusData() {
        Map<String, String> params = new HashMap<>();
        // Sends the literal type value 2 to the focus endpoint.
        params.put("type", String.valueOf(2));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_FOCUS_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body shows a toast and leaves the current banner as it is.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    // A response carrying error_msg is treated as a failure and must also contain
                    // error_code, otherwise getAsInt throws and the catch shows the exception
                    // message.
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        // The list is replaced, not merged, on every non-empty response.
                        JsonArray lists = jsonObject.get("focus_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<FocusData> focusList = gson.fromJson(lists, new TypeToken<List<FocusData>>() {
                        }.getType());

                        // An empty focus_lists keeps the previous slides; the banner is made
                        // visible only here, after it has been given images.
                        if (focusList.size() > 0) {
                            mFocusDataList = focusList;
                            banner.setImages(mFocusDataList);
                            banner.start();
                            banner.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    private void setData(final int page) {
        Map<String, String> params = new HashMap<>();
        // Uses the parameter rather than the field, so the request carries the page value at call
        // time.
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_NEARBY_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Stops the pull-to-refresh indicator even on failure; the empty tip then depends
                // only on rows already loaded.
                usedRecyclerView.refreshComplete();
                if (likeItems.isEmpty()) {
                    empty_tip.setVisibility(View.VISIBLE);
                } else {
                    empty_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // refreshComplete runs before any check so the indicator stops even when the body
                // is empty or unparsable.
                usedRecyclerView.refreshComplete();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        // vip_level is required in every non-error response; if it is missing,
                        // getAsInt throws and the rows below are not updated.
                        vip_level = jsonObject.get("vip_level").getAsInt();
                        if (vip_level == 1) {
                            recyclerview_layout.setVisibility(View.GONE);
                            novip_layout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview_layout.setVisibility(View.VISIBLE);
                            novip_layout.setVisibility(View.GONE);
                        }

                        JsonArray lists = jsonObject.get("nearby_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // Parses nearby_lists into item objects; an empty array adds nothing, so a
                        // refresh that returns no rows shows the empty tip.
                        List<NearByGirlItemData> getItems = gson.fromJson(lists,
                                new TypeToken<List<NearByGirlItemData>>() {
                                }.getType());

                        if (isRefresh) {
                            /*Clear LastTime Data Pass*/
                            likeItems.clear();
                        }
                        // Example: on page 2 with 20 rows already shown and 20 returned, the list
                        // holds 40; on a refresh returning 20 it holds 20.
                        likeItems.addAll(getItems);
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * pos is an index into likeItems, not an adapter position; the caller subtracts the header
     * offset first.
     */
    private void say_hello(int pos) {
        NearByGirlItemData selectItem = likeItems.get(pos);
        Map<String, String> params = new HashMap<>();
        // Posts a greeting to the selected user's id with a fixed content string.
        params.put("to_user_id", String.valueOf(selectItem.getUser_id()));
        params.put("content", "123456");
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOME_SAY_HELLO, params, getContext(), new MyStringCallBack() {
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
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        // A vip_status key means the greeting was refused for VIP reasons: the
                        // success_msg text is shown in the VIP dialog and the row is left
                        // unmarked.
                        if (jsonObject.has("vip_status")) {
                            MyDialogUtils.showToVipDialog(getContext(), jsonObject.get("success_msg")
                                    .getAsString(), false, 1);
                            return;
                        }

                        toastShort(jsonObject.get("success_msg").getAsString());
                        // Marks the row as greeted so onBindViewHolder draws the hi icon selected
                        // and its click handler no longer sends a greeting.
                        likeItems.get(pos).setSay_hello_status(1);
                        // 列表首项为刷新头，因此位置加一
                        adapter.notifyItemChanged(pos + 1);
                    }
                } catch (Exception e) {
                    // Parse failures here are only printed, unlike the other requests, which show
                    // them in a toast.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false whenever the GPS provider is off, whatever the permissions are; on Android 6.0
     * and later both coarse and fine location must be granted, and on older versions permissions
     * are granted at install, so it returns true.
     */
    private boolean HasPermission() {

        //获取定位服务
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        //判断是否开启了GPS定位开关
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            return false;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 6.0及以上检查定位权限
            return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }

    public void gotoAppDetailIntent(Activity act) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI makes the settings screen open on this app's own details page, where
        // location permission can be granted.
        Uri uri = Uri.parse("package:" + act.getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private void near_gps_tip_dialog() {
        // Builds a centred dialog from a custom layout whose go_set button leads to the app
        // settings screen.
        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //获取自定义布局文件near_gps_tip_dialog.xml的视图
        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.near_gps_tip_dialog, null);

        //点击去设置的点击事件监听
        dialogView.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before leaving for settings so it is not still showing
                // when the user comes back.
                mBottomPrizeDialog.cancel();
                gotoAppDetailIntent(getActivity());
            }
        });

        //定义Dialog布局和参数
        mBottomPrizeDialog.setContentView(dialogView);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixes the dialog width at the pixel value DensityUtils.dp2px gives for 285, with height
        // following the content.
        lp.width = DensityUtils.dp2px(getContext(), 285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f; //透明度
        dialogWindow.setAttributes(lp);
        //将属性设置给窗体
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);//点击空白处消失
        mBottomPrizeDialog.show();
    }

    /**
     * Uses an existing GPS fix if LocationUtils has one; otherwise registers a GPS listener and
     * uploads the first non-null fix it reports.
     */
    public void getGPSLocation() {

        //获取位置
        Location location = LocationUtils.getGPSLocation(getContext());
        if (location == null) {
            LocationUtils.addLocationListener(getContext(), LocationManager.GPS_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    if (location != null) {
                        // Formats the position as "latitude,longitude", for example
                        // "31.23,121.47".
                        String gpslocation = location.getLatitude() + "," + location.getLongitude();
                        upload_gps(gpslocation);

                        //然后要记得将监听销毁了。
                        LocationUtils.unRegisterListener(getContext());
                    }

                }
            });

        } else {
            String gpslocation = location.getLatitude() + "," + location.getLongitude();
            upload_gps(gpslocation);
        }
    }

    /**
     * Only failures are surfaced; a successful body is not read.
     */
    private void upload_gps(String location) {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOME_UPDATE_CUR_LOCATION, params, getContext(), new MyStringCallBack() {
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
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Binds likeItems rows to list_girl_nearby_item views; the list passed in is the same instance
     * the fragment fills, so it is never copied.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder> {

        private List<NearByGirlItemData> mCouponUsedItems;

        public UsedItemAdapter(List<NearByGirlItemData> couponUsedItems) {
            mCouponUsedItems = couponUsedItems;
        }

        /**
         * Caches each row's views once so binding does not repeat findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView distance_text;
            TextView f_like_id;
            TextView per_sign;
            TextView age;
            ImageView f_like_img;
            ImageView nearby_item_hi;
            ImageView nearby_item_liao;

            public ViewHolder(@NonNull View view) {
                super(view);
                age = (TextView) view.findViewById(R.id.age);
                f_like_img = (ImageView) view.findViewById(R.id.f_like_img);
                nearby_item_hi = (ImageView) view.findViewById(R.id.nearby_item_hi);
                nearby_item_liao = (ImageView) view.findViewById(R.id.nearby_item_liao);
                f_like_id = (TextView) view.findViewById(R.id.f_like_id);
                distance_text = (TextView) view.findViewById(R.id.distance_text);
                per_sign = (TextView) view.findViewById(R.id.per_sign);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_girl_nearby_item, parent, false);

            // Click listeners are attached once per holder and read the holder's position at click
            // time, so a recycled row acts on the item it currently shows.
            final ViewHolder holder = new ViewHolder(view);

            // 适配器位置包含刷新头，因此减一得到数据下标
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByGirlItemData myItem = mCouponUsedItems.get(holder.getAdapterPosition() - 1);
                    UserHomepageActivity.actionStart(getContext(), myItem.getUser_id(), true);
                }
            });

            holder.nearby_item_hi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByGirlItemData item = mCouponUsedItems.get(holder.getAdapterPosition() - 1);
                    // A greeting is sent only when the status is 2; rows already set to 1, or with
                    // any other value, ignore the tap.
                    if (item.getSay_hello_status() == 2) {
                        say_hello(holder.getAdapterPosition() - 1);
                    }
                }
            });

            holder.nearby_item_liao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearByGirlItemData item = mCouponUsedItems.get(holder.getAdapterPosition() - 1);
                    // Opens a one-to-one chat session using the item's yunxin_accid.
                    SessionHelper.startP2PSession(getContext(), item.getYunxin_accid());
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder,
                                     int position) {
            // Here position is used directly as the list index, unlike the click handlers, which
            // subtract the header.
            NearByGirlItemData couponUsedItem = mCouponUsedItems.get(position);
            holder.f_like_id.setText(couponUsedItem.getNickname());
            holder.distance_text.setText(couponUsedItem.getDistance());
            holder.age.setText(String.valueOf(couponUsedItem.getAge()));
            holder.per_sign.setText(couponUsedItem.getPer_sign());

            String url = couponUsedItem.getAvatar();
            // Glide is tied to the fragment, so loads follow its lifecycle; the avatar URL goes
            // through GlideUtil first.
            Glide.with(NearByGirlFragment.this)
                    .load(GlideUtil.getGlideUrlByUrl(url))
                    .into(holder.f_like_img);

            // Both branches set the state explicitly so a recycled view does not keep the selected
            // look from a previous row.
            if (couponUsedItem.getSay_hello_status() == 1) {
                holder.nearby_item_hi.setSelected(true);
            } else {
                holder.nearby_item_hi.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            // Counts only data rows; the offsets in the click handlers and in say_hello treat the
            // header as one extra adapter position.
            return mCouponUsedItems.size();
        }
    }

}
