/*
 * Binds each filter item's icon and name into a row, and colours the border and label yellow for
 * the one selected row and white for all others.
 */
package com.yr.agora.dialog.beauty.child.lvjing;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensetime.effects.view.FilterItem;
import com.yr.agora.R;
import com.yr.uikit.shapeview.YRCircleImageView;

import java.util.List;

public class LvJingAdapter extends BaseQuickAdapter<FilterItem,BaseViewHolder> {

    /**
     * -1 matches no adapter position, so nothing is highlighted until setSelectedPosition is given
     * a row.
     */
    public static int DEFAULT_SELECT_POSITION = -1;
    private int mCurrentSelectPosition = DEFAULT_SELECT_POSITION;
    private int COLOR_SELECT = Color.parseColor("#ffe117");
    private int COLOR_UN_SELECT = Color.parseColor("#FFFFFF");

    public LvJingAdapter(@Nullable List<FilterItem> data) {
        super(R.layout.beauty_dialog_lvjing_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItem item) {
        YRCircleImageView lvJingImage = helper.getView(R.id.iv_lvjing_image);
        lvJingImage.setImageBitmap(item.icon);
        helper.setText(R.id.tv_lvjing_item,item.name);

        // Selection is checked only while a row binds, so a caller must refresh rows after
        // setSelectedPosition, as the fragment does with notifyDataSetChanged.
        boolean isSelect = helper.getAdapterPosition() == mCurrentSelectPosition;
        if (isSelect){
            lvJingImage.setBorderColor(COLOR_SELECT);
            helper.setTextColor(R.id.tv_lvjing_item,COLOR_SELECT);
        }else {
            lvJingImage.setBorderColor(COLOR_UN_SELECT);
            helper.setTextColor(R.id.tv_lvjing_item,COLOR_UN_SELECT);
        }
    }

    // 更新选中的位置
    public void setSelectedPosition(int mCurrentSelectPosition){
        this.mCurrentSelectPosition = mCurrentSelectPosition;
    }

}
