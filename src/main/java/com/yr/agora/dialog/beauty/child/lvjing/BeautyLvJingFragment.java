/*
 * Shows the filter picker: four category tabs, each backed by its own list of filter items and its
 * own adapter, all built once when the view is set up. Switching tabs swaps the adapter on the
 * single horizontal RecyclerView, so each category keeps its own highlighted item across switches.
 * The lists come from LvJingUtils, which copies filter assets to external storage before reading
 * them back. A tap records the highlight in the current adapter and redraws it.
 */
package com.yr.agora.dialog.beauty.child.lvjing;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensetime.effects.view.FilterItem;
import com.yr.agora.R;
import com.yr.agora.dict.BeautyOptionTabEnum;
import com.yr.base.mvp.YRBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BeautyLvJingFragment extends YRBaseFragment<BeautyLvJingContract.Presenter> implements BeautyLvJingContract.View {

    private RadioGroup mRgLvJing;
    private RecyclerView mRvLvJing;
    /**
     * Adapters keyed by asset folder name; the select methods look them up by these exact strings,
     * so a mismatched key yields null and fails at setOnItemClickListener.
     */
    private HashMap<String, LvJingAdapter> mFilterAdapters = new HashMap<>();
    /**
     * Filter items per asset folder; each list is the same instance its adapter displays.
     */
    private HashMap<String, ArrayList<FilterItem>> mFilterLists = new HashMap<>();

    @Override
    public String getTitle() {
        return BeautyOptionTabEnum.LvJing.getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.beauty_dialog_beauty_optaion_lvjing_fragment;
    }

    @Override
    protected BeautyLvJingContract.Presenter initPresenter() {
        return new BeautyLvJingPresenter(mActivity, this);
    }

    /**
     * Finds the tab group and the list, wires tab switching, then builds all four lists and
     * adapters before attaching the portrait one; the select methods depend on both maps being
     * filled first.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mRgLvJing =  mContentView.findViewById(R.id.rg_lvjing);
        mRvLvJing =  mContentView.findViewById(R.id.rv_lvjing);

        // Each checked tab maps to one select method; an id matching none of the four leaves the
        // current adapter in place.
        mRgLvJing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_renwu == checkedId) {
                    selectRenWu();
                } else if (R.id.rb_fengjing == checkedId) {
                    selectFengJing();
                } else if (R.id.rb_jingwu == checkedId) {
                    selectJingWu();
                } else if (R.id.rb_meishi == checkedId) {
                    selectMeiShi();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // 设置为水平布局，横向滚动
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvLvJing.setLayoutManager(linearLayoutManager);

        // Each call copies that folder's assets to external storage when missing and reads them
        // back, so this setup does the file and bitmap work for all four categories at once.
        mFilterLists.put("filter_portrait", LvJingUtils.getFilterFiles(mActivity, "filter_portrait"));
        mFilterLists.put("filter_scenery", LvJingUtils.getFilterFiles(mActivity, "filter_scenery"));
        mFilterLists.put("filter_still_life", LvJingUtils.getFilterFiles(mActivity, "filter_still_life"));
        mFilterLists.put("filter_food", LvJingUtils.getFilterFiles(mActivity, "filter_food"));

        mFilterAdapters.put("filter_portrait", new LvJingAdapter(mFilterLists.get("filter_portrait")));
        mFilterAdapters.put("filter_scenery", new LvJingAdapter(mFilterLists.get("filter_scenery")));
        mFilterAdapters.put("filter_still_life", new LvJingAdapter(mFilterLists.get("filter_still_life")));
        mFilterAdapters.put("filter_food", new LvJingAdapter(mFilterLists.get("filter_food")));

        // The change listener fires only when the checked button changes, so the first category is
        // attached directly to have a list on screen from the start.
        selectRenWu();
    }

    // 人物
    public void selectRenWu(){
        // Re-registers the click listener each time the tab is shown, replacing the previous one.
        // The handler stores the tapped position, including 0 for the original entry, and redraws
        // the whole list so the old highlight clears.
        LvJingAdapter lvJingAdapter = mFilterAdapters.get("filter_portrait");
        lvJingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lvJingAdapter.setSelectedPosition(position);
                lvJingAdapter.notifyDataSetChanged();

            }
        });
        mRvLvJing.setAdapter(lvJingAdapter);
    }

    // 风景
    public void selectFengJing(){
        // Same steps as selectRenWu, for the scenery list.
        LvJingAdapter lvJingAdapter = mFilterAdapters.get("filter_scenery");
        lvJingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lvJingAdapter.setSelectedPosition(position);
                lvJingAdapter.notifyDataSetChanged();

            }
        });
        mRvLvJing.setAdapter(lvJingAdapter);
    }

    // 静物
    public void selectJingWu(){
        // Same steps as selectRenWu, for the still-life list.
        LvJingAdapter lvJingAdapter = mFilterAdapters.get("filter_still_life");
        lvJingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lvJingAdapter.setSelectedPosition(position);
                lvJingAdapter.notifyDataSetChanged();

            }
        });
        mRvLvJing.setAdapter(lvJingAdapter);
    }

    // 美食
    public void selectMeiShi(){
        // Same steps as selectRenWu, for the food list.
        LvJingAdapter lvJingAdapter = mFilterAdapters.get("filter_food");
        lvJingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lvJingAdapter.setSelectedPosition(position);
                lvJingAdapter.notifyDataSetChanged();
            }
        });
        mRvLvJing.setAdapter(lvJingAdapter);
    }





    @Override
    public void resetLvJingParamData() {

    }
}
