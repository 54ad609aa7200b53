/*
 * Adds a gift button to the chat input panel. Each click first reads whether the current user has
 * the goddess flag, then fetches the gift list and balance text. A successful reply replaces
 * mListGiftData and opens a bottom dialog. In that dialog the user picks a gift through
 * ActionsPanel and can pick a quantity from a second dialog backed by GiftItemAdapter. On submit,
 * the flag read at click time decides whether a reward request or a gift-sending request is
 * posted. The selected gift id and the isshow flag are fields shared by the dialog's listeners, so
 * they carry state between those callbacks and across dialogs.
 */
package com.renbevo.mylive.notify.demo.session.action;

import com.yr.agora.been.AvchatGiftData;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.module.gift.ActionsPagerAdapter;
import com.renbevo.mylive.notify.demo.session.module.gift.ActionsPanel;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.yr.base.Config;
import com.yr.usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 礼物
 */

public class ReceiveGiftAction extends BaseAction {

    /**
     * Replaced as a whole by each successful list fetch. The quantity lookup searches this list by
     * gift id and then indexes into it, so it must hold the same gifts the panel shows.
     */
    List<AvchatGiftData> mListGiftData = new ArrayList<>();
    private String balance_text;
    /**
     * Zero means no gift has been chosen, and both the submit button and the quantity picker
     * refuse to act on zero. Only the panel's item listener changes it, so the value persists into
     * later dialogs.
     */
    private int mGift_id;
    private boolean isGoddness = false;
    /**
     * True while a gift dialog is on screen. It is set right after show() and cleared by the
     * dismiss listener.
     */
    private boolean isshow = false;

    public ReceiveGiftAction() {
        super(R.drawable.message_plus_guess_selector, R.string.input_panel_receivegift);
    }

    @Override
    public void onClick() {
        // Read on each click, before the fetch starts. The flag chooses the submit icon and
        // decides which request a submit sends.
        isGoddness = UserManager.getInstance(getActivity()).getUserInfo().isGoddess();
        getData();
    }

