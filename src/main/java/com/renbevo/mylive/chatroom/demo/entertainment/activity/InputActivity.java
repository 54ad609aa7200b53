/*
 * The caller's callback travels in a static field set by startActivityForResult, not in the
 * intent. The send button hands the typed text to it and closes the screen, and onDestroy clears
 * it only when the screen is really finishing.
 */
package com.renbevo.mylive.chatroom.demo.entertainment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.chatroom.demo.im.session.input.InputConfig;

/**
 * 聊天室的文字输入界面：输入一条消息，点发送交给调用方
 */
public class InputActivity extends Activity {
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_INPUT_CONFIG = "EXTRA_INPUT_CONFIG";

    /**
     * Shared by all instances, so a second start replaces the first caller's callback.
     */
    private static InputActivityProxy inputActivityProxy;

    private EditText messageEditText;

    public interface InputActivityProxy {
        void onSendMessage(String text);
    }

    public static void startActivityForResult(Activity activity, String text, InputConfig inputConfig,
                                              InputActivityProxy proxy) {
        inputActivityProxy = proxy;
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_INPUT_CONFIG, inputConfig);
        // This screen never calls setResult, so the caller's onActivityResult sees RESULT_CANCELED
        // with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_input_activity);
        messageEditText = findViewById(R.id.editTextMessage);
        messageEditText.setText(getIntent().getStringExtra(EXTRA_TEXT));
        TextView sendButton = findViewById(R.id.buttonSendMessage);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, the text is dropped but the screen still closes.
                if (inputActivityProxy != null) {
                    inputActivityProxy.onSendMessage(messageEditText.getText().toString());
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change destroys the screen without finishing it, so the callback is kept
        // for the recreated instance.
        if (isFinishing()) {
            inputActivityProxy = null;
        }
    }
}
