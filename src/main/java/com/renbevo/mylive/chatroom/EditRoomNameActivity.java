/*
 * Lets the user rename a chatroom. The room id and current name arrive as intent extras and
 * prefill the input, and a clear icon empties it. Submitting posts room_id and room_name to
 * API_CHATROOM_MODIFYNAME. A reply without error_msg shows its success_msg and finishes the
 * screen. An error reply, a failed request or a malformed reply leaves the editor open with the
 * typed text.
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

public class EditRoomNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputName;
    private Button submit;
    private ImageView clear;
    /**
     * Name taken from the intent; submit reads the input instead, so this only seeds the field.
     */
    private String name;

    private int mRoom_id;

    /**
     * The extra keys "room_id" and "name" must match those that initData reads.
     */
    public static void actionStart(Context context, int roomId,String roomName) {
        Intent intent = new Intent(context, EditRoomNameActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("name", roomName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        clear = findViewById(R.id.clear_icon);
        inputName = findViewById(R.id.input_name);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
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
        // Without the extra the room id is 0, which submit still sends as "0".
        mRoom_id = intent.getIntExtra("room_id", 0);
        name = intent.getStringExtra("name");
        inputName.setText(name);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.submit) {
            submit();
        }
    }

    /**
     * 提交房间名称
     */
    private void submit() {
        // This local hides the field of the same name, so the field keeps the value from the
        // intent while the edited text is sent.
        String name = inputName.getText().toString();
        // Only a name of length zero is refused; whitespace such as " " has length 1 and goes to
        // the server.
        if (TextUtils.isEmpty(name)) {
            toastShort("请输入房间名称");
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("room_id", String.valueOf(mRoom_id));
            hashMap.put("room_name", name);
            HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_MODIFYNAME, hashMap, EditRoomNameActivity.this, new MyStringCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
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
                            // The code and message go to handleErrorMsg, and returning keeps the
                            // editor open for another attempt.
                            handleErrorMsg(error_msg, error_code);
                            return;
                        } else {
                            // If the reply lacks success_msg, get returns null and this call
                            // throws, which the catch below turns into the generic toast.
                            String success_msg = object.get("success_msg").getAsString();
                            toastShort(success_msg);
                            finish();
                        }
                    } catch (Exception e) {
                        // A malformed reply is logged and reported, and the editor stays open.
                        e.printStackTrace();
                        toastShort("请求异常,请稍后再试");
                    }
                }
            });
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_room_name;
    }
}
