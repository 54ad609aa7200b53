/*
 * Loads a paged list of picture albums and shows it in an XRecyclerView, opening
 * PictureDetailActivity for the tapped album. initView prepares the rounded-corner cover
 * transformation and wires pull-to-refresh and load-more. Both handlers set page and isRefresh
 * before calling setData, and initData does the same for page 1. setData requests one page and
 * parses its "lists" array. It then replaces or appends to listItems, which the adapter holds by
 * reference. A failed load-more steps the page counter back so the same page is requested again.
 */
package com.renbevo.mylive.movie;

import android.graphics.Bitmap;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.ScreenUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class PictureVipFragment extends BaseFragment implements OnBannerListener {

    /**
     * The adapter keeps this same list object, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    List<MovieListItemData> listItems = new ArrayList<>();
    List<FocusData> mFocusDataList = new ArrayList<>();
    private ArrayList<String> titles;
    private Banner banner;
    private XRecyclerView movieRecyclerView;
    private MovieItemAdapter adapter;
    /**
     * Current 1-based page; refresh resets it to 1 and load-more increments it before the request
     * is made.
     */
    private int page;
    /**
     * Tells the next successful response whether to clear the list before appending; every caller
     * sets it before setData.
     */
    private boolean isRefresh = false;
    MultiTransformation<Bitmap> multiTransformation;
    private TextView tv_title;
    /**
     * Spacing of 15dp converted to pixels; SpaceItemDecoration uses it for both gaps and item
     * width.
     */
    private int merge;
    RoundedCornersTransformation transformation;


    @Override
    public void initView() {
        merge = DensityUtils.dp2px(getActivity(), 15);
        int radius = DensityUtils.dp2px(getActivity(), 5);
        transformation = new RoundedCornersTransformation(radius, 0);
        // CenterCrop runs first and the 5dp rounding (margin 0) is applied to the cropped bitmap,
        // so the corners sit on the visible image edges.
        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);

        movieRecyclerView = getView().findViewById(R.id.move_vip_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        movieRecyclerView.setLayoutManager(layoutManager);
        adapter= new MovieItemAdapter(listItems);
        movieRecyclerView.setAdapter(adapter);
        movieRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // This increment is undone in onError if the request for the new page fails.
                page = page + 1;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        isRefresh = true;
        page = 1;
        setData(page);
    }

    @Override
    public void OnBannerClick(int position) {
        // The banner position indexes mFocusDataList, and getMovie_id returns that entry's
        // album_id.
        FocusData data = mFocusDataList.get(position);
        PictureDetailActivity.actionStart(getContext(),data.getMovie_id());
    }


    /**
     * The page parameter shadows the field; the error callback compares the two to decide whether
     * to roll the counter back.
     */
    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_VIP_PICTURE_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Called on both failure and success, so the list's refresh or load-more state
                // always ends.
                movieRecyclerView.refreshComplete();
                // A failed load-more steps the counter back so the same page is requested again.
                if (page > 1 && PictureVipFragment.this.page == page) {
                    PictureVipFragment.this.page = page - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                movieRecyclerView.refreshComplete();
                // An empty body leaves the list unchanged.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObj = (JsonObject) parser.parse(response);
                    if (jsonObj.has("error_msg")) {
                        String error_msg = jsonObj.get("error_msg").getAsString();
                        int error_code = jsonObj.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        // The TypeToken supplies the generic element type that a plain List class
                        // would lose, so each entry becomes a MovieListItemData.
                        JsonArray array = jsonObj.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<MovieListItemData> listData = gson.fromJson(array, new TypeToken<List<MovieListItemData>>() {
                        }.getType());
                        // On refresh the old rows are dropped first; on load-more the new page is
                        // appended after the existing rows in arrival order.
                        if (isRefresh) {
                            listItems.clear();
                        }
                        listItems.addAll(listData);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception p) {
                    toastShort(p.getMessage());
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.movie_vip_frgment;
    }


    /**
     * Gson target for one list entry; album_id is exposed through getMovie_id.
     */
    class MovieListItemData {
        private int album_id;
        /*
        * 图集名称*/
        private String title;
        /*
        * 封面图*/
        private String cover;

        /*user_nickname	string
        用户昵称
        user_avatar	string
        用户头像*/
        private String user_nickname;
        private String user_avatar;
        private String image_num;
        private int is_hot;
        private int has_try;

        public String getView_num() {
            return view_num;
        }

        private String view_num;

        public String getImage_num() {
            return image_num;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getMovie_id() {
            return album_id;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getHas_try() {
            return has_try;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }

    /**
     * Banner entry; getImages returns the cover URL and getMovie_id returns album_id.
     */
    class FocusData {
        private int album_id;
        private String title;
        private String cover;

        public String getImages() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public int getMovie_id() {
            return album_id;
        }
    }

    /**
     * Binds listItems to rows, one layout per album, and opens the album's detail screen on tap.
     */
    public class MovieItemAdapter extends RecyclerView.Adapter<MovieItemAdapter.ViewHolder> {

        private List<MovieListItemData> mCouponUsedItems;

        public MovieItemAdapter(List<MovieListItemData> listItemData) {
            mCouponUsedItems = listItemData;
        }

        @Override
        @NonNull
        public MovieItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.picture_vip_recy_item, parent, false);
            final MovieItemAdapter.ViewHolder holder = new MovieItemAdapter.ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported here is one higher than the index into this list, so 1
                    // is subtracted; for example, a tap reporting 1 reads item 0.
                    MovieListItemData data = mCouponUsedItems.get(holder.getAdapterPosition()-1);
                    PictureDetailActivity.actionStart(getContext(), data.getMovie_id());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Unlike the click handler, the position given here is already an index into the list.
            MovieListItemData data = mCouponUsedItems.get(position);
            holder.movie_title.setText(data.getTitle());
            holder.tv_name.setText(data.getUser_nickname());
            // The view count is shown with a suffix, e.g. "120" becomes "120次观看".
            holder.tv_watch_num.setText(data.getView_num()+"次观看");
            // The image count is wrapped in text, e.g. "8" becomes "图集8P".
            holder.tv_picture_num.setText("图集"+data.image_num+"P");

            String url = data.getCover();

            // The cover gets the crop-then-round transformation built in initView, with one
            // drawable as both placeholder and error image.
            Glide.with(PictureVipFragment.this)
                    .load(GlideUtil.getGlideUrlByUrl(url))
                    .apply(RequestOptions.bitmapTransform(multiTransformation)
                            .placeholder(R.drawable.default_img_loading_bg)
                            .error(R.drawable.default_img_loading_bg))
                    .into(holder.my_img_a);

            String user_img = data.getUser_avatar();

            // The avatar is loaded without cropping or rounding and falls back to default_user.
            Glide.with(PictureVipFragment.this)
                    .load(GlideUtil.getGlideUrlByUrl(user_img))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_user)
                            .error(R.drawable.default_user)).into(holder.rim_user_portrait);
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it matches listItems after every notify.
            return mCouponUsedItems.size();
        }

        /**
         * Looks up each row's views once so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView movie_title;
            TextView tv_name,tv_watch_num;
            ImageView rim_user_portrait;
            ImageView my_img_a;
            TextView tv_picture_num;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                movie_title = itemView.findViewById(R.id.movie_title);
                tv_name = itemView.findViewById(R.id.tv_name);
                rim_user_portrait = itemView.findViewById(R.id.rim_user_portrait);
                my_img_a = itemView.findViewById(R.id.my_img_a);
                tv_watch_num = itemView.findViewById(R.id.tv_watch_num);
                tv_picture_num = itemView.findViewById(R.id.tv_picture_num);
            }
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int width;
        private final int height;

        public SpaceItemDecoration() {
            // Two columns share the width left after three gaps; for example, a 1080px screen with
            // merge 45 gives (1080-135)/2 = 472, and height 472*4/3 = 629.
            width = (ScreenUtils.getScreenWidth(getActivity()) - merge * 3) / 2;//是以3个间隔计算的
            height = width * 4 / 3;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Adapter positions 0 and 1 get no offset and keep their own size.
            if (position == 1 || position == 0) {
                return;
            }

            // The load-more footer is also left unsized and unspaced.
            if (view instanceof LoadingMoreFooter) {
                return;
            }


            outRect.top = merge;
            // Even positions get the full gap on the left and odd ones half, e.g. 45 or 22 px with
            // merge 45.
            if (position % 2 == 0) {
                outRect.left = merge;
            } else {
                outRect.left = (merge / 2);
            }

            // Each item's layout size is overwritten with the computed width and height every time
            // offsets are requested.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        }
    }
}
