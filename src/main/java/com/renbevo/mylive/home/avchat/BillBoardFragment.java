/*
 * Shows two weekly rankings fetched from the server, one behind the contribution tab and one
 * behind the charm tab, as a three-place podium plus a scrolling list of the rest, with
 * swipe-to-refresh reloading both. setData requests both rankings in one call, stores them in the
 * two list fields and then replays a click on the tab recorded in mSelectType. onClick is
 * therefore where every view gets filled: entries 0 to 2 go on the podium and an adapter starting
 * at entry 3 fills the list, or, when a ranking has fewer than three entries, both are emptied.
 * The tabs' selected state, set in onClick, is what the adapter and the avatar clicks read to
 * decide whether amounts show and whether a tap opens a profile, which happens only in the charm
 * tab. initView has to run before a response arrives, since the response handler clicks and fills
 * the views it finds.
 */
package com.renbevo.mylive.home.avchat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BillBoardFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView billboard_rv;
    /**
     * Podium views: the no_1, no_2 and no_3 sets show entries 0, 1 and 2 of the ranking of the
     * selected tab.
     */
    private ImageView no_1_avatar,no_2_avatar,no_3_avatar;
    private TextView no_1_name,no_2_name,no_3_name;
    private TextView no_1_contribution,no_2_contribution,no_3_contribution;
    /**
     * Their selected flags mark the current tab; neither is selected until the first click, real
     * or replayed by setData.
     */
    private TextView billboard_charm, billboard_contribution;
    private ImageView no_1_heart,no_2_heart,no_3_heart;
    /**
     * Replaced as whole new lists on each successful load; boss_week_ranking backs the
     * contribution tab and goddess_week_ranking the charm tab.
     */
    List<BillBoardItemData> boss_week_ranking = new ArrayList<>();
    List<BillBoardItemData> goddess_week_ranking = new ArrayList<>();
    /**
     * Rebuilt on every tab click whose ranking has at least three entries, so it always wraps the
     * list that was current at that click.
     */
    private UsedItemAdapter adapter;
    //1 土豪榜,2 魅力榜
    private int mSelectType = 1;

    @Override
    public void initView() {
        // Every lookup goes through getView(), so this needs the fragment's view to exist already.
        refreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);
        billboard_rv = getView().findViewById(R.id.billboard_rv);
        billboard_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        billboard_rv.setNestedScrollingEnabled(false);
        billboard_contribution = getView().findViewById(R.id.billboard_contribution);
        billboard_contribution.setOnClickListener(this);
        billboard_charm = getView().findViewById(R.id.billboard_charm);
        billboard_charm.setOnClickListener(this);

        no_1_avatar = getView().findViewById(R.id.no_1_avatar);
        no_2_avatar = getView().findViewById(R.id.no_2_avatar);
        no_3_avatar = getView().findViewById(R.id.no_3_avatar);
        no_1_avatar.setOnClickListener(this);
        no_2_avatar.setOnClickListener(this);
        no_3_avatar.setOnClickListener(this);

        no_1_name = getView().findViewById(R.id.no_1_name);
        no_2_name = getView().findViewById(R.id.no_2_name);
        no_3_name = getView().findViewById(R.id.no_3_name);

        no_1_contribution = getView().findViewById(R.id.no_1_contribution);
        no_2_contribution = getView().findViewById(R.id.no_2_contribution);
        no_3_contribution = getView().findViewById(R.id.no_3_contribution);

        no_1_heart = getView().findViewById(R.id.no_1_heart);
        no_2_heart = getView().findViewById(R.id.no_2_heart);
        no_3_heart = getView().findViewById(R.id.no_3_heart);
    }

    @Override
    public void initData() {
        // First load; with mSelectType still 1, the response opens the contribution tab.
        setData();

    }

    @Override
    public void onRefresh() {
        setData();
        // The spinner is stopped right after setData returns, not from the response callback.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // Reached by real taps and also by the performClick calls in setData, which replay a tab
        // after each load.
        switch (v.getId()){
            case R.id.billboard_charm:
                billboard_contribution.setSelected(false);
                billboard_charm.setSelected(true);
                // Remembered so that the next reload replays this tab rather than the default one.
                mSelectType = 2;
                // The podium and list are filled only when there are at least three entries. With
                // fewer, both are emptied, so nothing of the previous tab or load stays shown.
                if (goddess_week_ranking.size()>2) {
                    String url1 = goddess_week_ranking.get(0).getAvatar();
                    Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url1)).into(no_1_avatar);

                    String url2 = goddess_week_ranking.get(1).getAvatar();
                    Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url2)).into(no_2_avatar);

                    String url3 = goddess_week_ranking.get(2).getAvatar();
                    Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url3)).into(no_3_avatar);

                    no_1_name.setText(goddess_week_ranking.get(0).getNickname());
                    no_2_name.setText(goddess_week_ranking.get(1).getNickname());
                    no_3_name.setText(goddess_week_ranking.get(2).getNickname());

                    // The charm tab shows each podium amount with a heart icon; the contribution
                    // tab hides both.
                    no_1_contribution.setVisibility(View.VISIBLE);
                    no_2_contribution.setVisibility(View.VISIBLE);
                    no_3_contribution.setVisibility(View.VISIBLE);
                    no_1_heart.setVisibility(View.VISIBLE);
                    no_2_heart.setVisibility(View.VISIBLE);
                    no_3_heart.setVisibility(View.VISIBLE);
                    no_1_contribution.setText(goddess_week_ranking.get(0).getGold());
                    no_2_contribution.setText(goddess_week_ranking.get(1).getGold());
                    no_3_contribution.setText(goddess_week_ranking.get(2).getGold());

                    no_1_heart.setImageResource(R.drawable.icon_billboard_heart);
                    no_2_heart.setImageResource(R.drawable.icon_billboard_heart);
                    no_3_heart.setImageResource(R.drawable.icon_billboard_heart);

                    // The selected flags are set above before this, because the adapter reads them
                    // while binding rows.
                    adapter = new UsedItemAdapter(goddess_week_ranking);
                    billboard_rv.setAdapter(adapter);
                } else {
                    clearPodium();
                }

                break;
            case R.id.billboard_contribution:
                billboard_contribution.setSelected(true);
                billboard_charm.setSelected(false);
                mSelectType = 1;
                if (boss_week_ranking.size()>2) {
                    String url1 = boss_week_ranking.get(0).getAvatar();
                    Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url1)).into(no_1_avatar);

                    String url2 = boss_week_ranking.get(1).getAvatar();
                    Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url2)).into(no_2_avatar);

                    String url3 = boss_week_ranking.get(2).getAvatar();
                    Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(url3)).into(no_3_avatar);
                    no_1_name.setText(boss_week_ranking.get(0).getNickname());
                    no_2_name.setText(boss_week_ranking.get(1).getNickname());
                    no_3_name.setText(boss_week_ranking.get(2).getNickname());

                    // The contribution tab shows only avatars and names on the podium.
                    no_1_contribution.setVisibility(View.INVISIBLE);
                    no_2_contribution.setVisibility(View.INVISIBLE);
                    no_3_contribution.setVisibility(View.INVISIBLE);
                    no_1_heart.setVisibility(View.INVISIBLE);
                    no_2_heart.setVisibility(View.INVISIBLE);
                    no_3_heart.setVisibility(View.INVISIBLE);

                    adapter = new UsedItemAdapter(boss_week_ranking);
                    billboard_rv.setAdapter(adapter);
                } else {
                    clearPodium();
                }
                break;
            case R.id.no_1_avatar:
                // An exception from opening the profile is shown as a short toast of its message
                // instead of propagating out of the click.
                try {
                    // Avatars open a profile only in the charm tab, and only when the podium shows
                    // that ranking, which takes at least three entries.
                    if (!billboard_contribution.isSelected() && goddess_week_ranking.size()>2) {
                        UserHomepageActivity.actionStart(getContext(),
                                goddess_week_ranking.get(0).getUser_id());
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
                break;
            case R.id.no_2_avatar:
                try {
                    if (!billboard_contribution.isSelected() && goddess_week_ranking.size()>2) {
                        UserHomepageActivity.actionStart(getContext(),
                                goddess_week_ranking.get(1).getUser_id());
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
                break;
            case R.id.no_3_avatar:
                try {
                    if (!billboard_contribution.isSelected() && goddess_week_ranking.size()>2) {
                        UserHomepageActivity.actionStart(getContext(),
                                goddess_week_ranking.get(2).getUser_id());
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
                break;
        }
    }

    /**
     * Empties the podium and the list, for a ranking of fewer than three entries: the avatars go
     * back to the placeholder, the names are cleared and the amounts and hearts are hidden.
     */
    private void clearPodium() {
        Glide.with(getContext()).load(R.drawable.ucenter_placeholder).into(no_1_avatar);
        Glide.with(getContext()).load(R.drawable.ucenter_placeholder).into(no_2_avatar);
        Glide.with(getContext()).load(R.drawable.ucenter_placeholder).into(no_3_avatar);
        no_1_name.setText("");
        no_2_name.setText("");
        no_3_name.setText("");
        no_1_contribution.setVisibility(View.INVISIBLE);
        no_2_contribution.setVisibility(View.INVISIBLE);
        no_3_contribution.setVisibility(View.INVISIBLE);
        no_1_heart.setVisibility(View.INVISIBLE);
        no_2_heart.setVisibility(View.INVISIBLE);
        no_3_heart.setVisibility(View.INVISIBLE);
        // A null adapter removes every row, so entries from index 3 on of an earlier ranking do
        // not stay listed.
        billboard_rv.setAdapter(null);
    }

    /**
     * Sends one GET with no parameters for both rankings; the callback only replaces the two lists
     * and replays the current tab's click, leaving all view updates to onClick.
     */
    private void setData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOME_WEEK_RANKING, null, getContext(),
                new MyStringCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request nothing else happens, so the lists and views keep
                        // what they last showed.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // An empty or null body only raises a toast; the lists keep their previous
                        // contents.
                        if (TextUtils.isEmpty(response)){
                            toastShort("请求异常,请稍后再试");
                        }else {
                            try {
                                // A body that parses to anything but a JSON object fails this
                                // cast, and the catch below turns that into a toast.
                                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                                // A server error object goes to handleErrorMsg with its message
                                // and code, and both lists stay untouched.
                                if (jsonObject.has("error_msg")) {
                                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                                } else {
                                    // If either key is missing, get returns null and the call on
                                    // it throws, which the catch turns into a toast with neither
                                    // tab replayed.
                                    JsonArray jsonArray1 = jsonObject.get("boss_week_ranking").getAsJsonArray();
                                    JsonArray jsonArray2 = jsonObject.get("goddess_week_ranking").getAsJsonArray();

                                    Gson gson = new Gson();
                                    // Both fields get new list instances here. An existing adapter
                                    // keeps the old list until the click below builds a new one
                                    // or empties the list.
                                    boss_week_ranking = gson.fromJson(jsonArray1, new TypeToken<List<BillBoardItemData>>() {
                                    }.getType());
                                    goddess_week_ranking = gson.fromJson(jsonArray2, new TypeToken<List<BillBoardItemData>>() {
                                    }.getType());

                                    // performClick runs the onClick above on the spot, which
                                    // rebuilds the podium and adapter from the lists just parsed.
                                    if (mSelectType == 1) {
                                        billboard_contribution.performClick();
                                    } else {
                                        billboard_charm.performClick();
                                    }
                                }

                            } catch (Exception e) {
                                toastShort(e.getMessage());
                            }
                        }

                    }
                });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_billboard;
    }

    /**
     * Lists the entries from index 3 onward, because the podium already shows indexes 0 to 2.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder>{
        private List<BillBoardItemData> mCouponUsedItems;

        public UsedItemAdapter(List<BillBoardItemData> useds) {
            // Keeps the given list itself; getItemCount needs it to hold at least three entries,
            // which both places that build this adapter check first.
            mCouponUsedItems = useds;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // the first three entries are shown in the podium views
            BillBoardItemData used = mCouponUsedItems.get(position+3);

            holder.name.setText(used.getNickname());
            // Rank shown is one past the list index: row 0 binds entry 3 and shows "4".
            holder.num.setText(String.valueOf(position+4));
            holder.contribution.setText(used.getGold());
            String avatar = used.getAvatar();
            Glide.with(BillBoardFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.avatar);
            // The tab is read at bind time, so rows rebound after a tab switch follow the new tab.
            if (billboard_contribution.isSelected()){
                holder.icon.setImageResource(R.drawable.icon_pile_of_coins);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.contribution.setVisibility(View.INVISIBLE);
            }else {
                holder.icon.setImageResource(R.drawable.icon_billboard_heart);
                holder.icon.setVisibility(View.VISIBLE);
                holder.contribution.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // For example, 10 entries give 7 rows ranked 4 to 10, and exactly 3 entries give no
            // rows at all.
            return mCouponUsedItems.size()-3;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.billboard_item_layout, parent, false);
            final ViewHolder holder = new ViewHolder(itemView);

            // The listener is set once per inflated row and reads the holder's position at tap
            // time, so a recycled row opens the profile it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the podium avatars, rows open a profile only in the charm tab.
                    if (!billboard_contribution.isSelected()) {
                             BillBoardItemData used = mCouponUsedItems.get(holder.getAdapterPosition()+3);
                             UserHomepageActivity.actionStart(getContext(), used.getUser_id());

                    }
                }
            });

            return holder;
        }

        /**
         * Holds one row's views, looked up once when the row is inflated and reused on every
         * rebind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView avatar;
            private TextView num, name;
            private TextView contribution;
            private ImageView icon;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = (ImageView)itemView.findViewById(R.id.avatar);
                num = (TextView)itemView.findViewById(R.id.num);
                name = (TextView)itemView.findViewById(R.id.name);
                contribution = (TextView)itemView.findViewById(R.id.contribution);
                icon = (ImageView)itemView.findViewById(R.id.icon);
            }
        }
    }

}
