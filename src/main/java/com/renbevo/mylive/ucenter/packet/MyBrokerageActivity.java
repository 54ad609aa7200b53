/*
 * Sets up a brokerage screen with a back button, a recharge button, a vertical list and a spinner
 * of five filter labels. onClick routes the two buttons: back closes the activity, and recharge
 * opens AccountBindingActivity without any check. getDetailItem builds a fixed list of
 * IncomeDetail entries.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

import java.util.ArrayList;
import java.util.List;

public class MyBrokerageActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backIcon;
    private Button recharge;
    private RecyclerView incomeDetailList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        backIcon = (ImageView)findViewById(R.id.title_back);
        backIcon.setOnClickListener(this);
        recharge = (Button)findViewById(R.id.recharge_bt);
        recharge.setOnClickListener(this);
        incomeDetailList = (RecyclerView)findViewById(R.id.income_detail_list);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        incomeDetailList.setLayoutManager(linearLayout);
        // Spinner labels in display order. The ArrayAdapter shows them with
        // custom_spiner_text_item when closed and custom_spinner_dropdown_item when open.
        String[] types = {"全部","提现","订单收入","邀请奖励","分成奖励"};

        //创建一个数组适配器,也就是把数据放入适配器,把适配器的内容放入下拉框
        ArrayAdapter adapter = new ArrayAdapter<String>(this,R.layout.custom_spiner_text_item,types);
        //设置下拉列表选项的风格,就是把下列栏的形式更改一个风格
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        //设置适配器
        Spinner spinner = (Spinner)super.findViewById(R.id.spinner);
        spinner.setAdapter(adapter);

    }
    public int intiLayout(){
        return R.layout.packet_my_brokerage;
    }

    /**
     * Returns 34 fixed entries. The loop runs for i from 0 to 16 inclusive, which is 17 times, and
     * each pass adds a -100.00 withdrawal followed by a +100.00 income, so the two kinds
     * alternate.
     */
    private List<IncomeDetail> getDetailItem() {
        List<IncomeDetail> incomeDetailList = new ArrayList<>();
        for (int i = 0; i <= 16; i++) {
            IncomeDetail widthdrawDetail = new IncomeDetail("提现","-100.00","2018-11-15 08:30:30",
                            "sadh 新注册");
            incomeDetailList.add(widthdrawDetail);
            IncomeDetail incomeDetail = new IncomeDetail("大神陪玩","+100.00","2018-10-15 18:30:14",
                    "萨迪 充值100");
            incomeDetailList.add(incomeDetail);

        }
        return incomeDetailList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.recharge_bt:
                // Unlike GoddessIncomeActivity, this opens account binding on every click, with no
                // status check.
                startActivity(new Intent(this, AccountBindingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }
}
