/*
 * Shows a paged list of movies fetched from the VIP movie list endpoint, with pull-to-refresh
 * reloading page 1 and load-more fetching the next page. The page counter and the isRefresh flag
 * are set by the loading listener before setData runs, and they decide whether a response replaces
 * or extends listItems, the list the adapter renders. initView sets up a single-column list, while
 * initView1 builds a two-column grid with a banner header whose slides and captions come from
 * getFocusData. Tapping a row or a banner slide opens VideoDetailActivity with that entry's movie
 * id.
 */
package com.renbevo.mylive.movie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.ScreenUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.privatemodule.ui.activity.VideoDetailActivity;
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

public class MovieVipFragment extends BaseFragment implements OnBannerListener {
    private XRecyclerView movieRecyclerView;
    /**
     * Last page requested; it is 1 after a refresh and increases by one on each load-more.
     */
    private int page;
    private MovieItemAdapter adapter;
    /**
     * The adapter holds this same list object, so setData changes it in place and then notifies
     * the adapter instead of handing over a new list.
     */
    List <MovieListItemData> listItems = new ArrayList <> ( );
    List <FocusData> mFocusDataList = new ArrayList <> ( );
    /**
     * Read when a response arrives rather than when the request is sent, so it reflects the most
     * recent refresh or load-more.
     */
    private boolean isRefresh = false;
    /**
     * A 10dp gap in pixels, used for grid spacing, the banner caption and slide padding, and the
     * tile size in SpaceItemDecoration.
     */
    private int merge;
    /**
     * Center-crop followed by 5dp rounded corners, applied to every cover image in
     * onBindViewHolder.
     */
    MultiTransformation <Bitmap> multiTransformation ;
    RoundedCornersTransformation transformation;
    @Override
    public void initView () {
        // Computes merge and the corner transformation before the adapter exists, because
        // onBindViewHolder reads multiTransformation.
        merge = DensityUtils.dp2px ( getActivity ( ), 10 );
        int dp2px = DensityUtils.dp2px ( getActivity ( ), 5 );
        transformation  = new RoundedCornersTransformation (dp2px,0) ;
        multiTransformation  =new MultiTransformation<> ( new CenterCrop ( ),transformation);
        movieRecyclerView = (XRecyclerView) getView ( ).findViewById ( R.id.move_vip_recyclerView );
        movieRecyclerView.setLayoutManager ( new LinearLayoutManager ( getActivity ( ) ) );
        adapter = new MovieItemAdapter ( listItems );
        movieRecyclerView.setAdapter ( adapter );
        movieRecyclerView.setLoadingListener ( new XRecyclerView.LoadingListener ( ) {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1 and marks the next response as a replacement of the
                // current list.
                page = 1;
                isRefresh = true;
                setData ( page );
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page first, so the request asks for the next page;
                // onError steps it back if that request fails.
                page++;
                isRefresh = false;
                setData ( page );
            }
        } );
    }

    @Override
    public int setLayout () {
        // Layout inflated for this fragment; it must contain move_vip_recyclerView, which both
        // init methods look up.
        return R.layout.movie_vip_frgment;
    }

    @Override
    public void initData () {
        // First load behaves like a refresh, so any existing items are cleared when page 1
        // arrives.
        isRefresh = true;
        page = 1;
        setData ( page );
    }
    private TextView tv_title;
    private Banner banner;
    /**
     * Banner captions in the same order as mFocusDataList, rebuilt by getFocusData so index n
     * names slide n.
     */
    private ArrayList <String> titles;
    public void initView1 () {
        merge = DensityUtils.dp2px ( getActivity ( ), 10 );
        int dp2px = DensityUtils.dp2px ( getActivity ( ), 5 );
        transformation  = new RoundedCornersTransformation (dp2px,0) ;
        multiTransformation  =new MultiTransformation<> ( new CenterCrop ( ),transformation);
        movieRecyclerView = (XRecyclerView) getView ( ).findViewById ( R.id.move_vip_recyclerView );
        // Two columns; SpaceItemDecoration gives each grid cell its fixed width and height.
        movieRecyclerView.setLayoutManager ( new GridLayoutManager (getContext () ,2) );
        View view = LayoutInflater.from ( getContext ( ) ).inflate ( R.layout.movie_vip_recyclerview_header ,null);
        movieRecyclerView.addHeaderView ( view );
        adapter = new MovieItemAdapter ( listItems );
        movieRecyclerView.setAdapter ( adapter );
        // Added after merge is set, because SpaceItemDecoration computes its tile size from merge
        // when it is constructed.
        movieRecyclerView.addItemDecoration ( new SpaceItemDecoration ( ) );
        movieRecyclerView.setLoadingListener ( new XRecyclerView.LoadingListener ( ) {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData ( page );
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                setData ( page );
            }
        } );
        banner = (Banner) view.findViewById ( R.id.ad_img );
        tv_title = (TextView) view.findViewById ( R.id.tv_title );
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_title.getLayoutParams ();
        // Insets the caption by merge on both sides so it lines up with the padded banner images.
        lp.leftMargin =lp.rightMargin =merge;
        tv_title.setLayoutParams ( lp );


        //设置banner样式
        banner.setBannerStyle ( BannerConfig.CIRCLE_INDICATOR );
        banner.setOnPageChangeListener ( new ViewPager.OnPageChangeListener ( ) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Maps the banner's page position to a caption index, treating 0 as the last slide
                // and any position past the end as the first. With 3 titles, position 0 shows
                // titles[2], position 2 shows titles[1] and position 4 shows titles[0].
                if (position == 0) position = titles.size();
                if (position > titles.size()) position = 1;
                tv_title.setText(titles.get(position-1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        //设置Banner加载图片的方式
        banner.setImageLoader ( new ImageLoader ( ) {
            @Override
            public void displayImage (Context context, Object path , ImageView imageView){
                // The banner's image list is mFocusDataList, so each path object is cast back to
                // FocusData to read its image URL.
                String images = ((FocusData)path).getImages () ;
                Glide.with(context)
                        .load (GlideUtil.getGlideUrlByUrl ( images )  )
                        .apply (new RequestOptions () .placeholder ( R.color.colorAccent).error (R.color.colorAccent))
                        .into(imageView);
            }
            @Override
            public ImageView createImageView (Context context) {
                RoundedImageView view = new RoundedImageView ( context );
                // Corner radius and side padding are set on the view itself, so every slide is
                // inset by merge like the rest of the grid.
                view.setCornerRadius ( 20 );
             view.setPadding ( merge,0,merge,0 );
                return view;
            }
        } );

        banner.setBannerAnimation ( com.youth.banner.Transformer.Default );

        //设置轮播间隔与自动轮播
        banner.setDelayTime ( 3000 );
        banner.isAutoPlay ( true);

        banner.setIndicatorGravity ( BannerConfig.RIGHT );
        banner.setOnBannerListener ( this );
       fixBanner ();

    }
    /**
     * Reads the banner's private field named indicator by reflection and gives that indicator
     * layout a 10dp right margin. If the field is missing or is not a LinearLayout in
     * RelativeLayout parameters, the exception is printed and the indicator keeps its default
     * placement.
     */
    private void fixBanner(){
      Class <? extends Banner> aClass = banner.getClass ( );
      try {
        Field indicator = aClass.getDeclaredField ( "indicator" );
        indicator.setAccessible ( true );
        LinearLayout layout = (LinearLayout) indicator.get ( banner );
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams ();
         lp.rightMargin = DeviceUtils.dp2px ( getActivity ( ),10 );
         layout.setLayoutParams ( lp );
      } catch (Exception e) {
        e.printStackTrace ( );
      }
    }

    @Override
    public void OnBannerClick (int position) {
      // The click position indexes mFocusDataList directly, the same list the banner was given as
      // its images.
      VideoDetailActivity.actionStart ( getContext ( ), mFocusDataList.get ( position ).getMovie_id( ) );
    }

    /**
     * Filled by Gson from each element of the response's lists array, so the field names must
     * match the JSON keys exactly; keys that are absent leave zero or null.
     */
    class MovieListItemData {
        private int movie_id ;
        private String title ;
        private String cover ;
        private String user_avatar ;
        private String user_nickname ;
        /**
         * Compared with 1 in onBindViewHolder to show the hot badge; has_try does the same for the
         * trial badge.
         */
        private int is_hot ;
        private int has_try ;
        private String view_num ;
        public String getTitle () {
            return title;
        }

        public String getCover () {
            return cover;
        }

        public int getMovie_id () {
            return movie_id;
        }

        public int getIs_hot () {
            return is_hot;
        }

        public int getHas_try () {
            return has_try;
        }

        public String getUser_avatar () {
            return user_avatar;
        }

        public String getUser_nickname () {
            return user_nickname;
        }
        public String getView_num () {
            return view_num;
        }
    }

    /**
     * One banner slide as parsed from the focus endpoint: a movie id to open on click, a caption
     * and an image URL.
     */
    class FocusData{
       private int movie_id ;
        private String title ;
        private String images ;

        public String getImages () {
            return images;
        }

        public String getTitle () {
            return title;
        }

        public int getMovie_id () {
            return movie_id;
        }
    }
    /**
     * Requests one page and, on success, either replaces or appends to listItems depending on
     * isRefresh. An empty body, an error_msg reply or a parse failure shows a toast and leaves the
     * list unchanged.
     */
    private void setData (int page) {
        Map <String, String> map = new HashMap <> ( );
        map.put ( "page" , String.valueOf ( page ) );
        HttpUtil.getInstance ( ).getRequest ( Config.getInstance().API_VIP_MOVIE_LISTS , map , getContext ( ) , new MyStringCallBack ( ) {
            @Override
            public void onError (Call call , Exception e , int id) {
                super.onError ( call , e , id );
                // A failed load-more steps the page counter back so the same page is asked again.
                if (page > 1 && MovieVipFragment.this.page == page) {
                    // The equality check leaves the counter alone if a refresh or a later
                    // load-more has already changed it. For example, if page 3 fails while the
                    // counter is still 3, it drops to 2, so the next load-more asks for 3 again.
                    MovieVipFragment.this.page = page - 1;
                }
                // Ends the refresh or load-more spinner, which would otherwise keep showing after
                // a failure.
                movieRecyclerView.refreshComplete ( );
            }
            @Override
            public void onResponse (String response , int id) {
                super.onResponse ( response , id );
                // Stops the spinner before the body is checked, so every branch below, including
                // the error toasts, leaves the list idle.
                movieRecyclerView.refreshComplete ();
                if (TextUtils.isEmpty ( response )) {
                    toastShort ( "请求异常,请稍后再试" );
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser ( ).parse ( response );
                        if (jsonObject.has ( "error_msg" )) {
                            // A reply carrying error_msg is handed to handleErrorMsg together with
                            // its numeric error_code, and no list is read from it.
                            handleErrorMsg ( jsonObject.get ( "error_msg" ).getAsString ( ) , jsonObject.get ( "error_code" ).getAsInt ( ) );
                        } else {
                            JsonArray lists = jsonObject.get ( "lists" ).getAsJsonArray ( );
                            Gson gson = new Gson ( );
                            List <MovieListItemData> listTemp = gson.fromJson ( lists , new TypeToken <List <MovieListItemData>> ( ) {
                            }.getType ( ) );
                            // Clears only on refresh; a load-more response is appended after the
                            // items already shown.
                            if (isRefresh)
                                listItems.clear ( );
                            listItems.addAll ( listTemp );
                            adapter.notifyDataSetChanged ( );
                        }
                    } catch (Exception e) {
                        // Any exception in parsing, such as a missing lists key, shows its message
                        // and leaves listItems untouched.
                        toastShort ( e.getMessage ( ) );
                    }
                }
            }



        } );
    }

    /**
     * Loads the banner entries, replaces mFocusDataList, rebuilds titles in the same order and
     * starts the banner. An empty lists array leaves the banner and captions as they were.
     */
    private void getFocusData () {
        HttpUtil.getInstance ( ).getRequest ( Config.getInstance().API_VIP_MOVIE_FOCUS_LISTS , null , getContext ( ) , new MyStringCallBack ( ) {
            @Override
            public void onError (Call call , Exception e , int id) {
                super.onError ( call , e , id );
            }
            @Override
            public void onResponse (String response , int id) {
                super.onResponse ( response , id );
                if (TextUtils.isEmpty ( response )) {
                    toastShort ( "请求异常,请稍后再试" );
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser ( ).parse ( response );
                        if (jsonObject.has ( "error_msg" )) {
                            handleErrorMsg ( jsonObject.get ( "error_msg" ).getAsString ( ) , jsonObject.get ( "error_code" ).getAsInt ( ) );
                        } else {
                            JsonArray lists = jsonObject.get ( "lists" ).getAsJsonArray ( );
                            Gson gson = new Gson ( );
                            mFocusDataList =  gson.fromJson ( lists , new TypeToken <List <FocusData>> ( ) {
                            }.getType ( ) );

                            // Starts the banner only when there is at least one slide, so
                            // onPageSelected always has a caption to index.
                            if (mFocusDataList.size ( ) > 0 ) {
                                if (titles == null) {
                                    titles = new ArrayList <> ( );
                                }else {
                                    titles.clear ();
                                }
                                for (FocusData f:mFocusDataList) {
                                    titles.add ( f.title );
                                }
                                 banner.setImages ( mFocusDataList );
                                banner.start ();

                            }
                        }
                    } catch (Exception e) {
                        toastShort ( e.getMessage ( ) );
                    }
                }
            }



        } );

    }

    /**
     * Renders movie rows from the list passed to its constructor, which the fragment passes as
     * listItems.
     */
    public class MovieItemAdapter extends RecyclerView.Adapter <MovieItemAdapter.ViewHolder> {
        private List <MovieListItemData> mCouponUsedItems;
        public MovieItemAdapter(List <MovieListItemData> data) {
            mCouponUsedItems = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from ( viewGroup.getContext ( ) ).inflate ( R.layout.movie_vip_recy_item , viewGroup , false );
            ViewHolder holder = new ViewHolder ( view );
            view.setOnClickListener ( new View.OnClickListener ( ) {
                @Override
                public void onClick(View v) {
                    // Subtracts one from the holder's adapter position to get the list index used
                    // to look up the tapped movie.
                    MovieListItemData mdata = mCouponUsedItems.get ( holder.getAdapterPosition ( ) -1 );
                    VideoDetailActivity.actionStart ( getContext ( ),mdata.getMovie_id () );
                }
            } );
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            MovieListItemData data = mCouponUsedItems.get ( i );
            // Shows a single badge, with hot taking precedence when both flags are 1; if neither
            // flag is 1 the badge is hidden, so recycled rows do not keep an old icon.
            if (data.getIs_hot () ==1 || data.getHas_try () ==1){
                viewHolder.rim_tip.setVisibility ( View.VISIBLE );
                if (data.getIs_hot () == 1){
                    viewHolder.rim_tip.setImageResource ( R.drawable.icon_hot );
                }else {
                    viewHolder.rim_tip.setImageResource ( R.drawable.icon_shikan );
                }
            }else {
                viewHolder.rim_tip.setVisibility ( View.GONE );
            }

            viewHolder.movie_title.setText ( data.getTitle () );
            // The view count is shown as received with a fixed suffix appended; a null value
            // prints as the text null.
            viewHolder.tv_num_view.setText ( data.getView_num () +"次观看" );
            viewHolder.tv_name.setText ( data.getUser_nickname ( ) );
            String cover = data.getCover ();
            // Glide is tied to the fragment, so loads stop with its lifecycle; placeholder and
            // error use the same loading background.
            Glide.with ( MovieVipFragment.this )
                    .load (GlideUtil.getGlideUrlByUrl ( cover )  )
                    .apply (new RequestOptions ().transform (multiTransformation)  .placeholder ( R.drawable.default_img_loading_bg).error (R.drawable.default_img_loading_bg))
                    .into(viewHolder.my_img_a );
            String user_avatar = data.getUser_avatar ();
            Glide.with ( MovieVipFragment.this )
                    .load (GlideUtil.getGlideUrlByUrl ( user_avatar )  )
                    .apply (new RequestOptions ().placeholder (R.drawable.default_user).error (R.drawable.default_user))
                    .into(viewHolder.rim_user_portrait);
        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size ( );
        }


        /**
         * Looks up each row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView movie_title;
            TextView tv_num_view;
            TextView tv_name;
            ImageView rim_user_portrait;
            ImageView my_img_a;
            ImageView  rim_tip;

            public ViewHolder(@NonNull View itemView) {
                super ( itemView );
                movie_title = (TextView) itemView.findViewById ( R.id.movie_title );
                tv_num_view = (TextView) itemView.findViewById ( R.id.tv_num_view );
                tv_name = (TextView) itemView.findViewById ( R.id.tv_name );
                rim_user_portrait = (ImageView) itemView.findViewById ( R.id.rim_user_portrait );
                my_img_a = (ImageView) itemView.findViewById ( R.id.my_img_a );
                rim_tip = (ImageView) itemView.findViewById ( R.id.rim_tip );

            }
        }
    }
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Width of one grid tile: the screen width minus three gaps (left, middle and right),
         * split in two. On a 1080px screen with merge at 30px this gives (1080 − 90) / 2 = 495px,
         * and a height of 660px from the 3:4 ratio.
         */
        private final int width = (ScreenUtils.getScreenWidth (getActivity () )-merge*3)/2 ;
        private final int height = width*4/3;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            // Positions 0 and 1 get no offset and keep their own size, as does the load-more
            // footer below.
            if (position==1 || position==0){
                return;
            }
            if (view instanceof LoadingMoreFooter){
                return;
            }

            //非头部的格子都设一个上边和左边的间距
            outRect.top = merge;
            //每行2个，按位置奇偶区分左右列
            if(position%2==0){
                // Even positions get the full gap on their left and odd positions get half, which
                // together with the tile width fills the row. With merge at 30px, the row reads 30
                // + 495 + 15 + 495 = 1035px, leaving 45px.
                outRect.left = merge;
            }else  {
                outRect.left = merge/2;
            }
           // Overrides the cell's layout size here, so every grid cell gets the fixed tile size
           // whatever its layout declares.
           ViewGroup.LayoutParams lp = view.getLayoutParams ( );
            lp.height = height;
            lp.width = width;
            view.setLayoutParams ( lp );

         }
    }
}
