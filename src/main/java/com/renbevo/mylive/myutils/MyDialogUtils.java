/*
 * Static helpers that build and show the app's modal prompts: a full-screen picture viewer, VIP,
 * recharge and guardian purchase prompts, a network-loss prompt, and youth-mode rest or bedtime
 * prompts. Most methods inflate a layout into a fresh Dialog and wire each button to dismiss it. A
 * button may then start an Activity, finish the calling Activity or invoke a callback. The window
 * is sized in dp through DensityUtils before show(). The other methods delegate to a sibling
 * overload or hand off to popup classes such as Msg2VipPop, Anchor2ChargerPop and
 * StatusTipsDialogPoP. No fields are kept, so every call builds a new dialog or popup.
 */
package com.renbevo.mylive.myutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.pop.Anchor2ChargerPop;
import com.renbevo.mylive.pop.Msg2VipPop;
import com.renbevo.mylive.pop.StatusTipsDialogPoP;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.renbevo.mylive.ucenter.setting.AuthenticationActivity;
import com.renbevo.mylive.youngpeople.view.YoungPeoplePasswordActivity;
import com.yr.base.mvp.ActivityManage;

import java.util.List;

public class MyDialogUtils {

    /**
     * Shows the image at url in a full-screen dialog that closes when the image or the area
     * outside it is tapped. The url goes through GlideUtil.getGlideUrlByUrl before Glide loads it
     * into pic_img, so the image loads asynchronously and the dialog can appear before the picture
     * does.
     */
    public static void showPicDialog(Context context, String url) {
        final Dialog myGifDialog = new Dialog(context, R.style.bottom_dialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.pic_dialog, null);
        ImageView imageView = inflate.findViewById(R.id.pic_img);
        Glide.with(context)
                .load(GlideUtil.getGlideUrlByUrl(url)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myGifDialog.cancel();
            }
        });
        myGifDialog.setContentView(inflate);

        Window dialogWindow = myGifDialog.getWindow();
        // The bottom_dialog style is overridden here: the window is centred and stretched to fill
        // the screen in both directions.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        myGifDialog.setCanceledOnTouchOutside(true);

        myGifDialog.show();
    }


    /**
     * 成为会员
     *
     * @param context
     */
    public static void showToVipDialog(Context context, String text, boolean finish, int
            MZVipPrivilege) {
        // Passes 0 as checked_position, which reaches BeVIPActivity.actionStart unchanged if the
        // user taps be_vip.
        showToVipDialog(context, text, finish, MZVipPrivilege, 0);
    }

    /**
     * 看图开通会员: the VIP dialog of a picture album, the album sent as origin_id (origin 4).
     */
    public static void showPicToVipDialog(Context context, boolean finish, int movie_id) {
        // The privilege is fixed at 4, and movie_id travels in the checked_position slot, so
        // BeVIPActivity receives it as its third argument.
        showToVipDialog(context, "查看全部美图，请开通会员", finish, 4, movie_id);
    }

    public static void showMessageToVipDialog(Context context, String text, boolean finish, int
            MZVipPrivilege) {
        // Only context and MZVipPrivilege are handed to Msg2VipPop.
        new Msg2VipPop(context, MZVipPrivilege).show();
    }

    /**
     * 开通会员
     *
     * @param context
     */
    public static void showToVipDialog(final Context context, String text, final boolean finish, final int
            MZVipPrivilege,
                                       final int checked_position) {
        // When finish is true, context must be an Activity: every button casts it to Activity and
        // finishes it after dismissing the dialog, so any other Context would throw
        // ClassCastException on tap.
        final Dialog tipDialog = new Dialog(context);
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.be_siv_tip_dialog, null);
        inflate.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (finish) ((Activity) context).finish();
            }
        });

        inflate.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (finish) ((Activity) context).finish();
            }
        });
        inflate.findViewById(R.id.be_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // The VIP screen is started from the still-live caller before that caller is
                // finished, with MZVipPrivilege and checked_position passed through as given.
                BeVIPActivity.actionStart(context, MZVipPrivilege, checked_position);
                if (finish) ((Activity) context).finish();
            }
        });
        // Marks be_vip as selected so any selected-state styling in its layout applies from the
        // start.
        inflate.findViewById(R.id.be_vip).setSelected(true);
        TextView tipText = inflate.findViewById(R.id.tip_text);
        tipText.setText(text);
        tipDialog.setContentView(inflate);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dp2px(context, 285);
        dialogWindow.setAttributes(lp);
        // Neither outside taps nor the back key close this dialog, so it can only leave through
        // close_img, no or be_vip, and each of them applies the finish rule.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }


    /**
     * 充值弹窗
     *
     * @param context
     * @param text
     * @param finish
     * @param MZVipPrivilege
     * @param to_sgindex
     */
    public static void showUserPageBalanceOutDialog(Context context, String text, boolean
            finish, int MZVipPrivilege, int to_sgindex) {
        // Recharge popup without a close callback; finish, MZVipPrivilege and to_sgindex go
        // straight to Anchor2ChargerPop.
        new Anchor2ChargerPop(context, finish, MZVipPrivilege, to_sgindex).show();
    }

    /**
     * 充值弹窗
     *
     * @param context
     * @param text
     * @param finish
     * @param MZVipPrivilege
     * @param to_sgindex
     */
    public static void showUserPageBalanceOutDialog(Context context, String text, boolean
            finish, int MZVipPrivilege, int to_sgindex, Anchor2ChargerPop.OnCloseclick
                                                            onCloseclick) {
        // Same popup, but the caller's OnCloseclick is given to Anchor2ChargerPop as its second
        // constructor argument.
        new Anchor2ChargerPop(context, finish, onCloseclick, MZVipPrivilege, to_sgindex).show
                ();
    }

    /**
     * 状态弹窗
     *
     * @param context
     * @param text
     * @param goddessIndoList
     */
    public static void showStatusTipsDialog(Context context, String text, List<AvchatCallInfoData.GoddessInfo>
             goddessIndoList) {
        // The text and the goddess list go to StatusTipsDialogPoP as given.
        new StatusTipsDialogPoP(context, text, goddessIndoList).show();
    }

    /**
     * 余额不足弹窗
     *
     * @param context
     * @param text
     */
    public static void showBalanceOutDialog(Context context, String text, boolean isCloseParentActivity, int origin, int originId) {
        // Balance-out prompt with three exits: button_cancel and close_img only dismiss, while
        // button_confirm dismisses and opens RechargeActivity with origin and originId. On any
        // exit, isCloseParentActivity set to true also finishes context, which must then be an
        // Activity.
        final Dialog tipDialog = new Dialog(context);
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.private_pic_balance_out_tip_dialog, null);
        TextView textView = inflate.findViewById(R.id.tip_text);
        textView.setText(text);
        ImageView imageView = inflate.findViewById(R.id.button_cancel);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (isCloseParentActivity) ((Activity) context).finish();
            }
        });
        ImageView confirmImageView = inflate.findViewById(R.id.button_confirm);
        confirmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                RechargeActivity.actionStart(context, origin, originId);
                if (isCloseParentActivity) ((Activity) context).finish();
            }
        });
        inflate.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (isCloseParentActivity) ((Activity) context).finish();
            }
        });
        tipDialog.setContentView(inflate);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtils.dp2px(context, 285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Outside taps and the back key are both blocked, so the three buttons are the only way
        // out.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }


    /**
     * 购买守护符弹窗
     *
     * @param context
     * @param callBack
     * @param cast
     * @param number
     */
    public static void showBeKnightDialog(final Context context, final OnBeKnightListener callBack, final String cast,
                                          final String number) {
        // Asks whether to spend cast on number guardian charms. Only video_talk confirms and calls
        // callBack.onBeKnightOkClick(), so callBack must be non-null if that button can be tapped.
        // close_img and send_message only dismiss. cast and number are shown verbatim and are
        // never parsed.
        final Dialog tipDialog = new Dialog(context);
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .be_knight_dialog, null);
        final TextView tip_text = inflate.findViewById(R.id.tip_text);
        // The fixed text before cast is 6 characters and the fixed tail after number is 9
        // characters; both highlight offsets below rely on these lengths, so editing this sentence
        // means updating them.
        final String content = "是否愿意花费" + cast + "米币，购买" + number + "个守护符守护TA?";
        tip_text.setText(content);
        // Spans are applied in a global-layout callback so tip_text has been laid out before
        // AutoTextUtil.autoSplitText receives it. The listener is not removed, so this runs again
        // on later layout passes.
        tip_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SpannableString sp = new SpannableString(AutoTextUtil.autoSplitText(tip_text));
                // 高亮花费金额和购买数量，数量后固定跟 9 个字符
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F6AC19")), 6, 6 + cast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // number ends where the 9-character tail begins, and it starts number.length()
                // earlier. For example, cast "100" and number "12" give a 25-character content, so
                // cast is coloured over 6 to 9 and number over 14 to 16.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#F6AC19")), content.length() - 9 - number.length(), content.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tip_text.setText(sp);
            }
        });
        inflate.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.video_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                callBack.onBeKnightOkClick();
            }
        });
        tipDialog.setContentView(inflate);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dp2px(context, 285);
        dialogWindow.setAttributes(lp);
        // An outside tap closes the dialog without calling callBack, just like close_img.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * Receives the confirm tap from showBeKnightDialog; it runs after the dialog has already been
     * dismissed.
     */
    public interface OnBeKnightListener {
        void onBeKnightOkClick();
    }

    /**
     * 成为女神
     *
     * @param context
     * @param mobile
     */
    public static void tobe_goddess_tip_dialog(Context context, final String mobile) {
        // Authentication prompt: video_talk cancels the dialog and opens AuthenticationActivity
        // with mobile under the extra key phone_number. send_message, close_img and outside taps
        // only cancel.
        Dialog mBottomPrizeDialog = new Dialog(context);
        final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.tobe_goddess_tip_dialog, null);

        inflate.findViewById(R.id.send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        inflate.findViewById(R.id.video_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                Intent intent = new Intent(context, AuthenticationActivity.class);
                intent.putExtra("phone_number", mobile);
                context.startActivity(intent);
            }
        });
        inflate.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });

        mBottomPrizeDialog.setContentView(inflate);

        Window dialogWindow = mBottomPrizeDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtils.dp2px(context, 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Alpha 0.9 makes the whole dialog window slightly see-through. No gravity is set, so the
        // window keeps the position its default theme gives it.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true); // 外部点击取消

        mBottomPrizeDialog.show();

    }


    /**
     * 网络断开提示
     *
     * @param context
     */
    public static void showNetBreakDialog(Context context) {
        // cancel only dismisses, while go_set dismisses and opens the system Settings screen
        // through Settings.ACTION_SETTINGS.
        final Dialog tipDialog = new Dialog(context);
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .dialog_net_loss, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        tipDialog.setContentView(inflate);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dp2px(context, 285);
        dialogWindow.setAttributes(lp);
        tipDialog.setCanceledOnTouchOutside(true);
        // The back key does not close this prompt.
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * 隐身设置米粒会员
     *
     * @param context
     */
    public static void HideSettingtobeMizuDialog(Context context) {
        // cancel only dismisses, while go_set dismisses and opens BeMiZuVipActivity with the fixed
        // arguments 7 and 0. Unlike the 285 dp prompts, both height (230 dp) and width (310 dp)
        // are fixed, so the layout has to fit that box.
        final Dialog tipDialog = new Dialog(context);
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .dialog_hidesetting_tobemizu, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                BeMiZuVipActivity.actionStart(context, 7, 0);
            }
        });
        tipDialog.setContentView(inflate);
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtils.dp2px(context, 230);
        lp.width = DensityUtils.dp2px(context, 310);
        dialogWindow.setAttributes(lp);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * 青少年长时间弹窗  （1-使用，2-睡觉 ）
     *
     * @param context
     */
    public static void YoungPeoplelongtimeDialog(final Context context, final int type, final int
            passtype) {
        final Dialog YoungPeopleDialog = new Dialog(context);
        final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                .dialog_youngpeople_longtime, null);
        TextView tipText = inflate.findViewById(R.id.tip_text);
        TextView tipContent = inflate.findViewById(R.id.tip_content);
        TextView btnClose = inflate.findViewById(R.id.btn_close);
        TextView btnGoon = inflate.findViewById(R.id.btn_goon);

        // type 1 gets the rest-break texts and every other value gets the bedtime texts; passtype
        // is only forwarded to YoungPeoplePasswordActivity.
        if (type == 1) {
            tipText.setText("休息时间");
            tipContent.setText("真棒！你已经使用40分钟了，休息一下吧~");
            btnClose.setText("我要休息下~");
            btnGoon.setText("继续使用");
        } else {
            tipText.setText("睡觉时间");
            tipContent.setText("每天22点至6点是睡觉时间，睡醒后，再来继续观看哦！");
            btnClose.setText("我要睡觉了~");
            btnGoon.setText("关闭青少年模式");
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing to rest or sleep ends the app: ActivityManage.finishAll() closes the
                // Activities it holds, then System.exit(0) stops the process, so nothing after
                // this runs.
                ActivityManage.finishAll();
                System.exit(0);
            }
        });
        btnGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only bedtime (type exactly 2) dismisses before opening the password screen. For
                // type 1 or any other value, the dialog stays beneath that screen and is still
                // showing when the user returns.
                if (type == 2) {
                    YoungPeopleDialog.dismiss();
                }
                YoungPeoplePasswordActivity.actionStart(context, passtype);
            }
        });
        YoungPeopleDialog.setContentView(inflate);
        Window dialogWindow = YoungPeopleDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);  //去除边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtils.dp2px(context, 185);
        lp.width = DensityUtils.dp2px(context, 290);
        dialogWindow.setAttributes(lp);
        YoungPeopleDialog.setCanceledOnTouchOutside(true);
        // The back key cannot close the dialog, and in the rest case neither button dismisses it
        // either.
        YoungPeopleDialog.setCancelable(false);
        YoungPeopleDialog.show();
    }


}
