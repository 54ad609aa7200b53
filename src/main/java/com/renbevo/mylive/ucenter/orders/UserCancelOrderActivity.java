/*
 * Lets the user pick at most one of five cancellation reasons and then confirm. Each reason row
 * maps to an index from 0 to 4 in selectedList, which holds the check-mark images.
 * onReasonClickFun compares the tapped index with the stored position to toggle or move the
 * selection, with 100 meaning nothing is selected. The submit button shows a dialog whose confirm
 * button toasts a message.
 */
package com.renbevo.mylive.ucenter.orders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

import java.util.ArrayList;

public class UserCancelOrderActivity extends BaseActivity implements View.OnClickListener {
    private Button submit;
    private LinearLayout reasonALayout;
    private LinearLayout reasonBLayout;
    private LinearLayout reasonCLayout;
    private LinearLayout reasonDLayout;
    private LinearLayout reasonELayout;
    private ImageView a_selected;
    private ImageView b_selected;
    private ImageView c_selected;
    private ImageView d_selected;
    private ImageView e_selected;
    /**
     * Check marks in the same order as the reason rows, so row index i controls
     * selectedList.get(i).
     */
    private ArrayList<ImageView> selectedList;
    /**
     * Index of the selected reason, or 100 when none is selected. 100 never equals a row index
     * from 0 to 4, so the first tap on any row selects it.
     */
    private int position = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_user_cancel_order;
    }

    @Override
    public void initView() {
        reasonALayout = (LinearLayout) findViewById(R.id.reason_a_layout);
        reasonBLayout = (LinearLayout) findViewById(R.id.reason_b_layout);
        reasonCLayout = (LinearLayout) findViewById(R.id.reason_c_layout);
        reasonDLayout = (LinearLayout) findViewById(R.id.reason_d_layout);
        reasonELayout = (LinearLayout) findViewById(R.id.reason_e_layout);
        reasonALayout.setOnClickListener(this);
        reasonBLayout.setOnClickListener(this);
        reasonCLayout.setOnClickListener(this);
        reasonDLayout.setOnClickListener(this);
        reasonELayout.setOnClickListener(this);
        a_selected = (ImageView) findViewById(R.id.a_choosed);
        b_selected = (ImageView) findViewById(R.id.b_choosed);
        c_selected = (ImageView) findViewById(R.id.c_choosed);
        d_selected = (ImageView) findViewById(R.id.d_choosed);
        e_selected = (ImageView) findViewById(R.id.e_choosed);
        selectedList = new ArrayList<>();
        selectedList.add(a_selected);
        selectedList.add(b_selected);
        selectedList.add(c_selected);
        selectedList.add(d_selected);
        selectedList.add(e_selected);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts with every check mark hidden, matching position's initial value of 100.
        // selectedList must already be filled by initView.
        hideAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reason_a_layout:
                // Passes the current selection and this row's index. Each row follows this
                // pattern, so one method handles both selecting and deselecting.
                onReasonClickFun(this.position, 0);
                break;
            case R.id.reason_b_layout:
                onReasonClickFun(this.position, 1);
                break;
            case R.id.reason_c_layout:
                onReasonClickFun(this.position, 2);
                break;
            case R.id.reason_d_layout:
                onReasonClickFun(this.position, 3);
                break;
            case R.id.reason_e_layout:
                onReasonClickFun(this.position, 4);
                break;
            case R.id.submit:
                showSubmitDialog();
                break;
            default:

        }
    }

    private void showSelected(int position) {
        // Hides every mark first, so exactly one is visible afterwards. position must be 0 to 4,
        // or get throws.
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).setVisibility(View.INVISIBLE);
        }
        selectedList.get(position).setVisibility(View.VISIBLE);
    }

    private void hideAll() {
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tapping the selected row clears it, and tapping another row moves the mark. Example: with
     * position at 100, tapping row B calls showSelected(1) and sets position to 1. Tapping B again
     * gives before == now == 1, so every mark is hidden and position returns to 100.
     */
    private void onReasonClickFun(int before, int now) {
        if (before == now) {
            hideAll();
            this.position = 100;
        } else {
            showSelected(now);
            this.position = now;
        }
    }

    /**
     * Shows a fixed success message. Its only button toasts the same outcome and does nothing
     * else.
     */
    private void showSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("取消成功！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(UserCancelOrderActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }
}
