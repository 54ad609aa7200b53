/*
 * Shows one user's profile as a list with a single row. setData stores a UserInfo and two flags in
 * the fragment, and ItemAdapter binds that stored data into one inflated item. Inside that item,
 * LikeItemAdapter fills a grid with the user's own tags and CommitItemAdapter fills a grid with
 * comment tags and their counts. setData may run before or after initEventAndData creates the
 * adapter: it only notifies when the adapter exists, and binding always reads the stored fields.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.renbevo.mylive.ucenter.mydata.EditMyDataActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseFragment;

import java.util.List;

/**
 * 个人中心
 */
public class PersonalFragment extends YRBaseFragment {

    RecyclerView recyclerView;
    /**
     * State shared with ItemAdapter. It stays null until setData receives a non-null value, and
     * every bind and click handler reads it from here.
     */
    private UserInfo userInfo;
    private ItemAdapter adapter;

    private boolean mIsMan;
    /**
     * Set together with userInfo in setData. mIsOneSelf decides whether the edit button is shown.
     */
    private boolean mIsOneSelf;

    /**
     * Finds the list inside mContentView, gives it a vertical LinearLayoutManager and attaches the
     * single-row adapter.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null userInfo is ignored, so the previous data and flags stay in place. Before
     * initEventAndData runs, the values are only stored, and the first bind picks them up.
     */
    public void setData(UserInfo userInfo, boolean mIsMan, boolean mIsOneSelf){
        if (userInfo == null) {
            return;
        }
        this.mIsMan = mIsMan;
        this.mIsOneSelf = mIsOneSelf;
        this.userInfo = userInfo;
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        // Returns null, so this fragment gets no presenter from the base class.
        return null;
    }

    /**
     * Reports exactly one item, so the whole profile is one row whose binding reads the fragment's
     * fields.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_personal_info, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder viewHolder, int i) {
            // Without data, the freshly inflated row is left exactly as its layout defines it.
            if (userInfo == null) {
                return;
            }
            //标签
            List<String> myTags = userInfo.getMy_tags();
            // Non-empty tags appear in a 4-column grid. Each bind creates a new layout manager and
            // adapter, so the grid always reflects the current list; a null or empty list shows
            // the no-tags hint.
            if (myTags != null && !myTags.isEmpty()) {
                viewHolder.rcv_tags.setVisibility(View.VISIBLE);
                viewHolder.tip_no_tags.setVisibility(View.GONE);
                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
                viewHolder.rcv_tags.setLayoutManager(mLayoutManager);
                LikeItemAdapter adapter = new LikeItemAdapter(myTags);
                viewHolder.rcv_tags.setAdapter(adapter);
            } else {
                viewHolder.tip_no_tags.setVisibility(View.VISIBLE);
                viewHolder.rcv_tags.setVisibility(View.GONE);
            }
            //评论标签
            List<UserInfo.TagInfo> commit_tag_list = userInfo.getComment_tag_list();
            // Comment tags use a 3-column grid, rebuilt on every bind in the same way as the tags
            // above.
            if (commit_tag_list != null && !commit_tag_list.isEmpty()) {
                viewHolder.rcv_commit_tags.setVisibility(View.VISIBLE);
                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                viewHolder.rcv_commit_tags.setLayoutManager(mLayoutManager);
                CommitItemAdapter commitItemAdapter = new CommitItemAdapter(commit_tag_list);
                viewHolder.rcv_commit_tags.setAdapter(commitItemAdapter);
                // Each touch on the grid is also dispatched to rl_all_commit. Returning false lets
                // the grid handle the event as usual, so a tap on the tags can also reach the
                // click listener set on rl_all_commit below.
                viewHolder.rcv_commit_tags.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        viewHolder.rl_all_commit.dispatchTouchEvent(event);
                        return false;
                    }
                });
                viewHolder.tip_no_commit_tags.setVisibility(View.GONE);
            } else {
                viewHolder.tip_no_commit_tags.setVisibility(View.VISIBLE);
                viewHolder.rcv_commit_tags.setVisibility(View.GONE);
            }

            viewHolder.tv_city.setText(userInfo.getCity());

            // 所在城市
            if (!TextUtils.isEmpty(userInfo.getCity())) {
                // TextUtils.isEmpty treats null and "" alike, and both show the placeholder text.
                viewHolder.tv_city.setText(userInfo.getCity());
            } else {
                viewHolder.tv_city.setText("保密");
            }

            // 年龄
            if (userInfo.getAge() > 0) {
                viewHolder.tv_age.setText(userInfo.getAge() + "");
            } else {
                viewHolder.tv_age.setText("保密");
            }

            // 身高 体重 职业
            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                // Height and weight are strings that get a unit suffix, so "175" becomes "175cm".
                // A null or empty value shows the placeholder without a unit.
                viewHolder.tv_height.setText(userInfo.getHeight() + "cm");
            } else {
                viewHolder.tv_height.setText("保密");
            }
            if (!TextUtils.isEmpty(userInfo.getWeight())) {
                viewHolder.tv_weight.setText(userInfo.getWeight() + "kg");
            } else {
                viewHolder.tv_weight.setText("保密");
            }
            // A missing profession falls back to a fixed default label rather than the
            // placeholder.
            if (!TextUtils.isEmpty(userInfo.getProfession_tags())) {
                viewHolder.tv_occupation.setText(userInfo.getProfession_tags());
            } else {
                viewHolder.tv_occupation.setText("自由职业");
            }

            // 性别
            String sex;
            // Only gender 1 gets the male label. Every other value, including 0, gets the female
            // label.
            if (userInfo.getGender() == 1) {
                sex = "男";
            } else {
                sex = "女";
            }
            viewHolder.tv_sex.setText(sex);

            // Only user_roles 3 shows the height, weight, occupation, tag and comment sections.
            // The grids above are still filled when their sections are hidden.
            if (userInfo.getUser_roles() != 3) {
                viewHolder.ll_height.setVisibility(View.GONE);
                viewHolder.ll_weight.setVisibility(View.GONE);
                viewHolder.ll_occupation.setVisibility(View.GONE);
                viewHolder.ll_flag.setVisibility(View.GONE);
                viewHolder.ll_commit.setVisibility(View.GONE);
            } else {
                viewHolder.ll_height.setVisibility(View.VISIBLE);
                viewHolder.ll_weight.setVisibility(View.VISIBLE);
                viewHolder.ll_occupation.setVisibility(View.VISIBLE);
                viewHolder.ll_flag.setVisibility(View.VISIBLE);
                viewHolder.ll_commit.setVisibility(View.VISIBLE);
            }

            // The edit button appears only when mIsOneSelf is true, that is, when the profile is
            // the user's own.
            if (mIsOneSelf) {
                viewHolder.iv_update_button.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_update_button.setVisibility(View.GONE);
            }

            // Listeners are set again on each bind, replacing the previous ones on the reused
            // views.
            viewHolder.iv_update_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑个人资料
                    Intent intent = new Intent(getContext(), EditMyDataActivity.class);
                    startActivity(intent);
                }
            });
            viewHolder.rl_all_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userInfo is read when the click happens, so the id comes from the latest
                    // data passed to setData.
                    CommitListActivity.startCommitListActivity(getContext(), userInfo.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Looks up every child view once when the row is created, so binding only sets values and
         * visibility.
         */
        public class ItemViewHolder extends BaseViewHolder {
            // 评论标签
            public RelativeLayout rl_all_commit;
            public TextView tv_all_commits;
            public RecyclerView rcv_commit_tags;
            public TextView tip_no_commit_tags;
            // 喜欢标签
            public RecyclerView rcv_tags;
            public TextView tip_no_tags;
            public View iv_guard;
            public TextView tv_sex;
            public TextView tv_height;
            public TextView tv_city;
            public TextView tv_weight;
            public TextView tv_age;
            public TextView tv_occupation;
            public ImageView iv_update_button;

