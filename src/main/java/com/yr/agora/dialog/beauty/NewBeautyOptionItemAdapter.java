/*
 * Binds each BeautyOptionsItem to a row showing its tab item's icon and name and its progress as a
 * whole percentage. The row whose adapter position equals the stored selected position is drawn
 * with the yellow colour, the selected icon and the highlighted progress background; every other
 * row uses white and the plain resources. The selection is a bare int, so after
 * updateCurrentSelectPosition the caller must refresh the list for the highlight to move.
 */
package com.yr.agora.dialog.beauty;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.agora.R;
import com.yr.agora.been.BeautyOptionsItem;
import com.yr.agora.dict.BeautyOptionTabItemEnum;

/**
 * @Describe: 美颜选项item适配器
 */
public class NewBeautyOptionItemAdapter extends BaseQuickAdapter<BeautyOptionsItem, BaseViewHolder> {
    //默认选中的选项位置
    public static int DEFAULT_SELECT_POSITION = 0;

    /**
     * Not range-checked here; callers set it to a row index in the current data.
     */
    private int mCurrentSelectPosition = DEFAULT_SELECT_POSITION;
    /**
     * Both colours are parsed once in the constructor and reused for every bound row.
     */
    private int COLOR_SELECT;
    private int COLOR_UN_SELECT ;

    public NewBeautyOptionItemAdapter() {
        super(R.layout.beauty_dialog_beauty_options_child_adapter_item);

        COLOR_SELECT = Color.parseColor("#ffe117");
        COLOR_UN_SELECT = Color.parseColor("#FFFFFF");
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyOptionsItem item) {
        BeautyOptionTabItemEnum beautyOptionTabItem = item.getBeautyOptionTabItem();

        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvProgress = helper.getView(R.id.tv_progress);
        ivImage.setImageResource(beautyOptionTabItem.getUnSelectResId());
        tvName.setText(beautyOptionTabItem.getName());
        // Progress is stored as a fraction and shown as a truncated percentage, e.g. 0.456 × 100 =
        // 45.6, cast to int gives "45".
        tvProgress.setText(String.valueOf((int) (item.getProgress() * 100)));

        // getAdapterPosition is compared rather than a data index, so the highlight follows the
        // row's current position in the adapter.
        if (mCurrentSelectPosition == helper.getAdapterPosition()) {
            tvName.setTextColor(COLOR_SELECT);
            tvProgress.setTextColor(COLOR_SELECT);
            ivImage.setImageResource(beautyOptionTabItem.getSelectResId());
            tvProgress.setBackgroundResource(R.mipmap.beauty_meiyan_item_progress_hov);
        } else {
            tvName.setTextColor(COLOR_UN_SELECT);
            tvProgress.setTextColor(COLOR_UN_SELECT);
            ivImage.setImageResource(beautyOptionTabItem.getUnSelectResId());
            tvProgress.setBackgroundResource(R.mipmap.beauty_meiyan_item_progress);
        }
    }

    /**
     * 更新当前选中的option位置
     */
    public void updateCurrentSelectPosition(int selectPosition) {
        // Only stores the index; nothing is redrawn until notifyDataSetChanged is called.
        mCurrentSelectPosition = selectPosition;
    }

    /**
     * 获取当前选中的option
     */
    public BeautyOptionsItem getCurrentSelectItem() {
        // Returns the row object itself, so progress written into it by a caller is what convert
        // shows on the next refresh.
        return getItem(mCurrentSelectPosition);
    }
}
