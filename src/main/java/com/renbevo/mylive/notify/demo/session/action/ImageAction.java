/*
 * Image-picker action that attaches a price to each photo it sends. A click first fetches price
 * settings from the server and stores them in mPrivatePhotoPriceData. It then shows a wheel dialog
 * of prices. Confirming a price saves it in selectPrice and opens the picker through
 * showSelectorAfterPrice. When a file comes back, onPicked builds an image message whose remote
 * extension carries the price and its unit, and sends it. The order matters: onPicked reads the
 * price data, which is set only after a successful fetch.
 */
package com.renbevo.mylive.notify.demo.session.action;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.PickerItem;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yr.base.Config;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ImageAction extends PickImageAction {

    /**
     * Filled from the server reply in getInfo and replaced on each successful fetch.
     */
    private PrivatePhotoPriceData mPrivatePhotoPriceData;
    /**
     * Starts at 0 and keeps the last confirmed value across clicks until a new price is submitted.
     */
    private int selectPrice = 0;


    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo,
                false);
    }

    @Override
    protected void onPicked(File file) {
        // The message goes to the current session, with the file's name as its display name.
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(),
                file, file.getName());
        //添加扩展字段
        Map<String, Object> remoteExtension = new HashMap<>();
        // pic_price carries the chosen price and price_unit the currency name from the server; for
        // example, 10 and the returned gold_name.
        remoteExtension.put("pic_price", selectPrice);
        remoteExtension.put("price_unit", mPrivatePhotoPriceData.getGold_name());
        message.setRemoteExtension(remoteExtension);
        sendMessage(message);
    }


    @Override
    public void onClick() {
        // A click never opens the picker directly; the price must be fetched and chosen first.
        getInfo();
    }

    private void showPriceDialog() {
        final Dialog mBottomPrizeDialog = new Dialog(getActivity());
        // The inflated layout supplies the wheel, the unit label, the description text, and the
        // cancel and submit buttons.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.prize_dialog_2, null);
        final WheelView wva = (WheelView) root.findViewById(R.id.prize_picker);
        TextView tvCategory = root.findViewById(R.id.prize_unit);
        tvCategory.setText(mPrivatePhotoPriceData.getGold_name());
        TextView sf_text = root.findViewById(R.id.sf_text);
        sf_text.setText(mPrivatePhotoPriceData.getText_a());
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; selectPrice is unchanged and the picker does
                // not open.
                mBottomPrizeDialog.cancel();
            }
        });

        root.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                // The selected wheel item's id is stored as the price before the picker opens, so
                // onPicked sees it.
                selectPrice = wva.getSeletedItem().getId();
                showSelectorAfterPrice();
            }
        });

        ArrayList<PickerItem> items = new ArrayList<>();
        for (PrivatePhotoPriceData.PriceData priceData : mPrivatePhotoPriceData.getPrice_lists()) {
            // Each price entry becomes one wheel item built from its price and name, in the order
            // the server returns them.
            PickerItem pickerItem = new PickerItem(priceData.getPrice(), priceData.getName());
            items.add(pickerItem);
        }
        wva.setOffset(1);
        wva.setItems(items);

        mBottomPrizeDialog.setContentView(root);
        // The dialog gets a transparent background, is centered, wraps its content, is drawn at
        // 0.9 alpha, and closes on an outside touch.
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }


    private void getInfo() {
        // GET request with no parameters.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_PRIVATE_PHOTO_PRICE, null, getActivity(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                if (TextUtils.isEmpty(response)) {
                    T.showShort(getActivity(), "请求异常,请稍后再试");
                    return;
                }
                JsonObject jsonObject;
                // An unparseable body gets the same generic toast as an empty one.
                try {
                    jsonObject = (JsonObject) new JsonParser().parse(response);
                } catch (Exception e) {
                    T.showShort(getActivity(), "请求异常,请稍后再试");
                    return;
                }
                // A reply carrying error_msg shows it and opens no dialog; otherwise the whole
                // object is mapped into the price data.
                if (jsonObject.has("error_msg")) {
                    T.showShort(getActivity(), jsonObject.get("error_msg").getAsString());
                } else {
                    Gson gson = new Gson();
                    mPrivatePhotoPriceData = gson.fromJson(jsonObject, PrivatePhotoPriceData.class);
                    showPriceDialog();
                }

            }
        });
    }


    /**
     * Gson maps this from the reply's root object by matching field names to the keys text_a,
     * gold_name and price_lists.
     */
    class PrivatePhotoPriceData implements Serializable {

        private String text_a;
        private String gold_name;
        private List<PriceData> price_lists;

        public String getText_a() {
            return text_a;
        }

        public String getGold_name() {
            return gold_name;
        }

        public List<PriceData> getPrice_lists() {
            return price_lists;
        }

        /**
         * One entry of price_lists: the name shown on the wheel and its integer price.
         */
        class PriceData implements Serializable {
            private String name;
            private int price;

            public String getName() {
                return name;
            }

            public int getPrice() {
                return price;
            }

        }

    }
}
