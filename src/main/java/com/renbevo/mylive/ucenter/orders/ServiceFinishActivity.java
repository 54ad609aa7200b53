/*
 * Shows an order's status title and switches which action buttons are visible, based on a "state"
 * string passed in the intent. initView looks up the buttons and fills a four-entry title list.
 * onCreate reads the state, picks the title at index state minus one, and calls one of the
 * visibility helpers for states 1 and 3; other states keep the layout's default visibility. The
 * finish button opens a confirmation dialog whose positive choice only changes the title and
 * buttons on this screen.
 */
package com.renbevo.mylive.ucenter.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

import java.util.ArrayList;

// 订单处于不同状态时，显示不同按钮组合，按钮的可见性

public class ServiceFinishActivity extends BaseActivity implements View.OnClickListener {

    private Button finish; //订单确认完成
    private Button drawback; //申请退款
    private Button comment; //评价
    private TextView stateTitle;
    private ArrayList<String> titles;
    /**
     * Order state parsed from the intent; it must be 1 to 4 to match the titles list.
     */
    private int preState;

    //组合3。待服务
    private LinearLayout appealLayout; // 申诉布局
    private Button denyOrder; // 拒单
    private Button takeOrder; //接单
    private LinearLayout btLayout; // 按钮布局

    //组合4。申请退款
    private Button denyDrawback;// 拒绝退款
    private Button takeDrawback;//同意退款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the base setup, the state extra must parse as an integer from 1 to 4.
        // Integer.valueOf throws on a missing or non-numeric extra, and titles.get(state - 1)
        // throws outside that range; e.g. state "3" uses titles.get(2). stateTitle and titles must
        // already be set by initView at this point.
        super.onCreate(savedInstanceState);
        //获取订单状态
        preState = Integer.valueOf(getIntent().getStringExtra("state"));
        //根据状态设置标题
        stateTitle.setText(titles.get(preState - 1));
        //对button的可视化进行设置
        if (preState == 1) {
            // State 1 shows only the refund button.
            showDrawbackButton();
        } else if (preState == 3) {
            // State 3 hides finish and the take/deny-order buttons and shows the deny/accept
            // refund pair.
            showInServiceBt();
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_service_finish;
    }

    @Override
    public void initView() {
        //组合1.服务中
        finish = (Button) findViewById(R.id.bt_finish);

        //组合2.完成服务
        drawback = (Button) findViewById(R.id.bt_drawback);
        comment = (Button) findViewById(R.id.bt_comment);

        //初始化点击事件
        finish.setOnClickListener(this);
        drawback.setOnClickListener(this);
        comment.setOnClickListener(this);

        /**
         * 初始化标题状态
         */
        stateTitle = (TextView) findViewById(R.id.state_title);
        // Indexed by state minus one. Entries 0 and 2 are identical, as are 1 and 3.
        titles = new ArrayList<>();
        titles.add("订单服务中");
        titles.add("确认服务已完成");
        titles.add("订单服务中");
        titles.add("确认服务已完成");


        //组合3： 拒单、接单
        denyOrder = (Button) findViewById(R.id.bt_deny_order);
        takeOrder = (Button) findViewById(R.id.bt_take_order);

        //组合4：拒绝退款、同意退款
        denyDrawback = (Button) findViewById(R.id.bt_deny_drawback);
        takeDrawback = (Button) findViewById(R.id.bt_take_drawback);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //组合1:
            case R.id.bt_finish:
                // Only bt_finish reacts here. drawback and comment are registered as well but
                // reach the empty default.
                showTip();
            default:
        }
    }

    //弹出对话框，用于二次确认
    private void showTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认服务已完成，完成后钱将进入对方账户");
        // Confirming only updates this screen, and no request is sent: the title becomes
        // completed, finish is hidden, and refund and comment are shown.
        builder.setPositiveButton("确认服务完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(ServiceFinishActivity.this, "确认服务", Toast.LENGTH_SHORT).show();
                stateTitle.setText("订单已完成");
                finish.setVisibility(View.GONE);
                drawback.setVisibility(View.VISIBLE);
                comment.setVisibility(View.VISIBLE);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(ServiceFinishActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    // 可见性设置

    // 如果状态为1，显示退款按钮
    private void showDrawbackButton() {
        drawback.setVisibility(View.VISIBLE);
        finish.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    //如果状态为3 ，显示拒绝退款、同意退款按钮
    private void showInServiceBt() {
        finish.setVisibility(View.GONE);
        denyOrder.setVisibility(View.GONE);
        takeOrder.setVisibility(View.GONE);
        denyDrawback.setVisibility(View.VISIBLE);
        takeDrawback.setVisibility(View.VISIBLE);
    }


}
