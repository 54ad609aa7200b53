/*
 * Settings screen that shows two income figures in a custom font, flips the voice and video switch
 * images on tap, and opens PacketActivity from the packet label. Tapping the voice row pops up a
 * wheel-picker dialog of prize amounts. The dialog is built afresh on every tap: getItem fills
 * PLANETS from the static list and the WheelView is given those items. The submit and cancel
 * buttons both just close the dialog, and the picked value is only written to the log.
 */
package com.renbevo.mylive.ucenter.applyingoddess;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.PickerItem;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.ucenter.packet.PacketActivity;

import java.util.ArrayList;
import java.util.List;

public class SuperStarSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView voice_switch_im;
    private ImageView video_switch_im;
    private LinearLayout star_miss_phone;
    private LinearLayout star_beauty;
    private LinearLayout star_chat;
    private TextView month_income;
    private TextView all_income;
    private LinearLayout voice_layout;
    private TextView packet;

    Dialog mBottomDialog;
    Dialog myLabelDialog;
    Dialog mBottomPrizeDialog;

    @Override
    public int intiLayout() {
        return R.layout.activity_super_star_setting;
    }

    @Override
    public void initView() {
        month_income = findViewById(R.id.month_income);
        all_income = findViewById(R.id.all_income);
        voice_switch_im = findViewById(R.id.voice_switch_im);
        video_switch_im = findViewById(R.id.video_switch_im);
        star_miss_phone = findViewById(R.id.star_miss_phone);
        star_beauty = findViewById(R.id.star_beauty);
        star_chat = findViewById(R.id.star_chat);
        voice_layout = findViewById(R.id.voice_layout);
        star_miss_phone.setOnClickListener(this);
        star_beauty.setOnClickListener(this);
        star_chat.setOnClickListener(this);
        voice_layout.setOnClickListener(this);
        voice_switch_im.setOnClickListener(this);
        video_switch_im.setOnClickListener(this);
        packet = findViewById(R.id.packet);
        packet.setOnClickListener(this);

        // One Typeface is loaded from the app assets and shared by both income counters.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
        month_income.setTypeface(fontFace);
        all_income.setTypeface(fontFace);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                mBottomDialog.cancel();
                break;
            case R.id.voice_layout:
                showPrizeDialog();
                break;
            case R.id.voice_switch_im:
                // Only the view's selected state is flipped here; this handler stores or sends
                // nothing.
                voice_switch_im.setSelected(!voice_switch_im.isSelected());
                break;
            case R.id.video_switch_im:
                video_switch_im.setSelected(!video_switch_im.isSelected());
                break;
            case R.id.close_img:
                myLabelDialog.dismiss();
                break;

            case R.id.packet:
                startActivity(new Intent(this,PacketActivity.class));
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Both are rebuilt each time showPrizeDialog runs.
     */
    private WheelView prizePicker;
    private ArrayList<PickerItem> PLANETS;

    private void showPrizeDialog() {
        // A new Dialog is created on every tap, replacing the reference to the previous one.
        mBottomPrizeDialog = new Dialog(this, R.style.GifDialog);
        LinearLayout view1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.prize_dialog_2, null);
        // Must run before setItems below, because this call is what fills PLANETS; its return
        // value is not used.
        getItem();
        view1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        // Submit closes the dialog exactly like cancel, and the chosen index is not kept anywhere.
        view1.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        prizePicker = (WheelView) view1.findViewById(R.id.prize_picker);
        prizePicker.setOffset(1);
        prizePicker.setItems(PLANETS);
        prizePicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, PickerItem item) {
                // The selection only goes to the log under the tag PICK.
                Log.d("PICK", "selectedIndex: " + selectedIndex + ", item: " + item);
            }
        });

        mBottomPrizeDialog.setContentView(view1);
        Window window = mBottomPrizeDialog.getWindow();
        // Window attributes are changed after setContentView and written back with setAttributes;
        // an alpha of 0.9 makes the whole dialog window slightly translucent.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();

    }

    /**
     * Eight alternating entries. getItem pairs each with its array index, so index 1 becomes a
     * PickerItem with text 10 and index 6 one with text 5.
     */
    private static final String[] list = new String[]{"5", "10", "5", "10", "5","10","5","10"};

    private List<PickerItem> getItem() {
        // A fresh list is built on each call, so reopening the dialog does not append duplicates.
        PLANETS = new ArrayList<>();

        for(int i= 0; i<list.length;i++){
            PickerItem item = new PickerItem(i, list[i]);
            PLANETS.add(item);
        }

        return PLANETS;
    }


    /**
     * Returns eight items: four repetitions of a 20 prize with an empty condition followed by a 30
     * prize with a condition text.
     */
    private List<PrizeItem> getPrizeItem() {
        List<PrizeItem> list = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            PrizeItem item = new PrizeItem("20", "");
            PrizeItem item1 = new PrizeItem("30", "接单次数需达到40次");
            list.add(item);
            list.add(item1);
        }

        return list;
    }
}
