/*
 * Lists the providers of one skill in a two-column pull-to-refresh grid, filtered by gender and
 * top skill grade. initData reads the skill id and name from the launch intent. It then starts the
 * filter-options request (getData) and the first page request (getData2) together. Refresh,
 * load-more, the order button and filter confirmation all go through getData2, sharing page,
 * isRefresh and the filter ids. A generation counter, bumped on each refresh, lets getData2 and
 * onListFailed drop responses from requests that a newer refresh has replaced.
 */
package com.renbevo.mylive.home.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.flowlayoutdemo.bean.FiltrateBean;
import com.renbevo.mylive.myutils.flowlayoutdemo.view.FlowPopWindow;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GameTypeActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout title;
    private TextView order;
    private LinearLayout filterLayout;
    private TextView filter;
    private ImageView triangle;
    private XRecyclerView mXRecyclerView;

    private EmptyTipView empty_tip;

    private SkillListsAdapter adapter;

    /**
     * Page sent with the next list request: reset to 1 on refresh, incremented on load-more, and
     * stepped back by onListFailed when a load-more fails.
     */
    private int page;
    /**
     * Filter groups for FlowPopWindow, filled by initParam, with gender at index 0 and skill grade
     * at index 1; onConfirmClick reads their children's selected flags.
     */
    private List<FiltrateBean> dictList = new ArrayList<>();
    private FlowPopWindow flowPopWindow;
    private int mSubmitSkillId;
    /**
     * Sent with every list request; 0 matches the leading id-0 option that initParam puts first in
     * each group.
     */
    private int mSubmitGender = 0;
    private int mSubmitSkillGradeId = 0;
    List<Gender> mGenderList = new ArrayList<>();
    List<SkillGrade> mSkillGradeList = new ArrayList<>();
    /**
     * Accumulates pages of results; only a refreshing response clears it before adding.
     */
    List<OkamiSkill> mOkamiSkillLists = new ArrayList<>();

    /**
     * Read when a list request is sent to decide whether its response replaces the shown items
     * (true) or appends them (false).
     */
    private boolean isRefresh = true;
    /**
     * Incremented only when a refresh request starts. Each request captures the value, and a
     * response whose captured value differs is ignored. Example: slow refresh A gets generation 1,
     * the user pulls again and refresh B gets 2, so A's reply (1 != 2) is dropped. Load-more
     * requests reuse the current generation, so a new refresh also voids any pending load-more.
     */
    private int mListGeneration;
    /**
     * Puts the skill id and display name under the keys skill_id and name, which initData reads
     * back.
     */
    public static void actionStart(Context context, int skill_id, String sName){
        Intent intent = new Intent(context,GameTypeActivity.class);
        intent.putExtra("skill_id",skill_id);
        intent.putExtra("name",sName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        empty_tip = findViewById(R.id.empty_tip);

        title = findViewById(R.id.title);
        order = findViewById(R.id.order);
        filterLayout = findViewById(R.id.filter_layout);
        filter = findViewById(R.id.filter);
        triangle = findViewById(R.id.triangle);
        order.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        mXRecyclerView = findViewById(R.id.game_recycle);
        mXRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and replaces the shown items.
                page = 1;
                isRefresh = true;
                getData2(page);
            }
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and appends; if it fails, onListFailed takes
                // page back so the same page is asked for again.
                page ++;
                isRefresh = false;
                getData2(page);
            }
        });

    }

    @Override
    public void initData() {
        Intent intent  = getIntent();
        title.setTitle(intent.getStringExtra("name"));
        // Uses skill id 1 when the extra is absent.
        mSubmitSkillId = intent.getIntExtra("skill_id",1);
        //拉取筛选数据
        getData();
        // The first list request runs alongside the filter request, with gender and grade still 0
        // until the user confirms other choices.
        page = 1;
        isRefresh =true;
        getData2(page);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_game_type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the filter layout's selected state and reloads page 1 with the current filter
            // values.
            case R.id.order:
                filterLayout.setSelected(false);
                page = 1;
                isRefresh =true;
                getData2(page);
                break;
            case R.id.filter_layout:
                // Each tap creates a new popup and listener over the same dictList.
                flowPopWindow = new FlowPopWindow(GameTypeActivity.this,dictList);
                flowPopWindow.showAsDropDown(title);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Until getData's response has added both groups there is nothing to read,
                        // so confirming does nothing.
                        if (dictList.size() < 2) {
                            return;
                        }
                        List<FiltrateBean.Children> children = dictList.get(0).getChildren();
                        // The last selected child wins, and if none is selected mSubmitGender
                        // keeps its previous value. Example: ids 0, 1, 2 with the third selected
                        // gives 2.
                        for (int i = 0; i<children.size();i++){
                            FiltrateBean.Children temp = children.get(i);
                            if(temp.isSelected()){
                                mSubmitGender = temp.getId();
                            }
                        }
                        List<FiltrateBean.Children> children1 = dictList.get(1).getChildren();
                        for (int i = 0; i<children1.size();i++){
                            FiltrateBean.Children temp = children1.get(i);
                            if(temp.isSelected()){
                                mSubmitSkillGradeId = temp.getId();
                            }
                        }
                        page = 1;
                        isRefresh =true;
                        getData2(page);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds two groups, each led by a preselected option with id 0 and followed by one option per
     * server entry, then appends them to dictList.
     */
    private void initParam() {
        FiltrateBean bean1 = new FiltrateBean();
        bean1.setTypeName("性别");
        List<FiltrateBean.Children> c1 = new ArrayList<>();
        FiltrateBean.Children child1 = new FiltrateBean.Children();
        child1.setValue("全部");
        child1.setId(0);
        child1.setSelected(true);
        c1.add(child1);
        for (int i = 0; i < mGenderList.size(); i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(mGenderList.get(i).getName());
            child.setId(mGenderList.get(i).getGender());
            child.setSelected(false);
            c1.add(child);
        }

        bean1.setChildren(c1);
        FiltrateBean bean2 = new FiltrateBean();
        bean2.setTypeName("最高实力");
        List<FiltrateBean.Children> c2 = new ArrayList<>();
        FiltrateBean.Children child21 = new FiltrateBean.Children();
        child21.setValue("全部");
        child21.setId(0);
        child21.setSelected(true);
        c2.add(child21);
        for (int i = 0; i < mSkillGradeList.size(); i++) {
            FiltrateBean.Children child = new FiltrateBean.Children();
            child.setValue(mSkillGradeList.get(i).getName());
            child.setId(mSkillGradeList.get(i).getSkill_grade_id());
            child.setSelected(false);
            c2.add(child);
        }

        bean2.setChildren(c2);

        dictList.add(bean1);  //性别
        dictList.add(bean2);  //最高实力
    }

    /**
     * Fetches the gender and skill grade options for the current skill id; until this succeeds,
     * dictList stays without groups and filter confirmation is ignored.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("skill_id", String.valueOf(mSubmitSkillId));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_OKAMI_SkILL_MAP, map, this, new MyStringCallBack() {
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
                    JsonParser parser = new JsonParser();
                    JsonObject row = (JsonObject) parser.parse(response);
                    if (row.has("error_msg")) {
                        handleErrorMsg(row.get("error_msg").getAsString(), row.get("error_code").getAsInt());
                    } else {
                        JsonArray gender = row.get("gender").getAsJsonArray();
                        JsonArray skill_grade = row.get("skill_grade").getAsJsonArray();
                        Gson gson = new Gson();
                        mGenderList = gson.fromJson(gender, new TypeToken<ArrayList<Gender>>() {
                        }.getType());
                        mSkillGradeList = gson.fromJson(skill_grade, new TypeToken<ArrayList<SkillGrade>>() {
                        }.getType());
                        initParam();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends one list request with the page and the current skill, gender and grade ids. It
     * captures the generation and refresh flag at send time, so the callback uses this request's
     * values rather than those of a later call.
     */
    private void getData2(int page) {
        if (isRefresh) {
            mListGeneration++;
        }
        final int generation = mListGeneration;
        final boolean refresh = isRefresh;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("skill_id", String.valueOf(mSubmitSkillId));
        map.put("gender", String.valueOf(mSubmitGender));
        map.put("skill_grade_id", String.valueOf(mSubmitSkillGradeId));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_OKAMI_SkILL_LISTS, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onListFailed(refresh, generation);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A newer refresh started after this request was sent, so its result is discarded.
                if (generation != mListGeneration) {
                    return;
                }
                if (TextUtils.isEmpty(response)) {
                    onListFailed(refresh, generation);
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonParser parser = new JsonParser();
                    JsonObject row = (JsonObject) parser.parse(response);
                    if (row.has("error_msg")) {
                        onListFailed(refresh, generation);
                        handleErrorMsg(row.get("error_msg").getAsString(), row.get("error_code").getAsInt());
                    } else {
                        JsonArray okami_skill_lists = row.get("okami_skill_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<OkamiSkill> mOkamiSkilll = gson.fromJson(okami_skill_lists, new TypeToken<ArrayList<OkamiSkill>>() {
                        }.getType());
                        // A refresh replaces the items, while a load-more appends to those already
                        // held.
                        if (refresh) {
                            mOkamiSkillLists.clear();
                        }
                        mOkamiSkillLists.addAll(mOkamiSkilll);
                        // The empty tip follows the accumulated list, so a load-more that returns
                        // nothing keeps it hidden when earlier pages had items.
                        if (mOkamiSkillLists.isEmpty()){
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // Created on the first successful response and reused afterwards, with
                        // notifyDataSetChanged redrawing after the list changes.
                        if (adapter == null) {
                            adapter = new SkillListsAdapter(mOkamiSkillLists, GameTypeActivity.this);
                            mXRecyclerView.setAdapter(adapter);
                        } else {
                            mXRecyclerView.refreshComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    onListFailed(refresh, generation);
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Ends the refresh or load-more indicator, and for a failed load-more past page 1 steps page
     * back. Example: page 3 fails, page becomes 2, and the next load-more asks for 3 again.
     */
    private void onListFailed(boolean refresh, int generation) {
        if (generation != mListGeneration) {
            return;
        }
        mXRecyclerView.refreshComplete();
        if (!refresh && page > 1) {
            page--;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, calls onDestroy on the adapter's currentPlayMedia when both exist.
        if (adapter != null && adapter.currentPlayMedia!=null) {
            adapter.currentPlayMedia.onDestroy();
        }
    }

    /**
     * Gender, SkillGrade and OkamiSkill are filled by Gson from JSON keys that match their field
     * names.
     */
    class Gender {
        private int gender;
        private String name;
        public int getGender() {
            return gender;
        }
        public String getName() {
            return name;
        }
    }

    class SkillGrade {
        private int skill_grade_id;
        private String name;

        public int getSkill_grade_id() {
            return skill_grade_id;
        }
        public String getName() {
            return name;
        }
    }

    class OkamiSkill {
        private String nickname;
        private int okami_skill_id;
        private int price;
        private int audio_duration;
        private String image;
        private String receipts_text;
        private String price_unit;
        private String price_type;
        private String audio;

        public int getAudio_duration() {
            return audio_duration;
        }

        public String getAudio() {
            return audio;
        }

        public int getOkami_skill_id() {
            return okami_skill_id;
        }

        public int getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReceipts_text() {
            return receipts_text;
        }

        public String getPrice_unit() {
            return price_unit;
        }

        public String getPrice_type() {
            return price_type;
        }
    }
}
