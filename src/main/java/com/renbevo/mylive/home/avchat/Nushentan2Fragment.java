/*
 * Shows a two-column grid of user cards under a rotating banner, both filled from JSON HTTP
 * requests. initData and pull-to-refresh load page 1 plus the banner list, while load-more asks
 * for the next page. Each page response is parsed with Gson and added to listItems, which the
 * adapter reads directly; when isRefresh is set the list is cleared first. Tapping a banner item
 * opens a screen chosen by its jump_type, and tapping a card opens that user's homepage. A page
 * request that fails is rolled back so the next load-more asks for it again.
 */
package com.renbevo.mylive.home.avchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renbevo.mylive.R;
import com.renbevo.mylive.movie.PictureDetailActivity;
import com.yr.privatemodule.ui.activity.VideoDetailActivity;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.ScreenUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

/**
 * Acts as the banner's click listener through OnBannerListener, so banner taps arrive in
 * OnBannerClick with the index of the shown item.
 */
public class Nushentan2Fragment extends BaseNushenTanFragment implements OnBannerListener {

    private View header;
    private Banner banner;
    private XRecyclerView movieRecyclerView;
    private MovieItemAdapter adapter;
    /**
     * The adapter keeps a reference to this same list, so responses change it in place with clear
     * and addAll and never assign a new list.
     */
    List<MovieListItemData> listItems = new ArrayList();
    /**
     * Replaced by each successful banner response and read by OnBannerClick to find what was
     * tapped.
     */
    List<FocusData> mFocusDataList = new ArrayList<>();
    /**
     * Page number of the most recent card request, starting at 1; load-more increments it before
     * sending and rollBackPage can lower it again.
     */
    private int page;
    /**
     * Read when a page response arrives, not when it is sent, to decide whether the new items
     * replace the list or are added to it.
     */
    private boolean isRefresh = false;
    /**
     * Pixel value of 10dp, set in initView and used by SpaceItemDecoration for the card width and
     * the right-column gap.
     */
    private int merge;
    /**
     * Pixel value of 15dp, used for the banner side padding, the card top gap and the left-column
     * gap.
     */
    private int merge_15;
    MultiTransformation<Bitmap> multiTransformation;
    RoundedCornersTransformation transformation;

    @Override
    public int setLayout() {
        return R.layout.movie_vip_frgment;
    }

    @Override
    public void initView() {

        // These sizes must be assigned before SpaceItemDecoration is constructed a few lines
        // below, because its initializer computes the card width from merge.
        merge = DensityUtils.dp2px(getActivity(), 10);
        merge_15 = DensityUtils.dp2px(getActivity(), 15);
        // Card covers use 5dp rounded corners; the second argument is the transformation's margin,
        // kept at 0.
        int radius = DensityUtils.dp2px(getActivity(), 5);
        // Glide's MultiTransformation applies its steps in order, so the cover is center-cropped
        // before RoundedCornersTransformation is applied.
        transformation = new RoundedCornersTransformation(radius, 0);
        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);

