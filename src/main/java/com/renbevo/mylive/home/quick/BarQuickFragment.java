/*
 * Shows one of three child pages in R.id.quick_content and picks it from a server status and from
 * incoming instant messages. initView fills the page list and then registers a message observer.
 * Each onResume fetches the order status and maps status 1, 2 and 3 to pages 0, 1 and 2 through
 * switchFragment. The observer reads the first received message's remote extension: a "robbings"
 * value of 1 shows the third page, and any other value is passed to that page so it can update its
 * count and fetch the new order. onDestroyView unregisters the observer that initView registered.
 */
package com.renbevo.mylive.home.quick;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BarQuickFragment extends BaseFragment {
    /**
     * Page order matters: index 0 is the quick order page, 1 the wait page and 2 the choose page,
     * and both getInfo and the message observer switch by these indexes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds one tag per page, kept in the same order as fragments.
     */
    private ArrayList<String> tags = new ArrayList<>();

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.bar_quick_fragment;
    }

    @Override
    public void initView() {



        // Fills the page list before the observer is registered, because the observer indexes into
        // it as soon as a message arrives.
        addFragment();
        registerObservers(true);
    }



    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches the status on every resume, so coming back to this screen shows the page for the
        // order's current stage.
        getInfo();

    }

    /**
     * Passing true subscribes the observer to received messages and false removes it; the two
     * calls must be paired across initView and onDestroyView.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, register);
    }


    /**
     * Appends to both lists, so every call adds three more entries; the switch indexes assume it
     * runs once per instance.
     */
    public void addFragment(){



        fragments.add(new QuickOrderFragment());
        fragments.add(new WaitFragment());
        fragments.add(new ChooseOneFragment());

        tags.add("quickOrderFragment");
        tags.add("waitFragment");
        tags.add("chooseOneFragment");





    }
    public void switchFragment(int index){

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace removes whatever page is in the container and shows the chosen one; the same
        // instances are reused, so a page keeps its fields between switches.
        fragmentTransaction.replace(R.id.quick_content, fragments.get(index));
        // Allows the switch even when the network callback arrives after the host's state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();

    }



    private void getInfo(){
        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_STATUS, null, getContext(),new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try{
                    JsonObject object= (JsonObject) new JsonParser().parse(response);

                    if(object.has("error_msg"))
                    {
                        String msg=object.get("error_msg").getAsString();
                        int code=object.get("error_code").getAsInt();
                        handleErrorMsg(msg,code);
                    }
                    else{
                       // A status other than 1, 2 or 3 matches no case and leaves the current page
                       // showing.
                       switch (object.get("quick_order_status").getAsInt()){
                           case 1:switchFragment(0);
                           break;
                           case 2:switchFragment(1);
                           break;
                           case 3:switchFragment(2);
                               break;
                       }

                    }



                }
                catch (Exception e){toastShort(e.getMessage());
                }
            }
        });
    }



    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                // Only the first message in the batch is read.
                Map<String, Object> map= messages.get(0).getRemoteExtension();
                //判断是否有robbings
                if(map!=null && map.containsKey("robbings")){
                    // The casts need the extension values to be boxed integers; any other type
                    // throws inside the observer.
                    int robbings= (int) map.get("robbings");
                    int robbing_order_id= (int) map.get("robbing_order_id");

                    if(robbings==1){
                        switchFragment(2);
                    }else{
                        // Relies on index 2 holding the ChooseOneFragment added in addFragment.
                        ChooseOneFragment chooseOneFragment=(ChooseOneFragment)fragments.get(2);
                        chooseOneFragment.updataRobbings(robbings,robbing_order_id);
                    }



                }



            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subscription so messages no longer reach this view's pages after it is gone.
        registerObservers(false);

    }
}