            public LinearLayout ll_height;
            public LinearLayout ll_weight;
            public LinearLayout ll_occupation;
            public LinearLayout ll_flag;
            public LinearLayout ll_commit;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_guard = itemView.findViewById(R.id.iv_guard);
                tv_sex = itemView.findViewById(R.id.tv_sex);
                tv_height = itemView.findViewById(R.id.tv_height);
                tv_city = itemView.findViewById(R.id.tv_city);
                tv_weight = itemView.findViewById(R.id.tv_weight);
                tv_age = itemView.findViewById(R.id.tv_age);
                tv_all_commits = itemView.findViewById(R.id.tv_all_commits);


                tv_occupation = itemView.findViewById(R.id.tv_occupation);
                rcv_tags = itemView.findViewById(R.id.rcv_tags);
                tip_no_tags = itemView.findViewById(R.id.tip_no_tags);
                iv_update_button = itemView.findViewById(R.id.iv_update_button);

                ll_height = itemView.findViewById(R.id.ll_height);
                ll_weight = itemView.findViewById(R.id.ll_weight);
                ll_occupation = itemView.findViewById(R.id.ll_occupation);
                ll_flag = itemView.findViewById(R.id.ll_flag);
                ll_commit = itemView.findViewById(R.id.ll_commit);

                rcv_commit_tags = itemView.findViewById(R.id.rcv_commit_tags);
                tip_no_commit_tags = itemView.findViewById(R.id.tip_no_commit_tags);
                rl_all_commit = itemView.findViewById(R.id.rl_all_commit);
            }
        }
    }

    /**
     * Keeps the list it is given. ItemAdapter only builds it from a non-null, non-empty list, so
     * getItemCount can call size() directly.
     */
    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {

        private List<String> tags;

        public LikeItemAdapter(List<String> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_my_tag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Backgrounds cycle every three positions: 0, 3 and 6 get tags_bg_01, and 1, 4 and 7
            // get tags_bg_02. For example, position 5 gives 5 % 3 = 2 and so tags_bg_03.
            int val = position % 3;
            if (val == 0) {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_01);
            } else if (val == 1) {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_02);
            } else {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_03);
            }
            holder.textView.setText(tags.get(position));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }
    }

    /**
     * Binds each comment tag's title and count. Like LikeItemAdapter, it is only created for a
     * non-null, non-empty list.
     */
    class CommitItemAdapter extends RecyclerView.Adapter<CommitItemAdapter.ViewHolder> {

        private List<UserInfo.TagInfo> tags;

        public CommitItemAdapter(List<UserInfo.TagInfo> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_user_commiy_tag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            UserInfo.TagInfo tagInfo = tags.get(position);
            holder.tv_title.setText(tagInfo.title);
            // Counts above 99 are capped in the text, so 150 shows "99+" while 99 shows "99".
            String num = tagInfo.num > 99 ? "99+" : String.valueOf(tagInfo.num);
            holder.tv_num.setText(num);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            TextView tv_num;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_num = itemView.findViewById(R.id.tv_num);
            }
        }
    }
}
