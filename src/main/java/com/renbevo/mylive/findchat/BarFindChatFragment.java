/*
 * Lets the user choose video or voice chat and a price from lists sent by the server, then posts a
 * chat request and opens the waiting screen. initData resets the selection state and calls
 * setData, which loads the server config into mSeekChatData, copies its default keys and fakes a
 * tap on the video tab so the default price is shown. Every click branch returns early while
 * mSeekChatData is null, so nothing works until that load succeeds. The radio_bt toggle sets a
 * lowest allowed price index, the "fine start key", and the price dialog enforces the same floor.
 * find_chat_submit sends the price of the item at the selected key.
 */
package com.renbevo.mylive.findchat;

import android.app.Dialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.PickerItem_avchat;
import com.renbevo.mylive.myutils.WheelView_avchat;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarFindChatFragment extends BaseFragment implements View.OnClickListener{
    private TextView video_chat;
    private TextView voice_chat;
    private RelativeLayout choose_prize;
    private ImageView chat_now;
    private LinearLayout radio_bt;
    private TextView avchat_price_text_show;
    /**
     * Filled only by a successful setData response. It stays null after an empty, error or
     * unparseable response, and every click branch checks it first.
     */
    private SeekChatData mSeekChatData = null;
    private int mFindChatType = 1; //1视频 2语音
    /**
     * Index into getVideo_price_lists(), used directly in get(). It is 1 only until setData
     * replaces it with the server default.
     */
    private int mVideo_select_key = 1;
    /**
     * Index into getAudio_price_lists(). It follows the same rules as the video key.
     */
    private int mAudio_select_key = 1;
    /**
     * Set to 1 while radio_bt is selected and 2 otherwise. It is sent as fine_status and turns on
     * the price floor checks.
     */
    private int  mselected_goddess =2;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int setLayout() {
        return R.layout.find_chat_fg;
    }

    @Override
    public void initView() {
        // Draws the layout under the status bar and asks for dark status bar icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        video_chat = (TextView) getView().findViewById(R.id.video_chat);
        video_chat.setOnClickListener(this);
        voice_chat = (TextView) getView().findViewById(R.id.voice_chat);
        voice_chat.setOnClickListener(this);

        choose_prize = (RelativeLayout) getView().findViewById(R.id.choose_prize);
        choose_prize.setOnClickListener(this);

        chat_now = (ImageView) getView().findViewById(R.id.chat_now);
        chat_now.setOnClickListener(this);

        avchat_price_text_show = (TextView) getView().findViewById(R.id.avchat_price_text_show);

        radio_bt = (LinearLayout) getView().findViewById(R.id.radio_bt);
        radio_bt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Puts the video tab and the unselected toggle back before the request. setData later
        // replaces the two keys with the server defaults.
        mselected_goddess =2;
        mFindChatType = 1;
        mVideo_select_key = 1;
        mAudio_select_key = 1;
        setData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.radio_bt:
                if(mSeekChatData == null) return;
                // Works as a checkbox. Turning it off does not lower the keys and does not refresh
                // the price text.
                if(radio_bt.isSelected()) {
                    radio_bt.setSelected(false);
                    mselected_goddess = 2;
                }
                else {
                    radio_bt.setSelected(true);
                    mselected_goddess = 1;
                    // Only raises a key, never lowers it. Example: with a video floor of 3 and key
                    // 1, the key becomes 3; with key 5 it stays 5.
                    if(mVideo_select_key < mSeekChatData.getVideo_fine_start_key()) mVideo_select_key = mSeekChatData.getVideo_fine_start_key();
                    if(mAudio_select_key < mSeekChatData.getAudio_fine_start_key()) mAudio_select_key = mSeekChatData.getAudio_fine_start_key();
                    // Both keys may have been raised, but only the tab in use gets its label
                    // refreshed here. The other label updates when its tab is tapped.
                    switch (mFindChatType){
                        case 1:
                            avchat_price_text_show.setText(mSeekChatData.getVideo_price_lists().get(mVideo_select_key).getText());
                            break;
                        case 2:
                            avchat_price_text_show.setText(mSeekChatData.getAudio_price_lists().get(mAudio_select_key).getText());
                            break;
                    }
                }
                break;
            case R.id.chat_now:
                if(mSeekChatData == null) return;
                // Turned off so the user cannot submit twice. Both callbacks in find_chat_submit
                // turn it back on.
                chat_now.setEnabled(false);
                find_chat_submit();
                break;
            case R.id.choose_prize:
                if(mSeekChatData == null) return;
                showPriceDialog(mFindChatType);
                break;
            case R.id.voice_chat:
                if(mSeekChatData == null) return;
                mFindChatType = 2;
                voice_chat.setSelected(true);
                video_chat.setSelected(false);
                // Shows the price for the voice key as it stands, which may have been changed
                // earlier by the floor or the dialog.
                avchat_price_text_show.setText(mSeekChatData.getAudio_price_lists().get(mAudio_select_key).getText());
                break;
            case R.id.video_chat:
                if(mSeekChatData == null) return;
                mFindChatType = 1;
                voice_chat.setSelected(false);
                video_chat.setSelected(true);
                avchat_price_text_show.setText(mSeekChatData.getVideo_price_lists().get(mVideo_select_key).getText());
                break;
        }
    }

    /**
     * Opens a centered wheel picker over the price list for type (1 video, 2 voice), starting at
     * the current key. Submit stores the picked index unless the toggle is on and the index is
     * below that type's floor.
     */
    private void showPriceDialog(final int type){
        final Dialog mBottomPrizeDialog = new Dialog(getContext());
        List<PickerItem_avchat> list = null;
        int selectedkey = 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.chat_choose_prize_dialog, null);
        final WheelView_avchat wva = (WheelView_avchat)linearLayout.findViewById(R.id.prize_picker);
        TextView prize_unit = (TextView)linearLayout.findViewById(R.id.prize_unit);
        String guniname = mSeekChatData.getGold_name();
        prize_unit.setText(guniname);

        TextView sf_text = (TextView)linearLayout.findViewById(R.id.sf_text);
        sf_text.setText(mSeekChatData.getText_a());

        linearLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching either key.
                mBottomPrizeDialog.cancel();
            }
        });

        linearLayout.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check. A rejected pick therefore leaves the old key
                // and label and only shows the minimum price tip.
                mBottomPrizeDialog.cancel();
                switch (type){
                    case 1:
                        if(mselected_goddess == 1){
                            // Example: with a floor of 3, picking index 2 shows the tip, and
                            // picking 3 or more is accepted.
                            if(wva.getSeletedIndex() < mSeekChatData.getVideo_fine_start_key()){
                                show_low_tip_dialog(type);
                                return;
                            }
                        }
                        mVideo_select_key = wva.getSeletedIndex();
                        avchat_price_text_show.setText(mSeekChatData.getVideo_price_lists().get(mVideo_select_key).getText());
                        break;
                    case 2:
                        if(mselected_goddess == 1){
                            if(wva.getSeletedIndex() < mSeekChatData.getAudio_fine_start_key()){
                                show_low_tip_dialog(type);
                                return;
                            }
                        }
                        mAudio_select_key = wva.getSeletedIndex();
                        avchat_price_text_show.setText(mSeekChatData.getAudio_price_lists().get(mAudio_select_key).getText());
                        break;
                }
            }
        });

        // Picks the list and start index for the type. Any type other than 1 or 2 leaves list null
        // and the start index at 1.
        switch (type){
            case 1:
                selectedkey = mVideo_select_key;
                list = mSeekChatData.getVideo_price_lists();
                break;
            case 2:
                selectedkey = mAudio_select_key;
                list = mSeekChatData.getAudio_price_lists();
                break;
        }

        wva.setOffset(1);
        wva.setItems(list);
        // Starts the wheel at the key in use, so reopening the dialog shows the last accepted
        // price.
        wva.setSeletion(selectedkey);
        mBottomPrizeDialog.setContentView(linearLayout);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        // This fixed width replaces the WRAP_CONTENT set just above. 280dp is converted to pixels
        // for this screen's density.
        lp.width = DensityUtils.dp2px(getActivity(), 280);
        // A window alpha of 0.9 makes the whole dialog slightly see-through.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }


    /********************init*************************/
    private void setData() {
        // A GET with no parameters. The result decides whether any of the fragment's controls
        // respond.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SEEK_CHAT_NEEDS_INFO, null, getContext(), new MyStringCallBack() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String responseData, int requestId) {
                super.onResponse(responseData, requestId);
                // An empty body gets a generic "try again later" toast, and mSeekChatData keeps
                // its old value.
                if (TextUtils.isEmpty(responseData)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(responseData);
                        // An error_msg key marks a failure. Its error_code is then read as well
                        // and passed with the message to handleErrorMsg.
                        if(obj.has("error_msg")){
                            String errorMsg = obj.get("error_msg").getAsString();
                            int error_code = obj.get("error_code").getAsInt();
                            handleErrorMsg(errorMsg, error_code);
                        }else {
                            Gson gson = new Gson();
                            // Gson fills SeekChatData by matching JSON keys to its field names.
                            // Keys without a matching field are ignored.
                            mSeekChatData = gson.fromJson(responseData, SeekChatData.class);
                            mVideo_select_key = mSeekChatData.getVideo_default_key();
                            mAudio_select_key = mSeekChatData.getAudio_default_key();
                            // Runs the video_chat branch of onClick. That selects the video tab
                            // and shows the default video price, and it needs mSeekChatData
                            // assigned on the line before.
                            video_chat.performClick();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Holds the server's chat price config as parsed by Gson. All keys are indexes into the
     * matching price list.
     */
    class SeekChatData{
        private int audio_default_key ; //默认选中价格
        private int video_default_key ; //默认选中价格

        private int vip_level;
        private String text_a;
        private String gold_name;
        /**
         * Each item gives getText for the label and getPrice for the value sent on submit.
         */
        private List<PickerItem_avchat> audio_price_lists;
        private List<PickerItem_avchat> video_price_lists;

        /**
         * Lowest video list index allowed while radio_bt is selected. The video floor below works
         * the same way.
         */
        private int audio_fine_start_key;
        private int  video_fine_start_key;


        public int getVip_level() {
            return vip_level;
        }

        public int getAudio_default_key() {
            return audio_default_key;
        }

        public int getAudio_fine_start_key() {
            return audio_fine_start_key;
        }

        public int getVideo_default_key() {
            return video_default_key;
        }

        public int getVideo_fine_start_key() {
            return video_fine_start_key;
        }

        public String getText_a() {
            return text_a;
        }

        public String getGold_name() {
            return gold_name;
        }

        public List<PickerItem_avchat> getAudio_price_lists() {
            return audio_price_lists;
        }

        public List<PickerItem_avchat> getVideo_price_lists() {
            return video_price_lists;
        }
    }


    /**
     * Reads the price of the item at the floor index for the type and shows it in an alert. The
     * value 10 stays only if type is neither 1 nor 2.
     */
    private void show_low_tip_dialog(int type){
        int min_price = 10;
        switch (type){
            case 1:
                min_price = mSeekChatData.getVideo_price_lists().get(mSeekChatData.getVideo_fine_start_key()).getPrice();
                break;
            case 2:
                min_price = mSeekChatData.getAudio_price_lists().get(mSeekChatData.getAudio_fine_start_key()).getPrice();
                break;
        }

        // The whole-number price fills the %s placeholder.
        String msg = String.format("价格不能低于%s米币",min_price);
        // 1.创建 AlertDialog 的创建器。
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg) // 2. 设置提示内容
                .setPositiveButton("确定", new DialogInterface.OnClickListener() { // 3.设置确认按钮
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show(); // 4.创建和显示 AlertDialog 对象。
    }


    /**
     * Sends the price of the selected item for the current tab, along with the chat type and the
     * toggle state. The reply decides what happens next.
     */
    private void find_chat_submit(){
        int price = mFindChatType == 1
                ? mSeekChatData.getVideo_price_lists().get(mVideo_select_key).getPrice()
                : mSeekChatData.getAudio_price_lists().get(mAudio_select_key).getPrice();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(mFindChatType));
        params.put("price", String.valueOf(price));
        params.put("fine_status", String.valueOf(mselected_goddess));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_SEEK_CHAT_SEND_SEEK, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Turned back on first, so the button is usable again whatever the error.
                chat_now.setEnabled(true);
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String responseData, int requestId) {
                // Turned back on before the body is checked, so every reply path re-enables the
                // button, including the failure toasts.
                chat_now.setEnabled(true);
                super.onResponse(responseData, requestId);
                if (TextUtils.isEmpty(responseData)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(responseData);
                        if(obj.has("error_msg")){
                            String show_msg = obj.get("error_msg").getAsString();
                            toastShort(show_msg);
                        }else {
                            // The reply is checked in this order: vip_status, then balance_status,
                            // then success. Each of the first two shows that reply's success_msg
                            // in its own dialog.
                            if(obj.has("vip_status")){
                                String show_msg = obj.get("success_msg").getAsString();
                                MyDialogUtils.showToVipDialog(getContext(), show_msg, false, 1);
                            }else if(obj.has("balance_status")){
                                String show_msg = obj.get("success_msg").getAsString();
                                MyDialogUtils.showBalanceOutDialog(getContext(), show_msg, false, 5 ,0);
                            }else {
                                // A success reply must carry goddess_num and countdown. If either
                                // is missing, the catch below shows a toast and no waiting screen
                                // opens.
                                int goddess_num = obj.get("goddess_num").getAsInt();
                                int wait_seconds = obj.get("countdown").getAsInt();
                                BarFindChatWaitActivity.actionStart(getContext(), goddess_num, wait_seconds);
                            }
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }
}
