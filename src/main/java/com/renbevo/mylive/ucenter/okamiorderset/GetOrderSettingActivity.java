/*
 * Lets a user edit their order-taking settings: a busy/idle receipt status, an on/off robbing
 * switch, and a price and up to three tags for each skill. initData calls setData, which loads the
 * settings from the server. It then fills in the status, the switch and the skill list. Clicking a
 * skill row fetches that skill's price options or tag list and opens a dialog. Confirming in the
 * dialog posts the change, and on success only that row is updated and redrawn. mReceiptSetData
 * holds the loaded settings, and mIndexMyGameItemAdapter records the clicked row; every later
 * request and callback reads both, so they need setData to have succeeded first.
 */
package com.renbevo.mylive.ucenter.okamiorderset;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.PickerItem;
import com.renbevo.mylive.myutils.UcenterItem;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * The activity is its own click, switch and adapter listener, so onClick receives taps from the
 * main screen, the status picker and the label dialog, and tells them apart by view id.
 */
public class GetOrderSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MyGameItemAdapter.OnItemClickListener, PrizeItemAdapter.OnItemClickListener {
    private UcenterItem uState;
    private TextView busy_tip;
    private TextView sureText;
    private Dialog mBottomDialog;
    private Dialog mBottomPrizeDialog;
    private Dialog myLabelDialog;
    private ImageView closeImg;
    private WheelView wva;
    private Switch u_switch_bt;
    private RecyclerView myGameList;
    /**
     * Picker entries rebuilt from list by getItem every time the status picker opens; entry i
     * carries index i and label list[i].
     */
    private ArrayList<PickerItem> PLANETS;
    /**
     * Order matters: receipt treats picker index 0 as idle and sends index+1 as receipt_status, so
     * index 0 becomes 1 and index 1 becomes 2.
     */
    private static final String[] list = {"空闲","忙碌"};
    /**
     * True while the settings load applies the saved switch state, so switch changes made by the
     * load are not posted back as user changes.
     */
    private Boolean mIsFirstGet = false;
    /**
     * Set only when setData succeeds; skill-row clicks and the price and label callbacks index
     * into its skill array.
     */
    private ReceiptSetData mReceiptSetData;
    /**
     * Price options for the skill last clicked, replaced on each successful getskillprice;
     * modifyskillprice reads both the chosen price and the skill id from it.
     */
    private PrizeItemData mPrizeItemData;
    /**
     * Row of the skill last clicked; the price and label callbacks, which arrive later, use it to
     * pick the row to update and redraw.
     */
    private int mIndexMyGameItemAdapter;
    /**
     * Tags of the skill being edited, in display order; positions in the two sets below index into
     * this list.
     */
    private List<SkillTagData> mSkillTagDataList = new ArrayList<>();
    /**
     * Positions whose tag the server marks with status 1; they are preselected when the label
     * dialog opens.
     */
    private Set<Integer> mSetTagIntList = new HashSet<>();
    /**
     * Positions the user confirmed with the sure button; modifyskilllabel turns them into tag
     * names.
     */
    private Set<Integer> mSelectedIntList = new HashSet<>();
    /**
     * Created again for each label dialog, so it always refers to the dialog currently open.
     */
    private TagFlowLayout mFlowLayout;
    private PrizeItemAdapter prizeItemAdapter;
    private MyGameItemAdapter myGameItemAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_get_order_setting;
    }

    @Override
    public void initView() {
        uState = findViewById(R.id.u_state);
        uState.setOnClickListener(this);
        busy_tip = findViewById(R.id.busy_tip);
        myGameList = findViewById(R.id.my_game_list);
        u_switch_bt = findViewById(R.id.u_switch_bt);
        u_switch_bt.setOnCheckedChangeListener(this);
        myGameList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.u_state:{
                showPopWindow();
                break;
            }
            case R.id.cancel:{
                mBottomDialog.cancel();
                break;
            }
            case R.id.ok:{
                mBottomDialog.cancel();
                // Sends the picker's selected index; receipt maps it to a status value and updates
                // the status view only after the server accepts.
                receipt(wva.getSeletedIndex());
                break;
            }
            case R.id.close_img:{
                myLabelDialog.dismiss();
                break;
            }
            case R.id.sure_text:{
                // The selection is read before the dialog is dismissed; its positions refer to
                // mSkillTagDataList.
                mSelectedIntList=mFlowLayout.getSelectedList();
                myLabelDialog.dismiss();
                modifyskilllabel();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change made while loading the saved state does not come from the user
        if (mIsFirstGet){
            return;
        }
        // Checked is posted as robbing status 1 and unchecked as 2.
        if (isChecked){
            robbing(1);
        }else {
            robbing(2);
        }
    }

    @Override
    public void onPrizeItemClick(int i, View view) {
        mIndexMyGameItemAdapter=i;
        // The price dialog is not opened here; getskillprice opens it only after the price list
        // arrives.
        getskillprice(mReceiptSetData.getOkami_skill_arr().get(i).getOkami_skill_id());
    }

    @Override
    public void onLabelItemClick(int i, View view) {
        mIndexMyGameItemAdapter=i;
        // getlabel adds to mSetTagIntList rather than replacing it, so without these clears the
        // preselections of the previously edited skill would carry over.
        mSkillTagDataList.clear();
        mSetTagIntList.clear();
        mSelectedIntList.clear();
        getlabel(mReceiptSetData.getOkami_skill_arr().get(i).getOkami_skill_id());
    }

    @Override
    public void onSelectPrizeClick(int i, View view) {
        mBottomPrizeDialog.dismiss();
        // The dialog closes first, then the chosen position into the price list is posted.
        modifyskillprice(i);
    }

    /**
     * Builds a fresh list on each call, so opening the picker again does not add duplicate
     * entries.
     */
    private void getItem() {
        PLANETS = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            PickerItem pickerItem = new PickerItem(i, list[i]);
            PLANETS.add(pickerItem);
        }

    }

    /**
     * Builds a new centered dialog each time, showing the current skill's tags as a selectable
     * flow of text chips.
     */
    private void showLabelDialog() {
        myLabelDialog = new Dialog(this, R.style.GifDialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(GetOrderSettingActivity.this).inflate(R.layout.label_dialog, null);
        final LayoutInflater mInflater = LayoutInflater.from(inflate.getContext());
        mFlowLayout =  inflate.findViewById(R.id.id_flowlayout);
        // No more than three tags can be selected at once.
        mFlowLayout.setMaxSelectCount(3);
        mFlowLayout.setAdapter(new TagAdapter<SkillTagData>(mSkillTagDataList) {
            @Override
            public View getView(FlowLayout parent, int position, SkillTagData t) {
                TextView tv = (TextView) mInflater.inflate(R.layout.label_item,
                        mFlowLayout, false);
                tv.setText(t.getName());
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        // Preselects the tags getlabel found with status 1; this needs the adapter set just above.
        mFlowLayout.getAdapter().setSelectedList(mSetTagIntList);

        closeImg = inflate.findViewById(R.id.close_img);
        sureText = inflate.findViewById(R.id.sure_text);
        closeImg.setOnClickListener(this);
        sureText.setOnClickListener(this);
        myLabelDialog.setContentView(inflate);
        Window dialogWindow = myLabelDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        myLabelDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        myLabelDialog.show();
    }

    /**
     * Opens a bottom sheet with a wheel picker of the two status labels; cancel and ok are handled
     * in onClick.
     */
    private void showPopWindow() {
        getItem();
        mBottomDialog = new Dialog(this, R.style.bottom_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.one_picker, null);
        root.findViewById(R.id.cancel).setOnClickListener(this);
        root.findViewById(R.id.ok).setOnClickListener(this);
        wva = root.findViewById(R.id.state_dialog);
        wva.setOffset(1);
        wva.setItems(PLANETS);
        mBottomDialog.setContentView(root);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0 for both specs means unspecified mode, so the root reports its natural
        // content height, which then becomes the window height; the width spans the whole screen.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mBottomDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mBottomDialog.show();

    }

    /**
     * Opens a bottom sheet listing the price options from mPrizeItemData; a pick comes back
     * through onSelectPrizeClick with its position.
     */
    private void onShowPrizeDialog() {
        mBottomPrizeDialog = new Dialog(this, R.style.bottom_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.supergirl_setting_prize_dialog, null);
        RecyclerView prize_list = root.findViewById(R.id.prize_list);
        prize_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the same list that modifyskillprice later indexes by the picked
        // position.
        prizeItemAdapter = new PrizeItemAdapter(mPrizeItemData.getPrice_lists(), this);
        prizeItemAdapter.setOnItemClickListener(this);
        prize_list.setAdapter(prizeItemAdapter);

        mBottomPrizeDialog.setContentView(root);
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mBottomPrizeDialog.show();
    }

    /**
     * Posts the confirmed tags of the current skill as a single comma-separated string.
     */
    private void modifyskilllabel(){
        // Stays empty when nothing is selected, so confirming with no selection posts an empty
        // tags value.
        String newLabel="";
        if (mSelectedIntList.size()>0){
            StringBuffer stringBuffer = new StringBuffer();
            // Example: tags A, B and C with positions 0 and 2 selected give "A,C," in the buffer,
            // and the substring below removes the trailing comma to leave "A,C"; the order follows
            // the set's iteration order.
            for (Integer integer : mSelectedIntList) {
                stringBuffer.append(mSkillTagDataList.get(integer).getName() + ",");
            }
            newLabel = stringBuffer.toString();
            newLabel = newLabel.substring(0, newLabel.length() - 1);
        }
        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id",String.valueOf(mReceiptSetData.getOkami_skill_arr().get(mIndexMyGameItemAdapter).getOkami_skill_id()));
        params.put("tags",newLabel);
        // Copied into an effectively final variable so the callback can capture it and store it in
        // the row on success.
        String finalNewLabel = newLabel;
        HttpUtil.getInstance().postRequest(Config.getInstance().API_MODIFY_SKILL_TAG, params,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Every request here handles its reply the same way: an empty body shows a toast,
                // an error_msg field goes to handleErrorMsg together with error_code, and anything
                // else counts as success; parse errors and missing fields are caught and shown as
                // a toast.
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        toastShort(asJsonObject.get("success_msg").getAsString());
                        // The local row changes only after the server confirms, and only that one
                        // row is redrawn.
                        mReceiptSetData.getOkami_skill_arr().get(mIndexMyGameItemAdapter).setTags(finalNewLabel);
                        myGameItemAdapter.notifyItemChanged(mIndexMyGameItemAdapter);
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        } );

    }

    /**
     * Posts the price at the chosen position for the skill in mPrizeItemData, and on success
     * writes it into the row at mIndexMyGameItemAdapter.
     */
    private void modifyskillprice(int index){
        String newPrice=mPrizeItemData.getPrice_lists().get(index).getPrice();
        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id",String.valueOf(mPrizeItemData.getOkami_skill_id()));
        params.put("price",newPrice);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_MODIFY_SKILL_PRICE, params,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        toastShort(asJsonObject.get("success_msg").getAsString());
                        mReceiptSetData.getOkami_skill_arr().get(mIndexMyGameItemAdapter).setPrice(newPrice);
                        myGameItemAdapter.notifyItemChanged(mIndexMyGameItemAdapter);
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        } );
    }

    /**
     * Posts the robbing status given by onCheckedChanged; on success it only shows a toast,
     * because the switch already shows the new state.
     */
    private void  robbing(int modifyStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("robbing_status",String.valueOf(modifyStatus));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_MODIFY_ROBBING_STATUS, params,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        toastShort(asJsonObject.get("success_msg").getAsString());
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        } );
    }

    /**
     * modifyStatus is the picker index.
     */
    private void  receipt(int modifyStatus) {
        Map<String, String> params = new HashMap<>();
        // Example: index 0 (idle) is sent as "1" and index 1 (busy) as "2", which matches setData
        // reading receipt_status 1 as idle.
        params.put("receipt_status",String.valueOf(modifyStatus+1));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_MODIFY_RECEIPT_STATUS, params,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        toastShort(asJsonObject.get("success_msg").getAsString());
                        // Compared with the picker index, not the posted value: 0 gets the idle
                        // style and any other index gets the busy style.
                        if (modifyStatus==0){
                            uState.setTipText("空闲");
                            uState.setTipColor("#41b883");
                            busy_tip.setVisibility(View.GONE);
                        }else {
                            uState.setTipText("繁忙");
                            uState.setTipColor("#ff6767");
                            // The busy explanation is the receipt_text from the settings loaded by
                            // setData.
                            busy_tip.setText(mReceiptSetData.getReceipt_text());
                            busy_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        } );
    }

    /**
     * Fetches the price options for one skill and opens the price dialog once they arrive.
     */
    private void getskillprice(int skillId){
        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id",String.valueOf(skillId));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SkIll_PRICE_INFO, params,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        Gson gson = new Gson();
                        // The whole reply is mapped to PrizeItemData, replacing any earlier
                        // options, before the dialog is built from it.
                        mPrizeItemData=gson.fromJson(response,PrizeItemData.class);
                        onShowPrizeDialog();
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        } );
    }

    /**
     * Fetches one skill's tags, records which tags are currently set, then opens the label dialog.
     */
    private void getlabel(int skillId){
        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id",String.valueOf(skillId));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SkIll_TAG_INFO, params,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        // If the tag_arr field is missing, an exception is thrown and caught below
                        // as a toast, and the dialog does not open.
                        JsonArray tag_arr = asJsonObject.get("tag_arr").getAsJsonArray();
                        Gson gson = new Gson();
                        mSkillTagDataList=gson.fromJson(tag_arr,new TypeToken<List<SkillTagData>>() {}.getType());
                        for (int i=0;i<mSkillTagDataList.size();i++){
                            // Example: statuses 1, 0, 1 add positions 0 and 2, so those two chips
                            // start selected.
                            if(mSkillTagDataList.get(i).getStatus()==1){
                                mSetTagIntList.add(i);
                            }
                        }
                        showLabelDialog();
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }

            }
        } );
    }

    /**
     * Loads the complete settings and builds the screen from them; the other requests depend on
     * what this one stores.
     */
    private void   setData(){
        // The request has no parameters; the server returns the current user's settings.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_RECEIPT_SET_INFO, null,this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject asJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (asJsonObject.has("error_msg")){
                        handleErrorMsg(asJsonObject.get("error_msg").getAsString(),asJsonObject.get("error_code").getAsInt());
                    }else {
                        Gson gson = new Gson();
                        mReceiptSetData=gson.fromJson(response,ReceiptSetData.class);
                        // Status 1 is shown as idle; any other value is shown as busy, with the
                        // receipt text displayed.
                        if (mReceiptSetData.getReceipt_status()==1){
                            uState.setTipText("空闲");
                            uState.setTipColor("#41b883");
                            busy_tip.setVisibility(View.GONE);
                        }else {
                            uState.setTipText("繁忙");
                            uState.setTipColor("#ff6767");
                            busy_tip.setText(mReceiptSetData.getReceipt_text());
                            busy_tip.setVisibility(View.VISIBLE);
                        }
                        // setChecked notifies the listener only when the state actually changes.
                        // mIsFirstGet is set around it so that callback is not posted.
                        mIsFirstGet=true;
                        if (mReceiptSetData.getRobbing_status()==1){
                            u_switch_bt.setChecked(true);
                        }else{
                            u_switch_bt.setChecked(false);
                        }
                        mIsFirstGet=false;
                        // The adapter is created only after the data loads, and it reports row
                        // clicks with the row index to onPrizeItemClick and onLabelItemClick.
                        myGameItemAdapter = new MyGameItemAdapter(mReceiptSetData.getOkami_skill_arr(), GetOrderSettingActivity.this);
                        myGameItemAdapter.setOnItemClickListener(GetOrderSettingActivity.this);
                        myGameList.setAdapter(myGameItemAdapter);
                    }
                }catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        } );
    }
}
