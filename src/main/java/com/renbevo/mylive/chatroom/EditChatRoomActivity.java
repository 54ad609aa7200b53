/*
 * Shows a chatroom's editable details and opens a separate editor for its name, announcement or
 * welcome speech. The room id arrives as an intent extra. Each onResume fetches
 * API_CHATROOM_EDITINFO for that id, stores the parsed EditRoomInfoData and fills the labels.
 * Because the fetch runs on every resume, returning from an editor redraws the labels with what
 * the server now holds. Taps do nothing until a first fetch has stored data.
 */
package com.renbevo.mylive.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class EditChatRoomActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout edit_room_name;
    private LinearLayout edit_room_announcement;
    private LinearLayout edit_room_welcome;

    private TextView yx_room_id;
    private TextView room_name;
    private TextView text_announcement;
    private TextView text_welcome;

    private int mRoom_id;

    private EditRoomInfoData mEditRoomInfoData;

    /**
     * The context must be an Activity, because it is cast to start this screen for a result with
     * request code 20; any other Context throws ClassCastException.
     */
    public static void actionStart(Context context, int roomId) {
        Intent intent = new Intent(context, EditChatRoomActivity.class);
        intent.putExtra("room_id", roomId);
        ((Activity) context).startActivityForResult(intent, 20);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        edit_room_name = findViewById(R.id.edit_room_name);
        edit_room_announcement = findViewById(R.id.edit_room_announcement);
        edit_room_welcome = findViewById(R.id.edit_room_welcome);
        yx_room_id = findViewById(R.id.yx_room_id);
        room_name = findViewById(R.id.room_name);
        text_announcement = findViewById(R.id.text_announcement);
        text_welcome = findViewById(R.id.text_welcome);
        setOnClick();
    }

    @Override
    public void initData() {
        // A missing extra gives room id 0, which is still sent to the server as "0".
        mRoom_id = getIntent().getIntExtra("room_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public void setOnClick() {
        edit_room_name.setOnClickListener(this);
        edit_room_announcement.setOnClickListener(this);
        edit_room_welcome.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Ignores taps before the first successful fetch, when there is no current text to hand to
        // an editor.
        if (mEditRoomInfoData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_room_name:
                EditRoomNameActivity.actionStart(EditChatRoomActivity.this, mRoom_id,mEditRoomInfoData.getName());
                break;
            case R.id.edit_room_announcement:
                EditRoomAnncementActivity.actionStart(EditChatRoomActivity.this, mRoom_id,mEditRoomInfoData.getAnnouncement());
                break;
            case R.id.edit_room_welcome:
                EditRoomWelcomeActivity.actionStart(EditChatRoomActivity.this, mRoom_id,mEditRoomInfoData.getWelcome_speech());
                break;
        }
    }
    private void getData() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("room_id", String.valueOf(mRoom_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_EDITINFO, hashMap, EditChatRoomActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure runs only the base handling, and the labels keep whatever they
                // showed before.
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject object = (JsonObject) new JsonParser().parse(response);
                    if (object.has("error_msg")) {
                        String error_msg = object.get("error_msg").getAsString();
                        int error_code = object.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                        return;
                    } else {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto EditRoomInfoData, so its top-level keys
                        // must match that class's field names.
                        mEditRoomInfoData = gson.fromJson(response, EditRoomInfoData.class);

                        yx_room_id.setText(mEditRoomInfoData.getYunxin_room_id());

                        room_name.setText(mEditRoomInfoData.getName());
                        // The labels show the _cut variants, while onClick passes the full
                        // announcement and welcome speech to the editors.
                        text_announcement.setText(mEditRoomInfoData.getAnnouncement_cut());
                        text_welcome.setText(mEditRoomInfoData.getWelcome_speech_cut());
                    }
                } catch (Exception e) {
                    // Parse or mapping failures, such as a reply that is not a JSON object, appear
                    // as a toast with the exception's message.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_chat_room;
    }
}
