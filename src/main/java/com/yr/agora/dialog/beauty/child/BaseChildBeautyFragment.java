/*
 * Shared logic for every beauty tab page: a horizontal list of options and an IndicatorSeekBar
 * that edits the selected option's progress. Subclasses fill mBeautyItemList in
 * initBeautyParamData, which runs last in initEventAndData once the views and adapter are wired.
 * Dragging the bar writes progress / 100 into the selected item, posts an UpdateBeautyOptionsEvent
 * carrying that item and refreshes the list. Tapping an item selects it and moves the bar to its
 * value. resetBeautyParamData clears the list so the subclass rebuilds it from the cache.
 */
package com.yr.agora.dialog.beauty.child;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yr.agora.R;
import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.dialog.beauty.IndicatorSeekBar;
import com.yr.agora.dialog.beauty.NewBeautyOptionItemAdapter;
import com.yr.agora.event.UpdateBeautyOptionsEvent;
import com.yr.base.mvp.YRBaseFragment;
import com.yr.tool.YRLogger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseChildBeautyFragment extends YRBaseFragment<BaseChildBeautyContract.Presenter> implements BaseChildBeautyContract.View {
    protected IndicatorSeekBar mISBProgress;
    protected RecyclerView mRvBeautyOptions;
    /**
     * Created with the fragment object, so it survives view recreation together with the fragment
     * instance.
     */
    protected NewBeautyOptionItemAdapter mBeautyOptionAdapter = new NewBeautyOptionItemAdapter();
    /**
     * Null means the options have not been built yet; subclasses rebuild only in that state.
     */
    protected ArrayList<BeautyOptionsItem> mBeautyItemList;

    @Override
    protected int getLayoutId() {
        return R.layout.beauty_dialog_beauty_optaion_child_fragment;
    }

    @Override
    protected BaseChildBeautyContract.Presenter initPresenter() {
        return new BaseChildBeautyPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mISBProgress = mContentView.findViewById(R.id.isb_set_progress);
        mRvBeautyOptions = mContentView.findViewById(R.id.rv_beauty_options);

        mISBProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                YRLogger.d("当前进度progress=" + progress);
                // Programmatic setProgress calls (on item click and in initBeautyParamData) arrive
                // with fromUser false, so they neither write back into the item nor post an event.
                if(fromUser){
                    BeautyOptionsItem currentSelectItem = mBeautyOptionAdapter.getCurrentSelectItem();
                    // The bar's integer value becomes a fraction, e.g. 37 → 0.37.
                    currentSelectItem.setProgress((float) progress / 100);

                    UpdateBeautyOptionsEvent event = new UpdateBeautyOptionsEvent();
                    event.setBeautyOptionsItem(currentSelectItem);

                    EventBus.getDefault().post(event);

                    // Redraws the rows so the selected row's percentage label shows the new value.
                    mBeautyOptionAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBeautyOptions.setLayoutManager(layoutManager);
        mRvBeautyOptions.setAdapter(mBeautyOptionAdapter);

        mBeautyOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The selection is stored before the bar is moved; setProgress then reaches the
                // listener with fromUser false, so selecting an item never posts an update event.
                mBeautyOptionAdapter.updateCurrentSelectPosition(position);

                //更新progress
                float progress = mBeautyOptionAdapter.getItem(position).getProgress();
                mISBProgress.getSeekBar().setProgress((int) (progress * 100));
                mBeautyOptionAdapter.notifyDataSetChanged();
            }
        });

        // Runs last because subclass implementations use mISBProgress and mBeautyOptionAdapter,
        // which are only ready after the steps above.
        initBeautyParamData();
    }

    @Override
    public void resetBeautyParamData() {
        // Subclass implementations only build when the list is null, so clearing it forces a fresh
        // read of every value from the cache.
        mBeautyItemList = null;
        initBeautyParamData();
    }
}
