/*
 * Loads and toggles three notice settings (room/online, recharge and gift) for the current user.
 * initData fetches the current values through newSetData, keeps them in newMizuData and marks each
 * icon selected when its value is 2. A click first requires isMiZuVip() and a loaded newMizuData.
 * It then posts the setting's type code with the opposite status through newsubmit. On success
 * newsubmit calls newSetData again, so the icons and newMizuData are redrawn from the server's
 * state rather than flipped locally.
 */
package com.renbevo.mylive.ucenter.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//隐身客户端设置
public class HideSettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout item_c_title_layout;
    /**
     * Each icon shows its setting through its selected flag, which newSetData sets to true only
     * when the loaded value equals 2.
     */
    private ImageView if_hiden_room,if_hide_recherge,if_hide_gift,if_hide_billboard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        if_hide_gift=findViewById(R.id.if_hide_gift);
        if_hide_gift.setOnClickListener(this);
        if_hide_billboard=findViewById(R.id.if_hide_billboard);
        if_hide_billboard.setOnClickListener(this);
        if_hiden_room=findViewById(R.id.if_hiden_room);
        if_hide_recherge=findViewById(R.id.if_hide_recherge);
        if_hiden_room.setOnClickListener(this);
        if_hide_recherge.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Until this request succeeds newMizuData stays null, and onClick ignores every click.
        newSetData();
    }
    private HideData mHideData;
    /**
     * Written only by the success branch of newSetData; onClick reads it to decide which status to
     * send.
     */
    private MiZuNoticeData newMizuData;
    @Override
    public void onClick(View v) {
        //不是蜜族
        if (!UserManager.getInstance(this).getUserInfo().isMiZuVip()){
            // Users without the VIP flag get a dialog and no request is sent.
            MyDialogUtils.HideSettingtobeMizuDialog(this);
            return;
        }
        // Guards against clicks before the first successful load, when there is no current value
        // to invert.
        if (newMizuData == null){
            return;
        }
        // Each case sends the setting's type code (room 1, gift 2, recharge 3) and inverts the
        // current value: 1 sends 2, and any other value (2, or 0 if the field was missing) sends
        // 1. For example, gift_notice 2 calls newsubmit(2,1). if_hide_billboard has a listener but
        // no case, so it reaches default and sends nothing.
        switch (v.getId()){
            case R.id.if_hiden_room:
                if (newMizuData.getOnline_notice()==1){
                    newsubmit(1,2);
                }
                else {
                    newsubmit(1,1);
                }
                break;
            case R.id.if_hide_recherge:
                if (newMizuData.getRecharge_notice()==1){
                    newsubmit(3,2);
                }
                else {
                    newsubmit(3,1);
                }
                break;
            case R.id.if_hide_gift:
                if (newMizuData.getGift_notice()==1){
                    newsubmit(2,2);
                }
                else {
                    newsubmit(2,1);
                }
                break;
            default:break;
        }
    }

    private void newSetData() {
        // The GET is made with no parameters; the server identifies the user by other means.
        Map<String ,String> requestParams=null;
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_RICE_NOTICE_INFO, requestParams, this, new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
            @Override
            public void onResponse(String s, int id) {
                super.onResponse(s, id);
                if (TextUtils.isEmpty(s)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser jsonParser = new JsonParser();
                // The cast requires the body to be a JSON object; any other JSON shape fails here.
                JsonObject json = (JsonObject)jsonParser.parse(s);
                if(json.has("error_msg")){
                    handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                }else{
                    Gson gson = new Gson();
                    // Gson matches fields by name, so a key absent from the response leaves that
                    // field at 0, which shows as not selected.
                    newMizuData = gson.fromJson(json, MiZuNoticeData.class);
                    // 2 is the selected state; 1 and every other value clear the selection.
                    if (newMizuData.getOnline_notice()==2){
                        if_hiden_room.setSelected(true);
                    }
                    else {
                        if_hiden_room.setSelected(false);
                    }
                    if (newMizuData.getRecharge_notice ()==2){
                        if_hide_recherge.setSelected(true);
                    }
                    else {
                        if_hide_recherge.setSelected(false);
                    }
                    if (newMizuData.getGift_notice ()==2){
                        if_hide_gift.setSelected(true);
                    }
                    else {
                        if_hide_gift.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * type picks the setting and status is the new value. A successful response shows success_msg
     * and reloads the state through newSetData.
     */
    private void newsubmit(int type,int status) {
        Map<String,String > paramsMap=new HashMap<>();
        paramsMap.put("type",String.valueOf(type));
        paramsMap.put("status",String.valueOf(status));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_SET_RICE_NOTICE, paramsMap, this, new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
            @Override
            public void onResponse(String s, int id) {
                super.onResponse(s, id);
                if (TextUtils.isEmpty(s)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                // The try covers parse failures and a missing success_msg; the exception's message
                // is shown as a toast.
                try{
                    JsonParser jsonParser = new JsonParser();
                    JsonObject json = (JsonObject)jsonParser.parse(s);
                    if(json.has("error_msg")){
                        handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                    }else{
                        String txt = json.get("success_msg").getAsString();
                        toastShort(txt);
                        //刷新
                        newSetData();
                    }
                }catch (Exception error){
                    toastShort(error.getMessage());
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.fg_selish;
    }


    /**
     * Has getters but no setters or constructor, so its fields can only be filled by reflection,
     * such as Gson.
     */
    class HideData{
        private int gender;
        private int hide_gift;
        private String hide_gift_text;
        private int hide_ranking;
        private String hide_ranking_text;
        private int hide_guard;
        private String hide_guard_text;

        public int getGender() {
            return gender;
        }

        public int getHide_gift() {
            return hide_gift;
        }

        public int getHide_ranking() {
            return hide_ranking;
        }

        public int getHide_guard() {
            return hide_guard;
        }

        public String getHide_gift_text() {
            return hide_gift_text;
        }

        public String getHide_ranking_text() {
            return hide_ranking_text;
        }

        public String getHide_guard_text() {
            return hide_guard_text;
        }
    }

    /**
     * Gson target for the notice-info response; the field names must match the JSON keys for the
     * values to load.
     */
    class MiZuNoticeData{
        private int online_notice;
        private int recharge_notice;
        private int gift_notice;

        public int getOnline_notice() {
            return online_notice;
        }

        public int getRecharge_notice() {
            return recharge_notice;
        }

        public int getGift_notice() {
            return gift_notice;
        }
    }
}
