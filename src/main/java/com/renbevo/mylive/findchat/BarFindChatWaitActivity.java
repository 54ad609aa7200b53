/*
 * Waiting screen shown after a chat request is sent. A Chronometer shows the time passed, and a
 * counter of goddesses climbs toward the number passed in. A CountDownTimer runs for wait_seconds
 * and posts the cancel request when it ends. Back, the title arrow and the cancel button ask for
 * confirmation before sending the same cancel request, and only a successful cancel reply closes
 * the screen. The screen also closes when a NIM custom notification of type 7 arrives. initData
 * registers the observer, and onDestroy removes it and stops both timers.
 */
package com.renbevo.mylive.findchat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.chatroom.demo.base.util.log.LogUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.yr.base.Config;

import java.util.Random;

public class BarFindChatWaitActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "BarFindChatWaitActivity";
    private TextView cancel;
    private TextView goddess_num_wait;
    private Chronometer chronometer;
    private ImageView title_back;

    private int mGoddess_num ;
    private int mWait_seconds ;
    private int mGoddess_num_show = 0;

    CountDownTimer timer;

    @Override
    public int intiLayout() {
        return R.layout.find_chat_in_waiting;
    }

    /**
     * Puts the two counts into the Intent under the keys that initData reads.
     */
    public static void actionStart(Context context, int goddess_num, int wait_seconds){
        Intent intent = new Intent(context, BarFindChatWaitActivity.class);
        intent.putExtra("goddess_num", goddess_num);
        intent.putExtra("wait_seconds",wait_seconds);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        cancel = (TextView)findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        goddess_num_wait = (TextView)findViewById(R.id.goddess_num);
        chronometer = (Chronometer)findViewById(R.id.chronometer);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mGoddess_num = intent.getIntExtra("goddess_num",100); //应该在线女神数量
        mWait_seconds = intent.getIntExtra("wait_seconds",300);//等待秒数

        // The base is the current elapsed time, so the clock starts from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        registerObservers(true);

        // Example: 300 seconds becomes 300000 ms with a tick every 2000 ms, so about 150 ticks
        // happen before onFinish.
        timer = new CountDownTimer(mWait_seconds * 1000, 2 * 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                Thread.currentThread().getId();
                // nextInt(5) returns 0 to 4, so each tick adds 5 to 9.
                int num = 5 + new Random().nextInt(5);
                mGoddess_num_show += num;
                // The label stops at the last total within the cap. Example: cap 100 and shown 97;
                // the next tick of 6 makes 103, which is not shown, so 97 stays.
                if(mGoddess_num_show <= mGoddess_num )goddess_num_wait.setText(String.valueOf(mGoddess_num_show));
            }

            @Override
            public void onFinish() {
                // Time running out sends the same cancel request as a user cancel, with no
                // confirmation.
                cancel_submit();
            }
        };
        timer.start();
    }

    /**
     * The same instance is passed when registering and unregistering, which lets onDestroy remove
     * it.
     */
    Observer<CustomNotification> customNotification = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) {
                return;
            }
            String content = customNotification.getContent();
            try{
                JSONObject object = JSON.parseObject(content);
                // Notifications whose JSON has no type key are ignored.
                if(!object.containsKey("type")) return;
                int command = object.getIntValue("type");
                // Type 7 closes the screen without sending a cancel request.
                if(command == 7){
                    finish();
                }
            }catch (Exception e){
                // Bad notification content is only logged, and the screen stays open.
                LogUtil.e(TAG, e.toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                cancel_do();
                break;
            case R.id.cancel:
                cancel_do();
                break;
        }
    }

    /****************************Network**************************/
    private void cancel_submit(){
        HttpUtil.getInstance().postRequest(Config.getInstance().API_SEEK_CHAT_CANCEL_SEEK, null, this, new MyStringCallBack() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String responseData, int requestId) {
                super.onResponse(responseData, requestId);
                if (TextUtils.isEmpty(responseData)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try{
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(responseData);
                        if(obj.has("error_msg")){
                            String message = obj.get("error_msg").getAsString();
                            toastShort(message);
                        }else {
                            String message = obj.get("success_msg").getAsString();
                            toastShort(message);
                            // Only a success reply closes the screen. After an error reply or an
                            // empty body it stays open.
                            finish();
                        }
                    }catch (Exception e){
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. It only opens the cancel
        // confirmation.
        cancel_do();
    }

    private void cancel_do(){
        // 1.创建 AlertDialog 的创建器。
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定取消求撩?") // 2. 设置提示内容
                .setPositiveButton("确定", new DialogInterface.OnClickListener() { // 3.设置确认按钮
                    public void onClick(DialogInterface dialog, int whichButton) { // 4.确认按钮的响应事件
                        dialog.dismiss();
                        // The request goes out after the dialog is dismissed. Tapping the negative
                        // button only closes the dialog.
                        cancel_submit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() { // 5.设置取消按钮
            public void onClick(DialogInterface dialog, int whichButton) { // 6.取消按钮的响应事件
                dialog.dismiss();
            }
        });
        builder.show(); // 7.创建和显示 AlertDialog 对象。
    }

    private void registerObservers(boolean register) {
        // true adds the observer and false removes it, using the same customNotification field.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotification, register);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        chronometer.stop();
        // Cancelling stops further ticks and the onFinish cancel request after the screen is
        // destroyed.
        if(timer != null) timer.cancel();
    }
}
