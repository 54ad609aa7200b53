/*
 * Tab page holding three adjustment options in fixed order: DuiBiDu, BaoHeDu and RuiHua, each with
 * its starting progress read from BeautyCacheHelper. Its title comes from
 * BeautyOptionTabEnum.TiaoZheng.
 */
package com.yr.agora.dialog.beauty.child;

import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.dialog.beauty.NewBeautyOptionItemAdapter;
import com.yr.agora.dict.BeautyOptionTabEnum;
import com.yr.agora.dict.BeautyOptionTabItemEnum;
import com.yr.agora.utils.BeautyCacheHelper;

import java.util.ArrayList;

/**
 * @Describe: 调整fragment
 */
public class BeautyTiaoZhengFragment extends BaseChildBeautyFragment {

    @Override
    public String getTitle() {
        return BeautyOptionTabEnum.TiaoZheng.getName();
    }

    @Override
    public void initBeautyParamData() {
        // Builds only while the list is null, so later calls keep the in-memory values until
        // resetBeautyParamData clears the list.
        if (null == mBeautyItemList) {
            mBeautyItemList = new ArrayList<>();

            BeautyOptionsItem anRuiHua = new BeautyOptionsItem();
            anRuiHua.setBeautyOptionTabItem(BeautyOptionTabItemEnum.TiaoZheng_DuiBiDu);
            anRuiHua.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.TiaoZheng_DuiBiDu));
            mBeautyItemList.add(anRuiHua);

            BeautyOptionsItem baoHe = new BeautyOptionsItem();
            baoHe.setBeautyOptionTabItem(BeautyOptionTabItemEnum.TiaoZheng_BaoHeDu);
            baoHe.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.TiaoZheng_BaoHeDu));
            mBeautyItemList.add(baoHe);

            BeautyOptionsItem ruiHua = new BeautyOptionsItem();
            ruiHua.setBeautyOptionTabItem(BeautyOptionTabItemEnum.TiaoZheng_RuiHua);
            ruiHua.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.TiaoZheng_RuiHua));
            mBeautyItemList.add(ruiHua);

            // The selection is reset to the default row after new data so the highlighted row and
            // the seek bar agree.
            mBeautyOptionAdapter.setNewData(mBeautyItemList);
            mBeautyOptionAdapter.updateCurrentSelectPosition(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION);
            //更新progress
            float progress = mBeautyOptionAdapter
                    .getItem(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION)
                    .getProgress();
            // The cached fraction becomes a bar value, e.g. 0.8 → 80, without posting an update
            // event since the change is not from the user.
            mISBProgress.getSeekBar().setProgress((int) (progress * 100));
        }
    }
}
