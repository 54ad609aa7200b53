/*
 * Tab page holding five face-shape options in fixed order: ShouLian, DaYan, XiaoLian, ZhaiLian and
 * YuanYan, each with its starting progress read from BeautyCacheHelper under its own tab item key.
 * The list is built only while mBeautyItemList is null, so repeated calls keep the user's
 * in-memory values until a reset clears the list. After loading, the default row is selected and
 * the seek bar is moved to that row's value. Its title comes from BeautyOptionTabEnum.MeiXing.
 */
package com.yr.agora.dialog.beauty.child;

import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.dialog.beauty.NewBeautyOptionItemAdapter;
import com.yr.agora.dict.BeautyOptionTabEnum;
import com.yr.agora.dict.BeautyOptionTabItemEnum;
import com.yr.agora.utils.BeautyCacheHelper;

import java.util.ArrayList;

/**
 * @Describe: 美型fragment
 */
public class BeautyMeiXingFragment extends BaseChildBeautyFragment {

    @Override
    public String getTitle() {
        return BeautyOptionTabEnum.MeiXing.getName();
    }

    @Override
    public void initBeautyParamData() {
        // Skips the rebuild once the list exists; a reset sets it to null first so the values are
        // read again from the cache.
        if (null == mBeautyItemList) {
            mBeautyItemList = new ArrayList<>();

            BeautyOptionsItem shouLian = new BeautyOptionsItem();
            shouLian.setBeautyOptionTabItem(BeautyOptionTabItemEnum.MeiXing_ShouLian);
            shouLian.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.MeiXing_ShouLian));
            mBeautyItemList.add(shouLian);

            BeautyOptionsItem daYan = new BeautyOptionsItem();
            daYan.setBeautyOptionTabItem(BeautyOptionTabItemEnum.MeiXing_DaYan);
            daYan.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.MeiXing_DaYan));
            mBeautyItemList.add(daYan);

            BeautyOptionsItem xiaoLian = new BeautyOptionsItem();
            xiaoLian.setBeautyOptionTabItem(BeautyOptionTabItemEnum.MeiXing_XiaoLian);
            xiaoLian.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.MeiXing_XiaoLian));
            mBeautyItemList.add(xiaoLian);

            BeautyOptionsItem zhaiLian = new BeautyOptionsItem();
            zhaiLian.setBeautyOptionTabItem(BeautyOptionTabItemEnum.MeiXing_ZhaiLian);
            zhaiLian.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.MeiXing_ZhaiLian));
            mBeautyItemList.add(zhaiLian);

            BeautyOptionsItem yuanYan = new BeautyOptionsItem();
            yuanYan.setBeautyOptionTabItem(BeautyOptionTabItemEnum.MeiXing_YuanYan);
            yuanYan.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.MeiXing_YuanYan));
            mBeautyItemList.add(yuanYan);

            // The adapter takes this list as its data, and the selection is then set to the
            // default row so the highlight matches the seek bar set below.
            mBeautyOptionAdapter.setNewData(mBeautyItemList);
            mBeautyOptionAdapter.updateCurrentSelectPosition(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION);
            //更新progress
            float progress = mBeautyOptionAdapter
                    .getItem(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION)
                    .getProgress();
            // Fraction to bar value, e.g. 0.25 → 25; because fromUser is false for this call, no
            // UpdateBeautyOptionsEvent is posted during loading.
            mISBProgress.getSeekBar().setProgress((int) (progress * 100));
        }
    }
}
