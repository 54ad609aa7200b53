/*
 * Lets the user tick at most one of three reason rows; tapping the ticked row again clears it.
 * onClick maps the tapped row to index 0, 1 or 2, and position keeps the current choice, with 100
 * meaning none. The tick marks are ImageViews held in selectedList in the same index order, so an
 * index selects its mark directly.
 */
package com.renbevo.mylive.ucenter.orders;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

import java.util.ArrayList;

public class DenyOrderReasonActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LinearLayout reasonALayout, reasonBLayout, reasonCLayout;
    private ImageView a_selected, b_selected, c_selected;

    /**
     * Ordered a, b, c to match the indexes onClick assigns.
     */
    private ArrayList<ImageView> selectedList;
    // 100 means no reason is selected
    private int position = 100;

    @Override
    public int intiLayout() {
        return R.layout.activity_deny_order_reason;
    }

    @Override
    public void initView() {
        // All three rows share this activity as their click handler, so onClick tells them apart
        // by view id.
        reasonALayout = findViewById(R.id.reason_a_layout);
        reasonBLayout = findViewById(R.id.reason_b_layout);
        reasonCLayout = findViewById(R.id.reason_c_layout);
        reasonALayout.setOnClickListener(this);
        reasonBLayout.setOnClickListener(this);
        reasonCLayout.setOnClickListener(this);
        a_selected = findViewById(R.id.a_choosed);
        b_selected = findViewById(R.id.b_choosed);
        c_selected = findViewById(R.id.c_choosed);

        selectedList = new ArrayList<>();
        selectedList.add(a_selected);
        selectedList.add(b_selected);
        selectedList.add(c_selected);
    }

    @Override
    public void initData() {
        // Starts with every mark hidden; relies on selectedList having been built in initView.
        hidenAll();
    }

    @Override
    public void onClick(View view) {
        int choosed = 100;
        switch (view.getId()) {
            case R.id.reason_a_layout:
                choosed = 0;
                break;
            case R.id.reason_b_layout:
                choosed = 1;
                break;
            case R.id.reason_c_layout:
                choosed = 2;
                break;
            default:
                break;
        }

        // Toggle: with b ticked (position 1), tapping b hides every mark and resets to 100, while
        // tapping c moves the tick to index 2.
        if (position == choosed) {
            hidenAll();
            position = 100;
        } else {
            showSelected(choosed);
            position = choosed;
        }

    }

    /**
     * Hides every mark before showing one, so at most one tick is visible.
     */
    private void showSelected(int choosed) {
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).setVisibility(View.INVISIBLE);
        }
        selectedList.get(choosed).setVisibility(View.VISIBLE);
    }


    private void hidenAll() {
        // INVISIBLE keeps the marks' space in the layout, so rows do not shift when ticks appear
        // or disappear.
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).setVisibility(View.INVISIBLE);
        }
    }
}
