/*
 * Tab page holding three options in fixed order: MeiBai, HongRun and MoPi, each with its starting
 * progress read from BeautyCacheHelper. Its title comes from BeautyOptionTabEnum.JiChuMeiYan.
 */
package com.yr.agora.dialog.beauty.child;

import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.dialog.beauty.NewBeautyOptionItemAdapter;
import com.yr.agora.dict.BeautyOptionTabEnum;
import com.yr.agora.dict.BeautyOptionTabItemEnum;
import com.yr.agora.utils.BeautyCacheHelper;

import java.util.ArrayList;

/**
 * @Describe: 肌础美颜fragment
 */
public class BeautyJiChuMeiYanFragment extends BaseChildBeautyFragment {

    @Override
    public String getTitle() {
        return BeautyOptionTabEnum.JiChuMeiYan.getName();
    }

    @Override
    public void initBeautyParamData() {
        // Does nothing once the list is built; resetBeautyParamData clears it to force a rebuild
        // from the cache.
        if (null == mBeautyItemList) {
            mBeautyItemList = new ArrayList<>();

            BeautyOptionsItem meiBai = new BeautyOptionsItem();
            meiBai.setBeautyOptionTabItem(BeautyOptionTabItemEnum.JiChuMeiYan_MeiBai);
            meiBai.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.JiChuMeiYan_MeiBai));
            mBeautyItemList.add(meiBai);

            BeautyOptionsItem hongRun = new BeautyOptionsItem();
            hongRun.setBeautyOptionTabItem(BeautyOptionTabItemEnum.JiChuMeiYan_HongRun);
            hongRun.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.JiChuMeiYan_HongRun));
            mBeautyItemList.add(hongRun);

            BeautyOptionsItem moPi = new BeautyOptionsItem();
            moPi.setBeautyOptionTabItem(BeautyOptionTabItemEnum.JiChuMeiYan_MoPi);
            moPi.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.JiChuMeiYan_MoPi));
            mBeautyItemList.add(moPi);

            // Selection is reset to the default row after new data so the highlight and the seek
            // bar point at the same item.
            mBeautyOptionAdapter.setNewData(mBeautyItemList);
            mBeautyOptionAdapter.updateCurrentSelectPosition(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION);
            //更新progress
            float progress = mBeautyOptionAdapter
                    .getItem(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION)
                    .getProgress();
            // The cached fraction is scaled to the bar's integer range, e.g. 0.5 → 50; this
            // programmatic change posts no update event.
            mISBProgress.getSeekBar().setProgress((int) (progress * 100));
        }
    }
}
