/*
 * Dialog that shows recommended videos in an XBanner carousel with rounded images. Tapping a card
 * opens that video's detail page, the close button dismisses the dialog, and both actions log
 * analytics events. Whenever the dialog is dismissed, it asks PopManager to show popups for the
 * tab PopManager reports as current. showCurrentView uses the banner that onCreate looks up, so it
 * must run after onCreate.
 */
package com.renbevo.mylive.main.business.index.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.PopManager;
import com.renbevo.mylive.main.bean.WonderfulRecommendBean;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.yr.base.util.GlideUtil;
import com.yr.privatemodule.ui.activity.VideoDetailActivity;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.BeObjType;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;

import java.util.List;

public class WonderfulRecommendDialog extends Dialog {


    private XBanner xBanner;
    private List<WonderfulRecommendBean> userList;
    Context context;

    public WonderfulRecommendDialog(@NonNull Context context, List<WonderfulRecommendBean> userList) {
        super(context, R.style.pop_base_dialog);
        this.userList = userList;
        this.context = context;
    }


    /**
     * Called when the dialog is starting.
     *
     * @param savedInstanceState The saved instance state from the last
     *                           time the dialog was shown, as given by {@link #onSaveInstanceState}.
     *                           Note: Do not modify this Bundle in any way.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recommend);
        xBanner = findViewById(R.id.xbanner);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int bannerCurrentItem = xBanner.getBannerCurrentItem();
                // The statistics event needs the movie id of the card on screen, so it is sent
                // only when the banner index lies inside userList; the Umeng event and dismiss run
                // either way.
                if (userList != null && bannerCurrentItem < userList.size()) {
                    String moviecode = String.valueOf(userList.get(bannerCurrentItem).getMovie_id());
                    //点击关闭按钮
                    AppStatisticsUtil.onPageAction(ModuleType.Action, PageId.jctj_clickgb, BeObjType.Video, moviecode);
                }
                MobclickAgent.onEvent(context,"show_recommend_pop_click_close");
                dismiss();
            }
        });
        // Runs on every dismissal, whether by the close button, the back key or any other path, so
        // PopManager gets the chance to show what it has for that tab.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PopManager.getInstance().showPop(PopManager.getInstance().getCurrentTab());
            }
        });
        showCurrentView();

        //弹框直接展示，进行页面展示统计
        AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.jctj_jctjtc);
    }

    public void showCurrentView() {
        // userList goes straight to the banner as its models, and loadBanner casts each model back
        // to WonderfulRecommendBean.
        xBanner.setBannerData(userList);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                WonderfulRecommendBean recommendBean = (WonderfulRecommendBean) model;
                // RoundedCorners(8) rounds the image corners with a radius of 8 pixels.
                Glide.with(context)
                        .load(GlideUtil.getGlideUrlByUrl(recommendBean.getImages()))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .into((ImageView) view);
            }
        });

        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                MobclickAgent.onEvent(context,"show_recommend_pop_click_num");
                // The card is looked up in userList by the banner position, and its movie id both
                // opens the detail page and tags the statistics event.
                WonderfulRecommendBean recommendBean = userList.get(position);
                VideoDetailActivity.actionStart(context, recommendBean.getMovie_id());
                String moviecode = String.valueOf(recommendBean.getMovie_id());
                //点击视频卡片
                AppStatisticsUtil.onPageAction(ModuleType.Action, PageId.jctj_clicksp, BeObjType.Video, moviecode);
            }
        });
    }

}
