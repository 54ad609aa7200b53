/*
 * Shows a paged list of candidates for the current quick order, with a countdown that cancels the
 * order without asking once it runs out. setData loads a page into mRobbingDataList, a list the
 * adapter shares. A refresh clears that list, a load-more appends to it, and a failed load steps
 * the page number back. The parent calls updataRobbings to update the shown count and to add one
 * more candidate, fetched by its order id, while fewer than ten are shown. Tapping a row opens a
 * bottom dialog with the candidate's details and voice clip, and submitting starts
 * SubmitQuickOrderActivity with that row's order id. Cancelling, from the confirmation dialog or
 * when the timer expires, posts a cancel request and then switches the parent back to its first
 * page.
 */
package com.renbevo.mylive.home.quick;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.CustomCountDownTimer;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.soundrecorder.PlayMedia;
import com.renbevo.mylive.myutils.soundrecorder.RecordingItem;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChooseOneFragment extends BaseFragment implements View.OnClickListener {
    private XRecyclerView likeRecyclerView;
    private ChooseOrderAdapter adapter;
    private TextView robbings;
    private TextView cancel_order;
    private Button cancel;
    private TextView submit;
    private TextView count_down;
    private Dialog mBottomDialog;
    private OkamiData mOkamiData;
    private OkamiData.Okami mOneOkamiData;
    private PlayMedia voice_button;
    /**
     * The adapter is built on this same list instance, so clearing or adding here and then
     * notifying the adapter is what changes the list on screen.
     */
    List<OkamiData.Okami> mRobbingDataList = new ArrayList<>();
    /**
     * One-based page number sent as the "page" parameter.
     */
    private int page = 1;
    /**
     * True for the first load and for pull-to-refresh, which replace the list; false for
     * load-more, which appends to it and rolls the page back if it fails.
     */
    private boolean isRefresh = true;
    /**
     * Index of the row whose dialog was opened last; the submit button reads it.
     */
    private int mSelectPosition=1;
    /**
     * Created at most once per view, on the first successful list load, and cleared in
     * onDestroyView.
     */
    public CustomCountDownTimer timer=null;



    @Override
    public void initData() {
        // Each new view starts again from the first page in refresh mode.
        isRefresh=true;
        page=1;
        setData(page);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_choose_one;
    }

    @Override
    public void initView() {






        likeRecyclerView = (XRecyclerView) getView().findViewById(R.id.recycle_list);
        LinearLayoutManager defaultManager = new LinearLayoutManager(getContext());
        likeRecyclerView.setLayoutManager(defaultManager);

        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh=true;
                setData(page);

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onListFailed lowers it again if the
                // request fails, so the next load-more asks for the same page. For example, a
                // failed load of page 3 leaves page at 2.
                page++;
                isRefresh=false;
                setData(page);
            }
        });
        cancel_order= (TextView) getView().findViewById(R.id.cancel_order);
        cancel_order.setOnClickListener(this);
        robbings= (TextView) getView().findViewById(R.id.robbings);
        count_down= (TextView) getView().findViewById(R.id.count_down_choose);
    }

    /**
     * Called by the parent when a message carries a robbings value other than 1; the count is
     * always shown, but a new row is fetched only while fewer than ten are listed.
     */
    public void updataRobbings(int robbings,int robbing_order_id){
        ChooseOneFragment.this.robbings.setText(String.valueOf(robbings));
        if(mRobbingDataList.size()<10){

            insertOne(robbing_order_id);
        }


    }

    /**
     * Fetches the single candidate for the given order id and adds it to the end of the shared
     * list.
     */
    private  void insertOne(int robbing_order_id){

        Map<String, String> map = new HashMap<>();
        map.put("robbing_order_id", String.valueOf(robbing_order_id));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_SINGLE_OKAMI, map, getContext(),new MyStringCallBack(){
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
                JsonObject object= (JsonObject) new JsonParser().parse(response);
                if(object.has("error_msg"))
                {
                    String msg=object.get("error_msg").getAsString();
                    int code=object.get("error_code").getAsInt();
                    handleErrorMsg(msg,code);
                }
                else {
                    Gson gson = new Gson();
                    // The whole response body is read as one candidate object.
                    mOneOkamiData = gson.fromJson(response, OkamiData.Okami.class);
                    mRobbingDataList.add(mOneOkamiData);
                    // If no adapter exists yet, the item is only added to the list and appears
                    // once setData creates the adapter.
                    if (adapter != null) {
                        adapter.notifyItemInserted(mRobbingDataList.size());
                    }

                }
            }
        });

    }

    /**
     * Ends the refresh or load indicator and steps back a page that did not load.
     */
    private void onListFailed() {
        // Ends the pull or load indicator; only load-more steps the page back, because a refresh
        // always asks for page 1.
        likeRecyclerView.refreshComplete();
        if (!isRefresh) {
            page--;
        }
    }

    private void setData(int p) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(p));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_OKLISTS, map, getContext(),new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onListFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    onListFailed();
                    return;
                }
                JsonObject object= (JsonObject) new JsonParser().parse(response);
                if(object.has("error_msg"))
                {
                    String msg=object.get("error_msg").getAsString();
                    int code=object.get("error_code").getAsInt();
                    handleErrorMsg(msg,code);
                    onListFailed();
                }
                else {
                    Gson gson = new Gson();
                    mOkamiData = gson.fromJson(response, OkamiData.class);

                    // The timer starts only once per view and only while the view is attached, so
                    // later refreshes and load-mores do not restart the countdown. down_time is in
                    // seconds: a value of 90 gives a 90000 ms countdown that ticks each second.
                    if(timer==null && getView()!=null){
                        timer=new CustomCountDownTimer(mOkamiData.getDown_time()*1000,1000){
                            @Override
                            public void onTick(long millisUntilFinished) {
                                count_down.setText(formatTime(millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the order is cancelled with no
                                // confirmation dialog.
                                cancelOrderNoTip();
                            }
                        };
                        timer.start();
                    }


                    robbings.setText(String.valueOf(mOkamiData.getRobbings()));
                    // A refresh replaces the list contents, while a load-more keeps the existing
                    // rows and appends the new page.
                    if(isRefresh){
                        mRobbingDataList.clear();
                    }
                    mRobbingDataList.addAll(mOkamiData.getOkami_lists());
                    // The first successful load creates the adapter on the shared list and
                    // attaches it; later loads end the indicator and redraw the whole list.
                    if (adapter == null) {
                        adapter = new ChooseOrderAdapter(mRobbingDataList);

                        likeRecyclerView.setAdapter(adapter);
                    } else {
                        likeRecyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the countdown so it cannot cancel the order after the view is gone; clearing it
        // lets setData start a fresh timer for the next view.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        // Clearing the adapter makes the next view's first load create a new adapter and attach it
        // to the new recycler view.
        adapter=null;


    }

    @Override
    public void onClick(View v) {
        // Handles the clicks from the detail dialog's buttons and from the cancel-order text; the
        // dialog cases depend on mBottomDialog and voice_button set in showOrderDetailDialog.
        switch (v.getId()) {
            case R.id.cancel_bt:
                mBottomDialog.dismiss();
                // Releases the voice player whenever the dialog is closed by a button.
                voice_button.onDestroy();
                break;
            case R.id.submit_bt:
                // Submits the row chosen when the dialog was opened, using its robbing order id.
                SubmitQuickOrderActivity.actionStart(getContext(),mRobbingDataList.get(mSelectPosition).getRobbing_order_id());
                mBottomDialog.dismiss();
                voice_button.onDestroy();
                break;
            case R.id.voice_button:
                voice_button.onPlay();
                break;
            case R.id.cancel_order:
                // Asks for confirmation first; only the positive button calls cancelOrder.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("确定取消订单？");
                builder.setMessage("若多次取消即时约订单，今天就不能再下即时约订单了哦");
                builder.setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelOrder();

                    }
                });
                builder.setNegativeButton("不取消", new DialogInterface.OnClickListener() {  //点击取消按钮，提示框消失
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Truncates to whole seconds and returns minutes and seconds, each zero-padded to two digits.
     * For example, 125999 ms gives total 125, m 2 and s 5, so the result is "02:05". Minutes are
     * not capped, so 6000000 ms gives "100:00".
     */
    public String formatTime(long ms) {
        long total=ms/1000;
        int m=(int)(total/60);
        int s=(int)(total%60);

        if(m<10){
            if(s<10){
                return "0"+m+":"+"0"+s;
            }
            else{
                return "0"+m+":"+s;
            }
        }else{
            if(s<10){return m+":"+"0"+s;}
            else{return m+":"+s;}

        }




    }





    /**
     * Builds a new bottom dialog on each tap and fills it from the row at index i, remembering the
     * index for the submit button.
     */
    private void showOrderDetailDialog(int i) {
        mSelectPosition=i;
        mBottomDialog = new Dialog(getContext(), R.style.bottom_dialog);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_dialog, null);
        cancel = v.findViewById(R.id.cancel_bt);
        submit = v.findViewById(R.id.submit_bt);
        CircleImageView circleImageView = v.findViewById(R.id.avatar);
        DrawLeftView sex = v.findViewById(R.id.sex_age);
        TextView name = v.findViewById(R.id.avatar_name);
        TextView dec = v.findViewById(R.id.game_name);
        TextView msg_time = v.findViewById(R.id.time);
        TextView cast = v.findViewById(R.id.cast);
        voice_button = v.findViewById(R.id.voice_button);
        voice_button.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);

        /*-----------------设置播放器-----------------------*/
        String audio_path=mRobbingDataList.get(i).getAudio();
        // audio_duration is in seconds and the recording length is in milliseconds, so 12 becomes
        // 12000.
        long duration= (long) mRobbingDataList.get(i).getAudio_duration()*1000;

        RecordingItem voice_item=new RecordingItem();
        voice_item.setFilePath(audio_path);
        voice_item.setLength((int) duration);
        voice_item.setType(1);
        voice_button.setRecordingItem(voice_item);
        /*-----------------设置基本信息-----------------------*/
        String avatar_url =mRobbingDataList.get(i).getAvatar();




        Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(avatar_url)).into(circleImageView);
        if (mRobbingDataList.get(i).getGender() == 1) {
            sex.setBG("#6da2ff");
            sex.setLeftDraw(R.drawable.sex_man);
        } else {
            sex.setBG("#e95383");
            sex.setLeftDraw(R.drawable.sex_girl);
        }
        sex.setLeftText(String.valueOf(mRobbingDataList.get(i).getAge()));

        name.setText(mRobbingDataList.get(i).getNickname());
        dec.setText(mRobbingDataList.get(i).getSkill_name());
        // The time shown comes from the list response's duration, not from the row.
        msg_time.setText(mOkamiData.getDuration());
        cast.setText(mRobbingDataList.get(i).getPrice());

        mBottomDialog.setContentView(v);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        // Puts the dialog at the bottom of the screen, as wide as the screen, as tall as its
        // content, slightly raised and 0.9 opaque.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        v.measure(0, 0);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mBottomDialog.setCanceledOnTouchOutside(true);
        // Tapping outside or pressing back cancels the dialog without going through onClick, so
        // the player is released here as well.
        mBottomDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        voice_button.onDestroy();
                    }
                }
        );
        mBottomDialog.show();


    }

    /**
     * Posts the cancel request; on success it shows the server's success_msg and switches the
     * parent back to its first page. The cast needs this page to be hosted by BarQuickFragment,
     * and any exception during parsing or switching is shown as a toast.
     */
    private void cancelOrder(){
        HttpUtil.getInstance().postRequest(Config.getInstance().API_QUICK_ORDER_CANCEL, null, getContext(),new MyStringCallBack(){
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
                         String msg=object.get("success_msg").getAsString();
                        toastShort(msg);
                        ((BarQuickFragment)getParentFragment()).switchFragment(0);
                        }



                }
                catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Used when the timer expires: any non-error response switches the parent back to its first
     * page without reading the body.
     */
    private void cancelOrderNoTip(){

        HttpUtil.getInstance().postRequest(Config.getInstance().API_QUICK_ORDER_CANCEL_ORDER_NOTIP, null, getContext(),new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try{
                    ((BarQuickFragment)getParentFragment()).switchFragment(0);


                }
                catch (Exception e){
                    toastShort(e.getMessage());
                }
            }
        });
    }


    /**
     * Gson fills these fields by name from the list response: the duration text, the robbings
     * count, down_time in seconds and the page of candidates.
     */
    class OkamiData{
        private String duration;

        private int robbings;

        private int down_time;

        private List<Okami> okami_lists;

        /**
         * One candidate row. robbing_order_id identifies the row when submitting and when fetching
         * it alone, and audio_duration is in seconds.
         */
        class Okami{
            private int robbing_order_id;

            public int getRobbing_order_id() {
                return robbing_order_id;
            }

            public int getAudio_duration() {
                return audio_duration;
            }

            public String getAudio() {
                return audio;
            }

            private int audio_duration;

            private String audio;

            public String getSkill_name() {
                return skill_name;
            }

            public int getOkami_skill_id() {
                return okami_skill_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public int getGender() {
                return gender;
            }

            public int getAge() {
                return age;
            }

            public int getType() {
                return type;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSkill_grade() {
                return skill_grade;
            }

            public String getType_text() {
                return type_text;
            }

            public String getPrice() {
                return price;
            }

            public String getReceipts_text() {
                return receipts_text;
            }

            public String getPraise() {
                return praise;
            }

            private String skill_name;

            private int okami_skill_id;

            private int user_id;

            private int gender;

            private int age;

            private int type;

            private String nickname;

            private String avatar;

            private String skill_grade;

            private String type_text;

            private String price;

            private String receipts_text;

            private String praise;
        }

        public String getDuration() {
            return duration;
        }

        public int getRobbings() {
            return robbings;
        }

        public int getDown_time() {
            return down_time;
        }

        public List<Okami> getOkami_lists() {
            return okami_lists;
        }


    }

    /**
     * Binds the fragment's shared candidate list to rows; it keeps the list by reference, so the
     * fragment's changes show after a notify call.
     */
    class ChooseOrderAdapter extends RecyclerView.Adapter<ChooseOrderAdapter.ViewHolder> {
        private List<OkamiData.Okami> mSettingMySkillItems;

        public ChooseOrderAdapter(List<OkamiData.Okami> settingMySkillItems) {
            mSettingMySkillItems = settingMySkillItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_choose_item, parent, false);
            return new ViewHolder(view);

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The bound position is captured, so a tap opens the dialog for the row at that index
            // in the shared list.
            final OkamiData.Okami recycleItem = mSettingMySkillItems.get(position);
            String imgUrl = recycleItem.getAvatar();
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(imgUrl)).into(holder.imgId);
            holder.userName.setText(recycleItem.getNickname());
            holder.gameLevel.setText(recycleItem.getSkill_grade());
            holder.startLevel.setText(recycleItem.getPraise());
            holder.myOrderNumber.setText(recycleItem.getReceipts_text());
            holder.myPrize.setText(recycleItem.getPrice());
            // Only type 2 shows the extra type_text line; for other types it is hidden, so a
            // reused holder does not keep an old line.
            if(recycleItem.getType()==2)
            {
                holder.dec.setVisibility(View.VISIBLE);
                holder.dec.setText(recycleItem.getType_text());
            }else{holder.dec.setVisibility(View.GONE);}
            // Gender 1 uses the male colour and icon, and every other value uses the female ones.
            if(recycleItem.getGender()==1){
                holder.age.setBG("#6da2ff");
                holder.age.setLeftDraw(R.drawable.sex_man);
            }else{
                holder.age.setBG("#e95383");
                holder.age.setLeftDraw(R.drawable.sex_girl);
            }
            holder.age.setLeftText(String.valueOf(recycleItem.getAge()));

            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderDetailDialog(position);

                }
            });


        }

        @Override
        public int getItemCount() {
            return mSettingMySkillItems.size();
        }

        /**
         * Caches the row's child views, looked up once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgId;
            TextView userName;
            TextView gameLevel;
            TextView startLevel;
            TextView myOrderNumber;
            TextView myPrize;

            TextView dec;
            DrawLeftView age;

            View allView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                imgId = itemView.findViewById(R.id.skill_img);
                userName = itemView.findViewById(R.id.user_name);
                gameLevel = itemView.findViewById(R.id.game_level);
                myPrize = itemView.findViewById(R.id.my_prize);
                startLevel = itemView.findViewById(R.id.start_level);
                myOrderNumber = itemView.findViewById(R.id.orders_num);

                dec = itemView.findViewById(R.id.dec);
                age = itemView.findViewById(R.id.choose_age);


            }


        }
    }
}