        movieRecyclerView = (XRecyclerView) getView().findViewById(R.id.move_vip_recyclerView);
        movieRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        movieRecyclerView.addItemDecoration(new SpaceItemDecoration());
        movieRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again from page 1 and also reloads the banner, so both
                // lists are refreshed together.
                page = 1;
                isRefresh = true;
                setData(page);
                getFocusData();
            }

            @Override
            public void onLoadMore() {
                // page is increased before the request; if that request fails, rollBackPage lowers
                // it again.
                page++;
                isRefresh = false;
                setData(page);
            }
        });


        adapter = new MovieItemAdapter(listItems);
        movieRecyclerView.setAdapter(adapter);
        // Adding this header puts it ahead of the cards, which is why the click handler and
        // SpaceItemDecoration both treat the first two adapter positions as headers.
        header = LayoutInflater.from(getContext()).inflate(R.layout.header_main_recommend, null);
        movieRecyclerView.addHeaderView(header);

        banner = header.findViewById(R.id.ad_img);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new ImageLoader() {
            //必须实现
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner receives mFocusDataList through setImages, so each path object is a
                // FocusData and its images URL is loaded.
                String url = ((FocusData) path).getImages();

                Glide.with(context)
                        .load(GlideUtil.getGlideUrlByUrl(url))
                        .apply(new RequestOptions().placeholder(R.drawable.default_img_loading_bg)
                                .error(R.drawable.default_img_loading_bg))
                        .into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                // Each banner page is a rounded image with 15dp side padding, so the picture stays
                // inset from the screen edges.
                RoundedImageView riv = new RoundedImageView(context);
                riv.setCornerRadius(20);
                riv.setPadding(merge_15,0, merge_15,0);
                return riv;
            }
        });

        //轮播图片状态
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        //轮播图片切换时间
        banner.setDelayTime(3000);
        //是否循环播放
        banner.isAutoPlay(true);
        // setIndicatorGravity returns the banner, so the click listener can be set on the same
        // line; this fragment then receives the taps.
        banner.setIndicatorGravity(BannerConfig.RIGHT).setOnBannerListener(this);

        fixBanner();
    }

    // 通过反射调整指示器的右边距
    private void fixBanner() {
        // Reads the Banner's private field named "indicator" by reflection and assumes it is a
        // LinearLayout inside a RelativeLayout. If the field is missing or the types differ, the
        // exception is caught and only printed, and the indicator keeps its default margin.
        Class<?> aClass = banner.getClass();
        try {
            Field indicator = aClass.getDeclaredField("indicator");

            indicator.setAccessible(true);

            LinearLayout linearLayout = (LinearLayout) indicator.get(banner);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();

            layoutParams.rightMargin = DeviceUtils.dp2px(getActivity(), 15);
            linearLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Does the same as a pull-to-refresh: page 1 replaces the list, and the banner list is
        // requested.
        isRefresh = true;
        page = 1;
        setData(page);
        getFocusData();
    }

    @Override
    public void OnBannerClick(int position) {
        // The size check means a position with no matching entry is ignored. This includes the
        // case where the latest banner response was empty.
        if (mFocusDataList != null && mFocusDataList.size() > position) {
            FocusData focusData = mFocusDataList.get(position);
            if (focusData != null) {
                // Only jump types 1 to 5 open a screen; any other value leaves the tap without
                // effect. Types 4 and 5 pass jump_id, and type 1 passes the item's url.
                switch (focusData.jump_type) {
                    case 1:     //普通
                        UWebViewActivity.actionStart(getActivity(), focusData.url);
                        break;
                    case 2:     //vip
                        BeVIPActivity.actionStart(getActivity(), 10, 0);
                        break;
                    case 3:     //充值
                        RechargeActivity.actionStart(getActivity(), 10, 0);
                        break;
                    case 4:     //图片专辑
                        PictureDetailActivity.actionStart(getContext(), focusData.jump_id);
                        break;
                    case 5:     //视频详情
                        VideoDetailActivity.actionStart(getContext(), focusData.jump_id);
                        break;
                }
            }
        }
    }

    /**
     * Gson fills these private fields by matching JSON keys to field names, so renaming a field
     * stops that key from being read. The JSON key "price" is the value getVideo_price returns.
     */
    class MovieListItemData {
        private int user_id;
        private String per_sign;
        private int online_status;
        private String nickname;
        private String avatar;
        private String call_images;
        private int price;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public String getCall_images() {
            return call_images;
        }

        public int getUser_id() {
            return user_id;
        }

        // online_status    [ 1在线 3繁忙 其他离线]
        public int getOnline_status() {
            return online_status;
        }
        public int getVideo_price() {
            return price;
        }

    }

    /**
     * Filled by Gson from each entry of "focus_lists". The field names must match the JSON keys,
     * and jump_type and jump_id drive OnBannerClick.
     */
    class FocusData {
        private String images;
        private String url;
        private int type;
        private int jump_type;
        private int jump_id;

        public String getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getJump_id() {
            return jump_id;
        }

    }

    public class MovieItemAdapter extends RecyclerView.Adapter<MovieItemAdapter.ViewHolder> {
        /**
         * This is the fragment's listItems list itself, so changes made in setData's callback show
         * up here after notifyDataSetChanged.
         */
        private List<MovieListItemData> mCouponUsedItems;


        public MovieItemAdapter(List<MovieListItemData> CouponItemList) {
            mCouponUsedItems = CouponItemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView riv_bg;
            RoundedImageView rim_user_portrait;
            TextView state;
            View in_line;
            TextView video_price;
            TextView movie_title;
            TextView tv_name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_bg = itemView.findViewById(R.id.riv_bg);
                rim_user_portrait = itemView.findViewById(R.id.rim_user_portrait);
                state = itemView.findViewById(R.id.state);
                in_line = itemView.findViewById(R.id.in_line);
                video_price = itemView.findViewById(R.id.video_price);
                movie_title = itemView.findViewById(R.id.movie_title);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }

        @NonNull
        @Override
        public MovieItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_recommend, parent, false);
            final MovieItemAdapter.ViewHolder holder = new MovieItemAdapter.ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 减去刷新头和广告头两个位置
                    MovieListItemData data = mCouponUsedItems.get(holder.getAdapterPosition() - 2);
                    UserHomepageActivity.actionStart(getContext(), data.getUser_id());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MovieItemAdapter.ViewHolder holder,
                                     int position) {
            // position indexes mCouponUsedItems directly, unlike the click handler, which must
            // subtract the headers.
            MovieListItemData data = mCouponUsedItems.get(position);
            holder.movie_title.setText(data.getPer_sign());
            holder.tv_name.setText(data.getNickname());
            // The empty-string prefix turns the int price into text. Passing the int itself would
            // make setText treat it as a string resource id.
            holder.video_price.setText("" + data.getVideo_price());
            String call_images = data.getCall_images();
            // Covers go through multiTransformation, so they are center-cropped and then get
            // rounded corners. Avatars below are loaded without any transformation.
            Glide.with(Nushentan2Fragment.this)
                    .load(GlideUtil.getGlideUrlByUrl(call_images))
                    .apply(RequestOptions.bitmapTransform(multiTransformation)
                            .placeholder(R.drawable.default_img_loading_bg)
                            .error(R.drawable.default_img_loading_bg))
                    .into(holder.riv_bg);

            String avatar = data.getAvatar();

            Glide.with(Nushentan2Fragment.this)
                    .load(GlideUtil.getGlideUrlByUrl(avatar))
                    .apply(new RequestOptions().placeholder(R.drawable.default_user)
                            .error(R.drawable.default_user))
                    .into(holder.rim_user_portrait);

//     online_status    [ 1在线 3繁忙 其他离线]
            int online_status = data.getOnline_status();
            // Only status 1 selects the in_line view. Status 3 and every other value deselect it
            // and differ only in the label text.
            switch (online_status) {
                case 1:
                    holder.in_line.setSelected(true);
                    holder.state.setText("在线");
                    break;
                case 3:
                    holder.in_line.setSelected(false);
                    holder.state.setText("繁忙");
                    break;
                default:
                    holder.in_line.setSelected(false);
                    holder.state.setText("离线");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }
    }

    /**
     * For example, if load-more raised page to 3 and page 3 failed, page becomes 2, and the next
     * load-more asks for 3 again. Page 1 is never rolled back. If page has already moved on to
     * another request, it is also left unchanged.
     */
    private void rollBackPage(int failedPage) {
        // Lets the next load-more request the page that did not arrive.
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    /**
     * The parameter shadows the field, so the callbacks compare against the page value this
     * request was sent with, not a later one.
     */
    private void setData(final int page) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_RECOMMEND, paramsMap, getContext(),
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The refresh or load-more indicator is stopped before the response is
                        // checked, so it ends even when parsing fails or an error is reported.
                        movieRecyclerView.refreshComplete();
                        rollBackPage(page);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        movieRecyclerView.refreshComplete();
                        // An empty response only shows a toast; page is not rolled back on this
                        // path.
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject)
                                    new JsonParser().parse(response);
                            // A response with "error_msg" is treated as a failure, so page is
                            // rolled back and the message and "error_code" go to handleErrorMsg.
                            // Any other response must contain a "lists" array.
                            if (jsonObject.has("error_msg")) {
                                rollBackPage(page);
                                String errorMsg = jsonObject.get("error_msg").getAsString();
                                int errorCode = jsonObject.get("error_code").getAsInt();
                                handleErrorMsg(errorMsg, errorCode);
                            } else {
                                JsonArray lists = jsonObject.get("lists").getAsJsonArray();
                                Gson gson = new Gson();
                                List<MovieListItemData> lists2 = gson
                                        .fromJson(lists, new TypeToken<List<MovieListItemData>>() {
                                        }.getType());
                                // On refresh the old cards are cleared only after the new page has
                                // parsed, so a failed refresh leaves the current list on screen.
                                if (isRefresh) {
                                    listItems.clear();
                                }

                                listItems.addAll(lists2);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any parse or cast error, such as a missing "lists" key, only shows
                            // the exception message as a toast and does not roll back page.
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    private void getFocusData() {
        // The banner request sends no parameters and is not paged; each successful response
        // replaces the whole banner list.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_FOCUS_LISTS, null, getContext(),
                new MyStringCallBack() {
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
                            JsonObject jsonObject = (JsonObject)
                                    new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                String errorMsg = jsonObject.get("error_msg").getAsString();
                                int errorCode = jsonObject.get("error_code").getAsInt();
                                handleErrorMsg(errorMsg, errorCode);
                            } else {
                                // The parsed list is assigned to mFocusDataList before the size
                                // check. If it is empty, the banner is not touched and keeps
                                // showing its previous images.
                                JsonArray focus_lists = jsonObject.get("focus_lists").getAsJsonArray();
                                Gson gson = new Gson();
                                mFocusDataList = gson
                                        .fromJson(focus_lists, new TypeToken<List<FocusData>>() {
                                        }.getType());
                                if (mFocusDataList.size() > 0) {

                                    // setImages and start run only when there is at least one
                                    // item; start begins autoplay with the 3000 ms delay set in
                                    // initView.
                                    banner.setImages(mFocusDataList);
                                    //开始轮播
                                    banner.start();
                                }
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Gives each card a fixed width and gaps, and leaves positions 0 and 1 unchanged because they
     * are the two header rows.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int width;

        {
            // Runs when the decoration is created in initView, after merge has been set. For
            // example, a 1080 px wide screen with merge at 30 px gives (1080 - 120) / 2 = 480 px
            // per card.
            width = (ScreenUtils.getScreenWidth(getActivity()) - merge * 4) / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 1 || childAdapterPosition == 0)
                return;
            // The load-more footer also passes through here, so it is skipped to keep its own
            // width and position.
            if (!(view instanceof LoadingMoreFooter)) {
                outRect.top = merge_15;
                // Cards start at adapter position 2, so even positions are the left column, with a
                // 15dp gap from the edge. Odd positions are the right column, with half of 10dp as
                // the inner gap.
                if (childAdapterPosition % 2 == 0) {
                    outRect.left = merge_15;
                } else {
                    outRect.left = merge / 2;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The width is set on the item's layout params from inside getItemOffsets, so each
                // card gets the computed fixed width rather than the width the layout would
                // otherwise give it.
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }

        }
    }
}
