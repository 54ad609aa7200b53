/*
 * Lets the user rewrite a chatroom's announcement. The room id and current text arrive as intent
 * extras and prefill the input, and a clear icon empties it. Submitting posts room_id and
 * announcement to API_CHATROOM_MODIFYANNOUNCEMENT. A reply without error_msg shows its success_msg
 * and closes the screen. When this screen was opened from EditChatRoomActivity, that screen's
 * fetch on resume then shows the new text.
 */
package com.renbevo.mylive.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class EditRoomAnncementActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputName;
    private Button submit;
    private ImageView clear;

    private int mRoom_id;
    private String anncement;

    /**
     * initData reads back the extra keys "room_id" and "anncement", so both places must change
     * together.
     */
    public static void actionStart(Context context, int roomId,String anncement) {
        Intent intent = new Intent(context, EditRoomAnncementActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("anncement", anncement);
        // Started without a request code, so no result comes back to the caller.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        clear = findViewById(R.id.clear_icon);
        inputName = findViewById(R.id.input_name);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputName.setText("");
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mRoom_id = intent.getIntExtra("room_id", 0);
        anncement = intent.getStringExtra("anncement");
        inputName.setText(anncement);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.submit) {
            submit();
        }
    }

    /**
     * 提交房间公告
     */
    private void submit() {
        String name = inputName.getText().toString();
        // Only an input of length zero is refused; text of just spaces, such as "   ", has length
        // 3 and is sent.
        if (TextUtils.isEmpty(name)) {
            toastShort("请输入房间公告");
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("room_id", String.valueOf(mRoom_id));
            hashMap.put("announcement", name);
            HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_MODIFYANNOUNCEMENT, hashMap, EditRoomAnncementActivity.this, new MyStringCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure gets only the base handling, and the input keeps its text
                    // for another try.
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
                        // An error reply goes to handleErrorMsg, and returning here keeps the
                        // screen open so the text can be corrected.
                        if (object.has("error_msg")) {
                            String error_msg = object.get("error_msg").getAsString();
                            int error_code = object.get("error_code").getAsInt();
                            handleErrorMsg(error_msg, error_code);
                            return;
                        } else {
                            // If a reply has neither error_msg nor success_msg, get returns null,
                            // and the exception this throws falls into the catch below.
                            String success_msg = object.get("success_msg").getAsString();
                            toastShort(success_msg);
                            finish();
                        }
                    } catch (Exception e) {
                        // A malformed reply is logged and reported, and the screen stays open.
                        e.printStackTrace();
                        toastShort("请求异常,请稍后再试");
                    }
                }
            });
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_room_anncement;
    }
}
