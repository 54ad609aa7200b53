/*
 * Container fragment that shows one child fragment at a time in R.id.quick_content, chosen by its
 * index in fragments. initData adds BarFindChatFragment as index 0 and shows it. getInfo asks the
 * server for the seek status and shows the child at the index that status maps to.
 */
package com.renbevo.mylive.findchat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;

public class FindChatOutFragment extends BaseFragment {
    /**
     * The order here sets the indexes that switchFragment takes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int goddess_num = 0;



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int setLayout() {
        return R.layout.findchat_out_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Adds to the list kept by this fragment, so each run of initData appends another
        // instance.
        fragments.add(new BarFindChatFragment());
        switchFragment(0);
    }

    public int getGoddess_num() {
        return goddess_num;
    }

    public void setGoddess_num(int goddess_num) {
        this.goddess_num = goddess_num;
    }

    /**
     * replace removes the child in the container before adding the new one. The child fragment
     * manager keeps it nested under this fragment, and commit applies it later rather than at
     * once.
     */
    public void switchFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The index must be below fragments.size(), or get throws.
        transaction.replace(R.id.quick_content, fragments.get(index));
        transaction.commit();
    }

    private void getInfo() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SEEK_CHAT_SEND_STATUS, null, getContext(), new MyStringCallBack() {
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
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(responseData);
                        if(obj.has("error_msg")){
                            String errorMsg = obj.get("error_msg").getAsString();
                            int error_code = obj.get("error_code").getAsInt();
                            handleErrorMsg(errorMsg, error_code);
                        }else {
                            int status = obj.get("seek_status").getAsInt();
                            // Statuses other than 1 and 2 leave the current child in place.
                            switch (status){
                                case 1: //已提交求撩
                                    switchFragment(1);
                                    break;
                                case 2: //还未发布
                                    switchFragment(0);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }
}
