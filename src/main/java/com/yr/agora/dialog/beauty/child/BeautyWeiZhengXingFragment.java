/*
 * Builds the option list for one tab of the beauty panel: seventeen face-shaping items, each
 * restored to its saved strength, then hands the list to the option adapter and moves the seek bar
 * to the default item's value. initBeautyParamData runs its body only while the list is still
 * null, so the first call fills the list and the adapter and any later call leaves both untouched.
 * The saved strengths are read from BeautyCacheHelper only on that first call. The order in which
 * items are added is the order, and the adapter position, in which they appear.
 */
package com.yr.agora.dialog.beauty.child;

import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.dialog.beauty.NewBeautyOptionItemAdapter;
import com.yr.agora.dict.BeautyOptionTabEnum;
import com.yr.agora.dict.BeautyOptionTabItemEnum;
import com.yr.agora.utils.BeautyCacheHelper;

import java.util.ArrayList;

/**
 * 微整形
 */
public class BeautyWeiZhengXingFragment extends BaseChildBeautyFragment {

    @Override
    public String getTitle() {
        return BeautyOptionTabEnum.WeiZhengXing.getName();
    }

    /**
     * To reload the saved strengths, the list must be set back to null before calling again,
     * because the guard below otherwise skips everything, including the adapter and seek bar
     * updates.
     */
    @Override
    public void initBeautyParamData() {
        if (mBeautyItemList == null) {
            mBeautyItemList = new ArrayList<>();

            // Every item follows the same three steps: tag it with its tab-item enum, set its
            // progress from the value cached for that same enum, and append it. The enum passed to
            // setBeautyOptionTabItem and to getBeautyParam must match, or an option shows another
            // option's strength. Adding, removing or reordering a block changes which adapter
            // position maps to which option.
            BeautyOptionsItem shouLianXing = new BeautyOptionsItem();
            shouLianXing.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_ShouLianXing);
            shouLianXing.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_ShouLianXing));
            mBeautyItemList.add(shouLianXing);

            BeautyOptionsItem xiaBa = new BeautyOptionsItem();
            xiaBa.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_XiaBa);
            xiaBa.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_XiaBa));
            mBeautyItemList.add(xiaBa);

            BeautyOptionsItem eTou = new BeautyOptionsItem();
            eTou.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_ETou);
            eTou.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_ETou));
            mBeautyItemList.add(eTou);

            BeautyOptionsItem pingGuoJi = new BeautyOptionsItem();
            pingGuoJi.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_PingGuoJi);
            pingGuoJi.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_PingGuoJi));
            mBeautyItemList.add(pingGuoJi);

            BeautyOptionsItem shouBiYi = new BeautyOptionsItem();
            shouBiYi.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_ShouBiYi);
            shouBiYi.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_ShouBiYi));
            mBeautyItemList.add(shouBiYi);

            BeautyOptionsItem changBi = new BeautyOptionsItem();
            changBi.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_ChangBi);
            changBi.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_ChangBi));
            mBeautyItemList.add(changBi);

            BeautyOptionsItem ceLianLongBi = new BeautyOptionsItem();
            ceLianLongBi.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_CeLianLongBi);
            ceLianLongBi.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_CeLianLongBi));
            mBeautyItemList.add(ceLianLongBi);

            BeautyOptionsItem zuiXing = new BeautyOptionsItem();
            zuiXing.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_ZuiXing);
            zuiXing.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_ZuiXing));
            mBeautyItemList.add(zuiXing);

            BeautyOptionsItem suoRenZhong = new BeautyOptionsItem();
            suoRenZhong.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_SuoRenZhong);
            suoRenZhong.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_SuoRenZhong));
            mBeautyItemList.add(suoRenZhong);

            BeautyOptionsItem yanJu = new BeautyOptionsItem();
            yanJu.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_YanJu);
            yanJu.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_YanJu));
            mBeautyItemList.add(yanJu);

            BeautyOptionsItem yanJingJiaoDu = new BeautyOptionsItem();
            yanJingJiaoDu.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_YanJingJiaoDu);
            yanJingJiaoDu.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_YanJingJiaoDu));
            mBeautyItemList.add(yanJingJiaoDu);

            BeautyOptionsItem kaiYanJiao = new BeautyOptionsItem();
            kaiYanJiao.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_KaiYanJiao);
            kaiYanJiao.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_KaiYanJiao));
            mBeautyItemList.add(kaiYanJiao);

            BeautyOptionsItem liangYan = new BeautyOptionsItem();
            liangYan.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_LiangYan);
            liangYan.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_LiangYan));
            mBeautyItemList.add(liangYan);

            BeautyOptionsItem quHeiYanQuan = new BeautyOptionsItem();
            quHeiYanQuan.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_QuHeiYanQuan);
            quHeiYanQuan.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_QuHeiYanQuan));
            mBeautyItemList.add(quHeiYanQuan);

            BeautyOptionsItem quFaLingWen = new BeautyOptionsItem();
            quFaLingWen.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_QuFaLingWen);
            quFaLingWen.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_QuFaLingWen));
            mBeautyItemList.add(quFaLingWen);

            BeautyOptionsItem baiYa = new BeautyOptionsItem();
            baiYa.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_BaiYa);
            baiYa.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_BaiYa));
            mBeautyItemList.add(baiYa);

            BeautyOptionsItem shouQuangu = new BeautyOptionsItem();
            shouQuangu.setBeautyOptionTabItem(BeautyOptionTabItemEnum.WeiZengXing_ShouQuangu);
            shouQuangu.setProgress(BeautyCacheHelper.getBeautyParam(mActivity, BeautyOptionTabItemEnum.WeiZengXing_ShouQuangu));
            mBeautyItemList.add(shouQuangu);


            // The adapter receives the list only after all seventeen items are added, so it never
            // shows a partial list.
            mBeautyOptionAdapter.setNewData(mBeautyItemList);

            // The selection is set before the item is read below, and getItem at the default
            // position needs the list to reach that index; with seventeen items, positions 0 to 16
            // exist.
            mBeautyOptionAdapter.updateCurrentSelectPosition(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION);
            float progress = mBeautyOptionAdapter.getItem(NewBeautyOptionItemAdapter.DEFAULT_SELECT_POSITION).getProgress();
            // The stored progress is a float scaled by 100 into the seek bar's int, truncating:
            // 0.5 gives 50, and 0.999 gives 99, not 100.
            mISBProgress.getSeekBar().setProgress((int) (progress * 100));
        }
    }
}