    /**
     * Takes the same parameters as send_gift_do, but posts to the seek-reward endpoint. num is the
     * text of the count view, which is "1" right after a gift is picked.
     */
    private void receive_gift_do(int gift_id, String num) {
        Map<String, String> map = new HashMap<>();
        map.put("gift_id", String.valueOf(gift_id));
        map.put("to_yunxin_accid", getAccount());
        map.put("num", num);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_SEEK_REWARD, map, getActivity(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    T.showShort(getActivity(), "请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        // The mere presence of error_msg marks a failure, whatever its value.
                        // Otherwise success_msg is read; if it is absent, the null element throws
                        // and the catch shows the exception message.
                        if (jsonObject.has("error_msg")) {
                            T.showShort(getActivity(), jsonObject.get("error_msg").getAsString());
                        } else {
                            T.showShort(getActivity(), jsonObject.get("success_msg").getAsString());
                        }
                    } catch (Exception e) {
                        T.showShort(getActivity(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends no query parameters. Each click fetches again, so the dialog always shows the list and
     * balance from the latest reply.
     */
    private void getData() {

        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHAT_GIFT_LISTS, null, getActivity(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    T.showShort(getActivity(), "请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            T.showShort(getActivity(), jsonObject.get("error_msg").getAsString());
                        } else {
                            // Both balance_text and gift_lists are required. If either is missing,
                            // an exception goes to the catch and no dialog opens.
                            balance_text = jsonObject.get("balance_text").getAsString();
                            JsonArray gift_lists = jsonObject.get("gift_lists").getAsJsonArray();
                            Gson gson = new Gson();
                            mListGiftData = gson.fromJson(gift_lists, new TypeToken<List<AvchatGiftData>>() {
                            }.getType());
                            // The dialog opens only after the list is assigned, because the panel
                            // and the quantity lookup both read mListGiftData.
                            showGiftListDialog();
                        }
                    } catch (Exception e) {
                        T.showShort(getActivity(), e.getMessage());
                    }
                }
            }
        });

    }

    private void showGiftListDialog() {
        // Stops a second dialog from stacking when another click's reply arrives while one is
        // already open.
        if (isshow) {
            return;
        }
        Dialog mBottomPrizeDialog = new Dialog(getActivity(), R.style.bottom_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.avchat_send_gift_dialog, null, false);
        TextView balanceText = root.findViewById(R.id.balance_text);
        balanceText.setText(balance_text);
        ImageView submit = root.findViewById(R.id.submit);
        final TextView tvSelectGiftNum = root.findViewById(R.id.select_gift_number);
        LinearLayout ll_select_number = root.findViewById(R.id.ll_select_number);
        // The button image reflects the action a submit will take: sending for users without the
        // flag, requesting for users with it.
        if (!isGoddness) {
            submit.setImageResource(R.drawable.btn_zs);
        } else {
            submit.setImageResource(R.drawable.btn_qs);
        }
        final ActionsPagerAdapter.OnItemClickListener listener = new ActionsPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int giftId) {
                // Stores the picked gift's id and resets the count to 1 for each new pick.
                mGift_id = giftId;
                tvSelectGiftNum.setText("1");
            }
        };
        // Opens the recharge screen. This listener does not close the gift dialog.
        root.findViewById(R.id.to_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.actionStart(getActivity(),6,0);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting without a chosen gift only shows a prompt, and the dialog stays open.
                if (mGift_id == 0) {
                    T.showShort(getActivity(), "请选择礼物");
                    return;
                }
                // The dialog is cancelled before the request starts. Its dismiss listener resets
                // isshow, so the next click can open a new dialog.
                mBottomPrizeDialog.cancel();
                if (isGoddness) {
                    receive_gift_do(mGift_id, tvSelectGiftNum.getText().toString());
                } else {
                    send_gift_do(mGift_id, tvSelectGiftNum.getText().toString());
                }
            }
        });
        ll_select_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGift_id == 0) {
                    T.showShort(getActivity(), "请选择礼物");
                    return;
                }
                // Linear search for the selected gift by id. The quantity dialog opens only if
                // that gift has a non-empty quantities list; otherwise the tap does nothing.
                // Passing index i lets the dialog read that entry's options.
                for (int i = 0; i < mListGiftData.size(); i++) {
                    if (mListGiftData.get(i).getGift_id() == mGift_id) {
                        if (mListGiftData.get(i).getQuantities() != null && mListGiftData.get(i).getQuantities().size() > 0) {
                            showSelectGiftNumberDialog(tvSelectGiftNum, i);
                            break;
                        }
                    }
                }
            }
        });
        // The panel receives the listener above, which is how a tapped gift reaches mGift_id and
        // resets the count view.
        ActionsPanel.init(root, mListGiftData, listener);
        mBottomPrizeDialog.setContentView(root);
        mBottomPrizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isshow = false;
            }
        });
        // The window is sized after setContentView. It spans the full screen width, is 325dp tall,
        // is anchored to the bottom, and is 0.9 opaque.
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setGravity(android.view.Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = getActivity().getResources().getDisplayMetrics().widthPixels; // 设置宽度
        lp.height = DensityUtils.dp2px(getActivity(), 325); // 设置高度
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
        // Set only after show(), so the flag stays false if building the dialog throws earlier.
        isshow = true;
    }

    /**
     * tvNumber is the gift dialog's count view. index is the position of the selected gift in
     * mListGiftData.
     */
    private void showSelectGiftNumberDialog(TextView tvNumber, int index) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog_white_nobg);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.avchat_select_giftnumber_popwindow, null);
        dialog.setContentView(root);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(android.view.Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter writes the chosen amount into tvNumber and dismisses only this quantity
        // dialog, leaving the gift dialog open for submission.
        GiftItemAdapter adapter = new GiftItemAdapter(mListGiftData.get(index).getQuantities(), tvNumber, dialog);
        recyclerView.setAdapter(adapter);
        // With bottom gravity, y lifts the dialog 55dp off the bottom edge, and x shifts it 430dp
        // horizontally. Both values are converted to pixels for the current screen density.
        lp.x = DensityUtils.dp2px(getActivity(), 430);
        lp.y = DensityUtils.dp2px(getActivity(), 55);
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //发礼物
    private void send_gift_do(int gift_id, String num) {

        Map<String, String> map = new HashMap<>();
        map.put("gift_id", String.valueOf(gift_id));
        map.put("to_yunxin_accid", getAccount());
        map.put("num", num);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_GIFT_REWARD, map, getActivity(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    T.showShort(getActivity(), "请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            T.showShort(getActivity(), jsonObject.get("error_msg").getAsString());
                        } else {
                            // The mere presence of balance_status, whatever its value, switches
                            // from a toast to a balance dialog that shows success_msg.
                            if(jsonObject.has("balance_status")){
                                MyDialogUtils.showBalanceOutDialog(getActivity(),jsonObject.get("success_msg").getAsString(),false,6,0);
                            }else{
                                T.showShort(getActivity(), jsonObject.get("success_msg").getAsString());
                            }
                        }
                    } catch (Exception e) {
                        T.showShort(getActivity(), e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * A static nested class, so it keeps no reference to the action. It receives the count view
     * and the dialog it closes through its constructor.
     */
    public static class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ViewHolder> {
        private List<AvchatGiftData.Quantities> itemList;
        private TextView tvNumber;
        private Dialog dialog;

        public GiftItemAdapter(List<AvchatGiftData.Quantities> itemList, TextView tvNumber, Dialog dialog) {
            this.itemList = itemList;
            this.tvNumber = tvNumber;
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_number_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftItemAdapter.ViewHolder holder, int position) {
            AvchatGiftData.Quantities item = itemList.get(position);
            // The row shows a prefixed amount, but a tap writes the bare number. For example, num
            // 10 displays "x10" and sets the count view to "10", which becomes the request's num.
            holder.gift_number.setText("x" + item.getNum());
            holder.number_desc.setText(item.getDesc());
            holder.ll_gift_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvNumber.setText("" + item.getNum());
                    // A null dialog is allowed; in that case a tap only updates the count text.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * The row views are looked up once when the holder is created and reused on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView gift_number;
            TextView number_desc;
            LinearLayout ll_gift_select;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                gift_number = itemView.findViewById(R.id.gift_number);
                number_desc = itemView.findViewById(R.id.number_desc);
                ll_gift_select = itemView.findViewById(R.id.ll_gift_select);
            }
        }
    }
}
