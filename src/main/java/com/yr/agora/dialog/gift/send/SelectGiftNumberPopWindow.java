/*
 * Popup listing the quantities a gift can be sent in; each row shows "x" with the number and a
 * description. Tapping a row reports the number as a String to the OnItemSelectListener and then
 * dismisses the popup. Tapping the outer content frame also dismisses it. The height is fixed at
 * Height dp, which SendRequestGiftDialog also uses to place the popup above its anchor.
 */
package com.yr.agora.dialog.gift.send;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.agora.R;
import com.yr.agora.been.AvchatGiftData.Quantities;
import com.yr.tool.YRDensityUtil;

import java.util.List;

/**
 * 选择礼物数量的PopWindow
 *
 */
public class SelectGiftNumberPopWindow extends PopupWindow {

    /**
     * 默认的水平偏移距离
     */
    public static final int Default_X = 10;

    /**
     * 弹框的默认高度
     */
    public static final int Height = 175;

    private View mRootView;
    /**
     * The listener is read when a row is tapped, so setting it after construction still takes
     * effect.
     */
    private OnItemSelectListener mOnItemSelectListener;

    public SelectGiftNumberPopWindow(Context context, List<Quantities> list) {
        super(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.agora_avchat_select_giftnumber_popwindow, null);
        setContentView(mRootView);
        RecyclerView rvNumber = mRootView.findViewById(R.id.rv_number);
        // A tap on the surrounding frame, outside a row, closes the popup.
        mRootView.findViewById(R.id.fl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rvNumber.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given this popup so a row tap can dismiss it.
        GiftItemAdapter typeAdapter = new GiftItemAdapter(list, this);
        rvNumber.setAdapter(typeAdapter);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The Height constant is converted from dp to pixels, so the popup's height matches the
        // offset SendRequestGiftDialog computes from the same constant.
        setHeight(YRDensityUtil.dp2px(context, Height));
        // A focusable popup takes input focus, so the back key dismisses it.
        setFocusable(true);
        // Lets the popup be positioned partly outside the window bounds, which the negative
        // offsets used by the dialog can require.
        setClippingEnabled(false);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));

    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * An inner, non-static class, so row clicks can read the outer popup's current
     * mOnItemSelectListener.
     */
    public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ViewHolder> {
        private List<Quantities> itemList;
        SelectGiftNumberPopWindow mPopWindow;

        public GiftItemAdapter(List<Quantities> objects, SelectGiftNumberPopWindow popWindow) {
            itemList = objects;
            mPopWindow = popWindow;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView gift_number;
            TextView number_desc;
            LinearLayout ll_gift_select;

            public ViewHolder(View view) {
                super(view);
                gift_number = (TextView) view.findViewById(R.id.gift_number);
                number_desc = (TextView) view.findViewById(R.id.number_desc);
                ll_gift_select = (LinearLayout) view.findViewById(R.id.ll_gift_select);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the RecyclerView applies the
            // item's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agora_gift_number_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Quantities item = itemList.get(position);
            // A quantity of 10 shows as "x10".
            holder.gift_number.setText("x" + item.getNum());
            holder.number_desc.setText(item.getDesc());
            holder.ll_gift_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSelectListener != null) {
                        // The number is turned into a String, so 10 is reported as "10";
                        // SendRequestGiftDialog puts that text straight into its count view.
                        mOnItemSelectListener.onItemSelect(item.getNum() + "");
                    }
                    // The popup closes after the choice has been reported.
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

    }

    /**
     * item选择回调接口
     */
    public interface OnItemSelectListener {
        void onItemSelect(String num);
    }
}
