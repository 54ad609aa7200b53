/*
 * Shows a two-column grid of small videos, fetched page by page from the small-video list
 * endpoint. Pull-to-refresh restarts at page 1, and load-more appends the next page. The likeItems
 * list is the same object the adapter reads, so each fetch changes it in place and then calls
 * notifyDataSetChanged. isRefresh is set just before each request: the response handler reads it
 * to decide whether to clear the list first, and the error handler reads it to decide whether to
 * step page back. A VideoBuyEvent marks one item as paid, and tapping a cell opens the video list
 * screen at that item.
 */
package com.renbevo.mylive.discover;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.video.SmallVideoListActivity;
import com.renbevo.mylive.event.VideoBuyEvent;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallVideoFragment extends BaseFragment {

    private EmptyTipView empty_tip;
    private XRecyclerView usedRecyclerView;
    /**
     * Last requested page, starting at 1. It is also handed to the video list screen when a cell
     * is tapped.
     */
    private int page;
    /**
     * The adapter holds this same list object and it is not reassigned here, so clearing or
     * appending to it changes what the grid shows.
     */
    List<SmallVideoItemData> likeItems = new ArrayList<>();
    private SmallVideoItemAdapter adapter;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. It is read when the
     * reply or error arrives.
     */
    private boolean isRefresh = false;

    @Override
    public int setLayout() {
        return R.layout.small_video_fragment;
    }

    @Override
    public void initView() {
        // Guarded because EventBus throws when the same subscriber registers twice. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        usedRecyclerView = (XRecyclerView) getView().findViewById(R.id.coupon_workable_recycle_list);
        usedRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new SmallVideoItemAdapter(likeItems);
        usedRecyclerView.setAdapter(adapter);
        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // The list is cleared only once the refresh reply arrives, so the old cells stay
                // on screen until then.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent. On error it is stepped back, so
                // the next load-more asks for the same page again.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        // The first load is treated like a refresh, so it starts at page 1 and replaces any items.
        isRefresh = true;
        page = 1;
        setData(page);
    }

    /**
     * Sends a GET whose only parameter is the page number, then parses the lists array of the JSON
     * reply into items. For example, after pages 1 and 2 are loaded, a refresh asks for page 1,
     * and a good reply replaces all items with that page alone.
     */
    private void setData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SMALL_VIDEO_LISTS, map, getContext(), new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Stops the refresh or load-more spinner, whether the request failed or succeeded.
                usedRecyclerView.refreshComplete();
                if (!isRefresh) {
                    SmallVideoFragment.this.page--;
                }
                // The empty tip appears only when nothing at all has loaded, so a failed load-more
                // keeps the items already shown.
                if (likeItems.isEmpty()) {
                    empty_tip.setVisibility(View.VISIBLE);
                } else {
                    empty_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                usedRecyclerView.refreshComplete();
                // An empty body shows a toast and returns early, leaving the list, page and empty
                // tip as they were.
                if (TextUtils.isEmpty(response)) {
                    SmallVideoFragment.this.toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // A reply that carries error_msg is passed, with its error_code, to
                    // handleErrorMsg, and the list is left unchanged.
                    if (jsonObject.has("error_msg")) {
                        SmallVideoFragment.this.handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        JsonArray coupon_used = jsonObject.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<SmallVideoItemData> mCouponUsedItems = gson.fromJson(coupon_used, new TypeToken<List<SmallVideoItemData>>() {
                        }.getType());
                        // Clearing only on refresh makes page 1 replace the old items, while later
                        // pages add to them.
                        if (isRefresh) {
                            likeItems.clear();
                        }

                        likeItems.addAll(mCouponUsedItems);

                        //设置空布局对于recycler
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e1) {
                    // Any parse or cast failure, such as a body that is not a JSON object or has
                    // no lists array, is shown as a toast with the exception message.
                    SmallVideoFragment.this.toastShort(e1.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the main thread. An event whose position is past the end of the list is ignored.
     * Otherwise the item's pay status is set to 1 and the grid is redrawn, so onBindViewHolder
     * hides its price label and loads its cover unblurred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBugState(VideoBuyEvent event) {
        if (likeItems != null && likeItems.size() > event.position) {
            if (adapter != null) {
                SmallVideoItemData smallVideoItemData = likeItems.get(event.position);
                smallVideoItemData.setPay_status(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds cells from the list passed in, which here is the fragment's likeItems, so the item
     * count follows that list.
     */
    public class SmallVideoItemAdapter extends RecyclerView.Adapter<SmallVideoItemAdapter.ViewHolder> {

        private List<SmallVideoItemData> mCouponUsedItems;

        public SmallVideoItemAdapter(List<SmallVideoItemData> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smallvideo_fragment_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per created view and reads the holder's position at
            // click time, so a recycled cell reports the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole loaded list and the current page along with the tapped
                    // position.
                    SmallVideoListActivity.actionStart(getContext(), likeItems, page, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SmallVideoItemData smallVideoItemData = mCouponUsedItems.get(position);
            holder.video_title.setText(smallVideoItemData.getTitle());
            holder.godness_name.setText(smallVideoItemData.getNickname());
            holder.state.setText(smallVideoItemData.getPrice_name());
            String avatar = smallVideoItemData.getAvatar();
            Glide.with(SmallVideoFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.rim_user_portrait);
            // Paid items hide the price label and show the plain cover. All other values keep the
            // label and blur the cover with radius 30, using a placeholder while loading and on
            // error.
            if (smallVideoItemData.getPay_status() == 1) {
                holder.state.setVisibility(View.GONE);
                String images = smallVideoItemData.getImages();
                Glide.with(SmallVideoFragment.this).load(GlideUtil.getGlideUrlByUrl(images)).into(holder.my_img_a);
            } else {
                holder.state.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions().transform(new BlurTransformation(30)).placeholder(R.drawable.icon_img_place).
                        error(R.drawable.icon_img_place);
                String images = smallVideoItemData.getImages();
                Glide.with(SmallVideoFragment.this).load(GlideUtil.getGlideUrlByUrl(images)).apply(requestOptions)
                        .into(holder.my_img_a);
            }
        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }

        /**
         * Looks up the cell's child views once, so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView my_img_a;
            ImageView rim_user_portrait;
            TextView state;
            TextView godness_name;
            TextView video_title;

            public ViewHolder(@NonNull View view) {
                super(view);
                my_img_a = (ImageView) view.findViewById(R.id.my_img_a);
                rim_user_portrait = (ImageView) view.findViewById(R.id.rim_user_portrait);
                state = (TextView) view.findViewById(R.id.state);
                godness_name = (TextView) view.findViewById(R.id.godness_name);
                video_title = (TextView) view.findViewById(R.id.video_title);
            }
        }
    }
}
