/*
 * Drives a quick-order screen: the user picks a game skill, a gender preference, a duration in
 * hours and either the default price or a custom one, then posts the order. initData first fetches
 * the skill list and the banner items in parallel. The skill-list response stores the first
 * skill's id and calls setInfo, which loads the QuickOrderData for that skill. That data bounds
 * the duration stepper and feeds the custom-price picker. Taps on the skill list call setInfo
 * again, and submit() sends the current field values and then asks the parent BarQuickFragment to
 * switch to page 1.
 */
package com.renbevo.mylive.home.quick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.packet.CouponActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QuickOrderFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {
    /**
     * Id of the selected skill, sent as skill_id by setInfo and submit; it stays 0 until the
     * skill-list response or a list tap sets it.
     */
    private int mGame_skill_id = 0;   // 游戏id

    List<SkillData> mSkillDataList = new ArrayList<>();        // 游戏列表数据
    List<FocusData> mFocusDataList = new ArrayList<>();        // 广告数据
    private TextView all_sex; // 是否指定异性
    private TextView boy;
    private TextView girl;
    private TextView my_price;
    private TextView add_time;
    private TextView sub_time;
    private EditText remarks;
    private TextView call;
    private TextView time_dis;
    private TextView price_default;
    private Dialog mBottomDialog;
    private RecyclerView gameItemList;
    private Banner banner;
    /**
     * Gender choice sent with the order: 0 when all_sex is selected, 1 for boy, 2 for girl;
     * onClick keeps it in step with the three selected states.
     */
    private int mSubmitgender = 0;
    /**
     * Price mode: 1 means the default price (default_sys selected) and 2 means the custom price,
     * set only when the picker's OK accepts a value.
     */
    private int mSubmittype = 1;
    /**
     * Hours requested, kept between 1 and the size of the current QuickOrderData's duration_lists;
     * setInfo puts it back to 1 for each newly loaded skill.
     */
    private int mSubmitduration = 1;
    /**
     * Custom price sent as "price"; only the picker's OK updates it, so it keeps its last accepted
     * value when the mode goes back to 1.
     */
    private int mSubmitPrice = 0;
    /**
     * Per-skill order settings from setInfo; null until the first response arrives, which is why
     * add_time and my_price check it before use.
     */
    private QuickOrderData mQuickOrderData;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int setLayout() {
        return R.layout.quick_order_fragment;
    }

    @Override
    public void onClick(View v) {
        // Each case updates the submit field and the matching selected states together, so what is
        // highlighted is what submit() sends.
        switch (v.getId()) {
            case R.id.all_sex:
                mSubmitgender = 0;
                all_sex.setSelected(true);
                boy.setSelected(false);
                girl.setSelected(false);
                break;
            case R.id.boy:
                mSubmitgender = 1;
                all_sex.setSelected(false);
                boy.setSelected(true);
                girl.setSelected(false);
                break;
            case R.id.girl:
                mSubmitgender = 2;
                all_sex.setSelected(false);
                boy.setSelected(false);
                girl.setSelected(true);
                break;
            case R.id.add_time: // + 号
                // The upper bound is the number of entries in duration_lists; with 3 entries the
                // count goes 1→2→3 and further taps do nothing. Before any settings load, taps are
                // ignored.
                if (mQuickOrderData != null && mSubmitduration < mQuickOrderData.getDuration_lists().size()) {
                    mSubmitduration++;
                    time_dis.setText(mSubmitduration + "小时");
                }
                break;
            case R.id.sub_time: // - 号
                // Stops at 1, so the duration never drops to zero.
                if (mSubmitduration > 1) {
                    mSubmitduration -= 1;
                    time_dis.setText(mSubmitduration + "小时");
                }

                break;
            // Going back to the default price only flips the mode and the highlight; my_price
            // keeps its "一口价" text and mSubmitPrice keeps its value.
            case R.id.default_sys:
                mSubmittype = 1;
                price_default.setSelected(true);
                my_price.setSelected(false);
                break;
            case R.id.my_price:
                // The picker reads the price list and the min/max bounds from mQuickOrderData, so
                // it opens only after setInfo has delivered them.
                if (mQuickOrderData != null) {
                    showPopList();
                }
                break;
            case R.id.call_someone:
                submit();
                break;

        }
    }

    /**
     * Builds a new bottom dialog on every call. The picker offers preset prices or a free entry,
     * and both write into the shared "price" TextView. OK reads that single view, so it does not
     * matter which control the user touched last.
     */
    private void showPopList() {
        mBottomDialog = new Dialog(getContext(), R.style.bottom_dialog);
        final LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pop_picker, null);
        final TextView price = root.findViewById(R.id.price);
        final EditText input_price = root.findViewById(R.id.input_price);

        final TagFlowLayout myTagFlowLayout = (TagFlowLayout) root.findViewById(R.id.my_mflow_layout);
        // Only one preset can be selected at a time, so the tag selection and the typed entry
        // never both stand for the price.
        myTagFlowLayout.setMaxSelectCount(1);
        final TagAdapter tagAdapter = new TagAdapter<String>(mQuickOrderData.getDiy_price_lists()) {
            private LayoutInflater mInflater = LayoutInflater.from(getActivity());

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_price_tv, myTagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };

        myTagFlowLayout.setAdapter(tagAdapter);
        myTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Copies the chosen preset into the price view and moves focus to the root. This
                // takes focus from input_price, whose listener then clears its selected look, so
                // only the tag stays marked.
                tagAdapter.setSelectedList(position);
                price.setText(mQuickOrderData.getDiy_price_lists().get(position));
                //如果想拦截点击事件，return true即可
                //设置根布局获取焦点
                root.setFocusable(true);
                root.setFocusableInTouchMode(true);
                root.requestFocus();
                return true;
            }
        });
        input_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //当有焦点的时候
                if (hasFocus) {
                    //设置输入框为选中状态
                    input_price.setSelected(true);
                    //去掉选项组的选中状态
                    myTagFlowLayout.setAdapter(tagAdapter);
                    if (input_price.getText().length() != 0) {
                        price.setText(input_price.getText());
                    } else {
                        price.setText("0");
                    }

                } else {
                    //当失去焦点时，设置此自定义输入框未选中状态
                    input_price.setSelected(false);
                }
            }
        });

        input_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit into the price view, so typing while focused overrides a
                // preset chosen earlier.
                price.setText(input_price.getText());
            }
        });
        root.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入为空或不是有效整数时按超出范围处理
                Integer price_text = null;
                // An empty or non-integer price leaves price_text null, and the range check below
                // then rejects it.
                try {
                    price_text = Integer.valueOf(price.getText().toString());
                } catch (NumberFormatException ignored) {
                }
                // Both bounds are inclusive. With min 10 and max 100, "10" and "100" are accepted,
                // while "9", "150" and "" show the range toast and leave the dialog open.
                if (price_text != null && price_text >= mQuickOrderData.getDiy_min_price() && price_text <= mQuickOrderData.getDiy_max_price()) {
                    // On acceptance, switches to custom mode, shows the amount on my_price, stores
                    // it for submit and closes the dialog.
                    mSubmittype = 2;
                    price_default.setSelected(false);
                    my_price.setSelected(true);
                    my_price.setText("一口价：" + price.getText().toString() + "米币");
                    mSubmitPrice = price_text;
                    mBottomDialog.cancel();
                } else {
                    toastShort("请在" + mQuickOrderData.getDiy_min_price() + "-" + mQuickOrderData.getDiy_max_price() + "之间定义");
                }
            }
        });

        //将布局设置给Dialog
        mBottomDialog.setContentView(root);
        // Window settings apply after setContentView. Gravity BOTTOM with full-screen width and
        // WRAP_CONTENT height makes a bottom sheet, and the decor padding is zeroed so the content
        // reaches both screen edges.
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_style);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.gravity = Gravity.BOTTOM;   //可以根据xgravity属性设置弹窗的显示位置，主要是为了结合动画使用
        lp.x = 0;  //设置x坐标
        lp.y = -20; //设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;  //设置弹窗的宽度为全屏
        root.measure(0, 0);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置弹窗的高度为包裹内容
        lp.alpha = 0.9f;  //设置弹窗的透明度
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        // A tap outside closes the dialog without changing the price mode or value.
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.show();

    }

    @Override
    public void initView() {
        // Looks up the controls and routes their clicks to onClick. The starting selected states
        // (all_sex and default_sys) match the defaults that initData assigns.
        all_sex = (TextView) getView().findViewById(R.id.all_sex);
        boy = (TextView) getView().findViewById(R.id.boy);
        girl = (TextView) getView().findViewById(R.id.girl);
        all_sex.setOnClickListener(this);
        boy.setOnClickListener(this);
        girl.setOnClickListener(this);
        price_default = (TextView) getView().findViewById(R.id.default_sys);
        my_price = (TextView) getView().findViewById(R.id.my_price);
        price_default.setOnClickListener(this);
        my_price.setOnClickListener(this);

        add_time = (TextView) getView().findViewById(R.id.add_time);
        sub_time = (TextView) getView().findViewById(R.id.sub_time);
        time_dis = (TextView) getView().findViewById(R.id.time_dis);
        add_time.setOnClickListener(this);
        sub_time.setOnClickListener(this);
        remarks = (EditText) getView().findViewById(R.id.remarks);
        call = (TextView) getView().findViewById(R.id.call_someone);
        call.setOnClickListener(this);

        all_sex.setSelected(true);
        boy.setSelected(false);
        girl.setSelected(false);
        price_default.setSelected(true);
        my_price.setSelected(false);
        // 广告
        banner = (Banner) getView().findViewById(R.id.ad_img);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, final ImageView imageView) {
                // Each banner item is the FocusData object passed through setImages in
                // getFocusData, so the cast holds for that image list.
                String item = ((FocusData) path).getImages();
                Glide.with(context).asBitmap().load(GlideUtil.getGlideUrlByUrl(item)).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null bitmap is skipped so the view keeps whatever it showed before;
                        // otherwise the image is redrawn with corners rounded to radius 16.
                        if (resource == null) {
                            return;
                        }
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(16);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        });
        //设置图片轮播效果
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        //设置轮播图片间隔时间
        banner.setDelayTime(3000);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        // Clicks on banner items go to OnBannerClick through this fragment's OnBannerListener.
        banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(this);
        // 游戏列表
        gameItemList = (RecyclerView) getView().findViewById(R.id.game_item_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The skill list scrolls horizontally; its adapter is attached only when the skill-list
        // response arrives.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gameItemList.setLayoutManager(layoutManager);


    }

    @Override
    public void initData() {
        // Resets the order fields to the defaults that match initView's selected states, then
        // starts both requests. Their responses can arrive in either order.
        mGame_skill_id = 0;
        mSubmitgender = 0;
        mSubmittype = 1;
        mSubmitduration = 1;
        mSubmitPrice = 0;
        getSkillData();
        getFocusData();
        // setInfo runs from getSkillData's response, once mGame_skill_id holds the first skill.

    }


    @Override
    public void OnBannerClick(int position) {
        // The position indexes mFocusDataList, the same list given to the banner. Type 1 opens the
        // item's url in a web view, type 2 opens the coupon screen, and any other type does
        // nothing.
        switch (mFocusDataList.get(position).getType()) {
            case 1:
                String url = mFocusDataList.get(position).getUrl();
                UWebViewActivity.actionStart(getContext(), url);
                break;
            case 2:
                startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A response carrying error_msg goes to handleErrorMsg. Otherwise skill_lists is parsed, the
     * first skill becomes the current one and its settings are fetched before the list is shown.
     */
    private void getSkillData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_SKILL_LISTS, null, getContext(), new MyStringCallBack() {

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
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject obj = (JsonObject) parser.parse(response);
                    if (obj.has("error_msg")) {
                        handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                    } else {
                        JsonArray list = obj.get("skill_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        mSkillDataList = gson.fromJson(list, new TypeToken<List<SkillData>>() {
                        }.getType());
                        // An empty skill_lists makes get(0) throw; the catch below shows that
                        // exception's message, and no settings or adapter are set.
                        mGame_skill_id = mSkillDataList.get(0).getSkill_id();
                        setInfo();
                        // The adapter highlights position 0 at first, which matches the skill
                        // chosen on the line above.
                        GameItemAdapter gameItemAdapter = new GameItemAdapter(mSkillDataList);
                        gameItemList.setAdapter(gameItemAdapter);

                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }


    /**
     * Loads the banner items; the banner gets images, starts and becomes visible only when at
     * least one item comes back.
     */
    private void getFocusData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_FOCUS, null, getContext(), new MyStringCallBack() {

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
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject obj = (JsonObject) parser.parse(response);
                    if (obj.has("error_msg")) {
                        handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                    } else {
                        JsonArray list = obj.get("focus").getAsJsonArray();
                        Gson gson = new Gson();
                        mFocusDataList = gson.fromJson(list, new TypeToken<List<FocusData>>() {
                        }.getType());
                        if (mFocusDataList.size() > 0) {
                            banner.setImages(mFocusDataList);
                            banner.start();
                            banner.setVisibility(View.VISIBLE);

                        }
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Requests the settings for mGame_skill_id. The entire response body is mapped to
     * QuickOrderData, so the fields it needs sit at the top level of the JSON.
     */
    private void setInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("skill_id", String.valueOf(mGame_skill_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_MAP, params, getContext(), new MyStringCallBack() {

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
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject obj = (JsonObject) parser.parse(response);
                    if (obj.has("error_msg")) {
                        handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mQuickOrderData = gson.fromJson(response, QuickOrderData.class);
                        // Durations can differ per skill, so the count goes back to 1 whenever
                        // settings are replaced; otherwise a larger value from the previous skill
                        // could go past the new duration_lists size.
                        mSubmitduration = 1;
                        time_dis.setText("1小时");
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the six current field values as strings, with remarks taken as typed. Until a skill
     * loads, skill_id is 0, and with mode 1 the price value is still sent.
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("skill_id", String.valueOf(mGame_skill_id));
        params.put("gender", String.valueOf(mSubmitgender));
        params.put("duration", String.valueOf(mSubmitduration));
        params.put("price", String.valueOf(mSubmitPrice));
        params.put("type", String.valueOf(mSubmittype));
        params.put("remarks", remarks.getText().toString());
        HttpUtil.getInstance().postRequest(Config.getInstance().API_QUICK_ORDER_ORDER, params, getContext(), new MyStringCallBack() {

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

                // A response without error_msg is treated as success: success_msg is shown and the
                // parent is asked to switch to page 1.
                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject) parser.parse(response);
                if (obj.has("error_msg")) {
                    handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                } else {
                    toastShort(obj.get("success_msg").getAsString());
                    // Assumes this fragment sits inside a BarQuickFragment; another parent would
                    // make the cast throw.
                    BarQuickFragment parentFragment = (BarQuickFragment) getParentFragment();
                    parentFragment.switchFragment(1);
                }
            }
        });
    }


    /**
     * Shows skill names and highlights the one at isClicked. A tap on a row makes that skill
     * current and loads its settings.
     */
    public class GameItemAdapter extends RecyclerView.Adapter<GameItemAdapter.ViewHolder> {
        private List<SkillData> mGameItemList;
        /**
         * Position of the highlighted row; it starts at 0 to match the skill that getSkillData
         * selects first.
         */
        private int isClicked = 0;

        public GameItemAdapter(List<SkillData> gameItemList) {
            mGameItemList = gameItemList;
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_name_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the view is created,
                    // because views are recycled.
                    int position = holder.getAdapterPosition();
                    SkillData item = mGameItemList.get(holder.getAdapterPosition());
                    mGame_skill_id = item.getSkill_id();
                    // A new skill starts in default price mode, since the custom price was checked
                    // against the previous skill's bounds.
                    mSubmittype = 1;
                    price_default.setSelected(true);
                    my_price.setSelected(false);
                    setInfo();
                    isClicked = holder.getAdapterPosition();
                    // Rebinding every row moves the highlight; onBindViewHolder marks only the row
                    // at isClicked as selected.
                    notifyDataSetChanged();
                }

            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SkillData item = mGameItemList.get(position);
            holder.gameName.setText(item.getName());
            holder.allview.setSelected(position == isClicked);

        }

        @Override
        public int getItemCount() {
            return mGameItemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout allview;
            TextView gameName;

            public ViewHolder(@NonNull View view) {
                super(view);
                // The row layout's root view is cast to LinearLayout, and its selected state
                // carries the highlight.
                allview = (LinearLayout) view;
                gameName = (TextView) view.findViewById(R.id.game_name);
            }
        }
    }
}
