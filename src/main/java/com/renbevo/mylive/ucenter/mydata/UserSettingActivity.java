/*
 * Profile screen that makes the status bar transparent, binds the header buttons, runs an
 * auto-playing image banner, styles the fans count with a custom font and sets up two horizontal
 * lists whose taps are forwarded to their containers. The follow toggle keeps its state only in
 * the isFollowed field and reflects it through the button's selected state and text. The share and
 * menu buttons open bottom-anchored dialogs that share one positioning recipe: full screen width,
 * height from measuring the inflated layout, and a vertical offset taken from getDaoHangHeight
 * when hasSoftKeys finds the usable display smaller than the real one. The inner item classes and
 * the get…Items methods build fixed in-memory sample lists.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies its layout id and view setup through the intiLayout, initData and initView overrides of
 * BaseActivity, and acts as the single click listener for every button it wires.
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boxed Boolean that starts unfollowed; onClick flips it, and its value drives both
     * followButton's selected state and its label.
     */
    private Boolean isFollowed = false;

    private ImageView back, share, setting_menu;
    private LinearLayout edit;
    private Banner banner;
    private ArrayList<Drawable> imgRes;
    private ArrayList<String> list_path;
    private ArrayList<String> list_banner_title;
    private TextView followButton, fans_num;
    private RecyclerView her_knight_rv, receive_gift_rv;
    private RelativeLayout her_knight_rl;
    private LinearLayout her_gift_ll;


    /**
     * Resource id of the layout that findViewById in initView searches.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        //页面背景和手机状态栏融为一体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        back = (ImageView) findViewById(R.id.setting_back);
        share = (ImageView) findViewById(R.id.setting_share);
        setting_menu = (ImageView) findViewById(R.id.setting_menu);
        edit = (LinearLayout) findViewById(R.id.setting_edit);
        back.setOnClickListener(this);
        edit.setOnClickListener(this);
        share.setOnClickListener(this);
        setting_menu.setOnClickListener(this);
        followButton = (TextView) findViewById(R.id.follow_bt);
        // Seeds the selected state from the field so a state-list background matches the initial
        // unfollowed value.
        followButton.setSelected(isFollowed);
        followButton.setOnClickListener(this);

        //banner图绑定
        banner = findViewById(R.id.my_data_banner);
        list_path = new ArrayList<>();
        list_path.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic21363tj30ci08ct96.jpg");
        list_path.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic259ohaj30ci08c74r.jpg");
        list_path.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2b16zuj30ci08cwf4.jpg");
        list_path.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2e7vsaj30ci08cglz.jpg");
        // Banner settings are all applied before start() on the last line, which builds and begins
        // playing the pages using them.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Each of the four path strings below is handed to MyLoader.displayImage as the path
        // argument for one page.
        banner.setImageLoader(new MyLoader());
        banner.setImages(list_path);
        //Banner设置动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播时间
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);//设置是自动轮播
        banner.setIndicatorGravity(BannerConfig.CENTER).start();//设置指示器的位置

       fans_num =  (TextView) findViewById(R.id.fans_num);
        // Loads the font from the APK's assets folder at fonts/impact.ttf each time initView runs.
        Typeface typeface= Typeface.createFromAsset(getAssets(),"fonts/impact.ttf");
        fans_num.setTypeface(typeface);

        her_knight_rl = (RelativeLayout) findViewById(R.id.her_knight_rl);
        her_knight_rl.setOnClickListener(this);
        her_gift_ll = (LinearLayout) findViewById(R.id.her_gift_ll);
        her_gift_ll.setOnClickListener(this);
        her_knight_rv = (RecyclerView) findViewById(R.id.her_knight_rv);
        // Turns off nested scrolling so the horizontal list does not take part in scrolling with
        // an enclosing scrolling parent.
        her_knight_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        her_knight_rv.setLayoutManager(linearLayoutManager);
        // Returning false leaves the event with the RecyclerView so it still scrolls; only
        // ACTION_UP is forwarded, as a click on her_knight_rl, which dispatches to this activity's
        // onClick.
        her_knight_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    her_knight_rl.performClick();
                }
                return false;
            }
        });

        receive_gift_rv = (RecyclerView) findViewById(R.id.receive_gift_rv);
        receive_gift_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        receive_gift_rv.setLayoutManager(linearLayoutManager1);
        // Same forwarding as the knight list, but a finger lift over the gift list clicks
        // her_gift_ll.
        receive_gift_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    her_gift_ll.performClick();
                }
                return false;
            }
        });

    }

    /**
     * Returns three gift entries, each pairing a drawable resource id with a count label such as
     * "x5".
     */
    private List<ReceivedGiftItem> getReceivedGiftItems(){
        List<ReceivedGiftItem> items = new ArrayList<>();
        items.add(new  ReceivedGiftItem(R.drawable.avatar,"x5"));
        items.add(new  ReceivedGiftItem(R.drawable.user,"x10"));
        items.add(new  ReceivedGiftItem(R.drawable.call_bg,"x15"));
        return items;
    }

    /**
     * The loop runs five times and adds three entries per pass, so the list holds 15 items
     * repeating the same three.
     */
    private List<ReceivedGiftItem> getSendGiftItems(){
        List<ReceivedGiftItem> items = new ArrayList<>();
        for(int i = 0; i < 5;i++){
            items.add(new  ReceivedGiftItem(R.drawable.avatar,"x5"));
            items.add(new  ReceivedGiftItem(R.drawable.user,"x10"));
            items.add(new  ReceivedGiftItem(R.drawable.call_bg,"x15"));
        }
        return items;
    }

    /**
     * Returns three entries, each holding only a drawable resource id.
     */
    private List<HerKnightItem> getHerKnightItems(){
        List<HerKnightItem> items = new ArrayList<>();
        items.add(new HerKnightItem(R.drawable.avatar));
        items.add(new HerKnightItem(R.drawable.user));
        items.add(new HerKnightItem(R.drawable.call_bg));
        return items;
    }


    //自定义的图片加载器
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide loads the R.drawable.user resource into the page's ImageView, so each banner
            // page displays that same drawable.
            Glide.with(context)
                    .load(R.drawable.user)                  //加载图片
                    .into(imageView);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.follow_bt:
                // Toggling unboxes the Boolean; the selected state and the text are updated
                // together so the look and the label stay in step.
                isFollowed = !isFollowed;
                followButton.setSelected(isFollowed);
                followButton.setText((isFollowed) ? "已关注" : "关注");
                break;
            case R.id.setting_share:
                showShareDialog();
                break;
            case R.id.setting_edit:
                // Opens the edit screen on top of this one; this activity stays in the back stack.
                Intent intent = new Intent(UserSettingActivity.this,EditMyDataActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_menu:
                showMenuDialog();
                break;
        }

    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing activity.
     */
    public class HerKnightItem {
        private int img;

        public HerKnightItem(int img) {
            this.img = img;
        }

        public int getImg() {
            return img;
        }

    }

    /**
     * Pairs a drawable resource id with the count text shown for a gift, e.g. "x10".
     */
    public class ReceivedGiftItem {
        private int img;
        private String giftNumber;

        public ReceivedGiftItem(int img, String giftNumber) {
            this.img = img;
            this.giftNumber = giftNumber;
        }

        public int getImg() {
            return img;
        }


        public String getGiftNumber() {
            return giftNumber;
        }
    }

    /**
     * Holds one skill card's image resource id and display strings; every value is stored as
     * given, prices and counts included as preformatted text.
     */
    public class SettingMySkillItem {
        private int imgId;//头像
        private String gameName;//游戏昵称
        private String gameLevel;//游戏等级
        private String myLabel;//个性标签
        private String myPrize;//报价
        private String myOrderNumber;//被接单的次数

        public SettingMySkillItem(int imgId, String gameName, String gameLevel, String myLabel, String myPrize, String myOrderNumber) {
            this.imgId = imgId;
            this.gameName = gameName;
            this.gameLevel = gameLevel;
            this.myLabel = myLabel;
            this.myPrize = myPrize;
            this.myOrderNumber = myOrderNumber;
        }

        public int getImgId() {
            return imgId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameLevel() {
            return gameLevel;
        }

        public String getMyLabel() {
            return myLabel;
        }

        public String getMyOrderNumber() {
            return myOrderNumber;
        }

        public String getMyPrize() {
            return myPrize;
        }
    }

    /**
     * The loop body runs once, so the list holds exactly two skill entries.
     */
    private List<SettingMySkillItem> getSkillItem() {
        List<SettingMySkillItem> items = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            items.add(new SettingMySkillItem(R.drawable.avatar, "王者荣耀", "最强王者", "强势核心 微信区 段子手", "25米币/小时", "接单888次"));
            items.add(new SettingMySkillItem(R.drawable.user, "刺激战场", "坚韧钛金", "服从指挥 微信区 段子手", "25米币/小时", "接单888次"));
        }
        return items;
    }

    private void showShareDialog() {
        // The bottom_dialog style is applied at construction; the layout is inflated with a null
        // parent, so its root layout params are not applied and the size is set through the window
        // below.
        final Dialog mShareDialog = new Dialog(UserSettingActivity.this, R.style.bottom_dialog);
        LinearLayout share_dialog = (LinearLayout) LayoutInflater.from(UserSettingActivity.this).inflate(R.layout.share_dialog, null);

        TextView cancel = share_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.cancel();//对话框消失
            }
        });
        // Tapping anywhere on the share container also dismisses the dialog, the same as the
        // cancel text.
        LinearLayout inclue = share_dialog.findViewById(R.id.share_contain);

        inclue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.cancel();//对话框消失
            }
        });

        //将layout设置给dialog
        mShareDialog.setContentView(share_dialog);
        //获取dialog所在的窗体
        Window dialogWindow = mShareDialog.getWindow();
        //设置dialog从哪个边弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置dialog显示动画
        dialogWindow.setWindowAnimations(R.style.dialog_style);

        //获取窗体属性
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window manager is used only to ask hasSoftKeys whether a navigation bar takes screen
        // space.
        WindowManager m = getWindowManager();
        // With BOTTOM gravity, y is an offset up from the bottom edge: e.g. a 126 px navigation
        // bar lifts the dialog 126 px, while -20 pushes it 20 px down.
        p.x = 0;
        //有虚拟导航栏时向上偏移导航栏的高度
        if (hasSoftKeys(m)) {
            p.y = getDaoHangHeight(UserSettingActivity.this);
        } else {
            p.y = -20;
        }
        p.width = getResources().getDisplayMetrics().widthPixels;
        // Both measure specs are 0, i.e. UNSPECIFIED, so the measured height is the height the
        // content wants, which becomes the window height.
        share_dialog.measure(0, 0);
        Display d = m.getDefaultDisplay();
        p.height = share_dialog.getMeasuredHeight();

        // 透明度
        p.alpha = 0.9f;

        // Changes to the attributes object take effect only once it is passed back to the window
        // here.
        dialogWindow.setAttributes(p);// 设置生效
        //点击dialog以外的部分可取消
        mShareDialog.setCanceledOnTouchOutside(true);
        //将dialog显示出来
        mShareDialog.show();
    }

    /**
     * Uses the same bottom-anchored sizing and offset steps as showShareDialog, with the menu
     * layout in place of the share layout.
     */
    private void showMenuDialog() {
        final Dialog mMenuDialog = new Dialog(UserSettingActivity.this, R.style.bottom_dialog);
        LinearLayout menu_dialog = (LinearLayout) LayoutInflater.from(UserSettingActivity.this).inflate(R.layout.homepage_menu_dialog, null);

        View report = menu_dialog.findViewById(R.id.report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the cancel text and a touch outside the dialog close this menu.
        TextView cancel = menu_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDialog.cancel();//对话框消失
            }
        });
        //将layout设置给dialog
        mMenuDialog.setContentView(menu_dialog);
        //获取dialog所在的窗体
        Window dialogWindow = mMenuDialog.getWindow();
        //设置dialog从哪个边弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置dialog显示动画
        dialogWindow.setWindowAnimations(R.style.dialog_style);

        //获取窗体属性
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        p.x = 0;
        //有虚拟导航栏时向上偏移导航栏的高度
        if (hasSoftKeys(m)) {
            p.y = getDaoHangHeight(UserSettingActivity.this);
        } else {
            p.y = -20;
        }
        p.width = getResources().getDisplayMetrics().widthPixels;
        menu_dialog.measure(0, 0);
        p.height = menu_dialog.getMeasuredHeight();

        // 透明度
        p.alpha = 0.9f;

        dialogWindow.setAttributes(p);// 设置生效
        //点击dialog以外的部分可取消
        mMenuDialog.setCanceledOnTouchOutside(true);
        //将dialog显示出来
        mMenuDialog.show();
    }

    /**
     * Returns the framework's navigation_bar_height dimension in pixels when the
     * config_showNavigationBar resource id resolves (non-zero); the boolean's value itself is not
     * read, and 0 is returned when the id is not found.
     */
    public static int getDaoHangHeight(Context context){
        int resourceId = 0;
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0){
            resourceId = context.getResources().getIdentifier("navigation_bar_height","dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }else
            return 0;
    }

    /**
     * getRealMetrics needs API 17, which the annotation declares for this method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasSoftKeys(WindowManager windowManager){
        // getRealMetrics reports the full physical screen, while getMetrics excludes areas such as
        // the navigation bar.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Any shortfall on either axis counts as soft keys: e.g. real height 1920 and usable 1794
        // give 126 > 0, so true; equal sizes on both axes give false.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }


}
