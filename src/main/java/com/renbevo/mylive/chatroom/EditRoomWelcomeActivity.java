/*
 * Lets the user change a chat room's welcome text and send it to the server. actionStart packs the
 * room id and the current text into Intent extras. initData reads them back and fills the input,
 * which it can only do after initView has looked up inputName. Tapping submit calls submit(),
 * which posts room_id and welcome_speech. On a reply without error_msg it shows the server's
 * success_msg and closes the page; every failure path keeps the page open.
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

/**
 * @Info 设置房间对话窗欢迎语
 */
public class EditRoomWelcomeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView clear;
    private EditText inputName;
    private int mRoom_id;
    private String welcome;
    private Button submit;

    /**
     * 打开欢迎语编辑页面
     */
    public static void actionStart(Context context, int room_id, String welcome) {
        Intent intent = new Intent(context, EditRoomWelcomeActivity.class);
        // These extra keys must match the ones read in initData, or the page opens with room id 0
        // and an empty field.
        intent.putExtra("room_id", room_id);
        intent.putExtra("welcome", welcome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        clear = (ImageView) findViewById(R.id.clear_icon);
        inputName = (EditText) findViewById(R.id.input_name);
        // The clear icon only empties the field; nothing is sent until submit is tapped.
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
        // A missing extra yields 0, which submit would still send as room_id "0".
        mRoom_id = intent.getIntExtra("room_id", 0);
        welcome = intent.getStringExtra("welcome");
        inputName.setText(welcome);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_room_welcome;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the submit button is routed through this listener; the clear icon has its own.
        if(id == R.id.submit){
            submit();
        }
    }

    private void submit() {
        // The text is sent exactly as typed. Nothing is trimmed, so
        // only a zero-length entry is rejected.
        String welcomeSpeech = inputName.getText().toString();
        if(TextUtils.isEmpty(welcomeSpeech) ){
            toastShort("请输入欢迎语");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The int id is sent as a decimal string, e.g. 27 becomes "27".
        params.put("room_id", String.valueOf(mRoom_id));
        params.put("welcome_speech", welcomeSpeech);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CHATROOM_MODIFYWELCOME, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the base handling runs here: no toast is shown, and the page stays open.
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    EditRoomWelcomeActivity.this.toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // Success is decided by the absence of error_msg. When error_msg is present,
                    // error_code must also be there, otherwise getAsInt fails and the catch below
                    // shows the generic toast.
                    if (jsonObject.has("error_msg")) {
                        EditRoomWelcomeActivity.this.handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        EditRoomWelcomeActivity.this.toastShort(jsonObject.get("success_msg").getAsString());
                        // The page closes only after a success reply.
                        EditRoomWelcomeActivity.this.finish();

                    }
                } catch (Exception e) {
                    // A malformed body or missing field ends here: it is logged, a toast is
                    // shown, and the page stays open.
                    e.printStackTrace();
                    EditRoomWelcomeActivity.this.toastShort("请求异常,请稍后再试");
                }
            }
        });
    }
}
