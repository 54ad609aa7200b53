/*
 * Queues incoming room messages and shows them one at a time as floating XToast pop-ups on the
 * activity currently in front. addToast appends to danmuList and calls loopstart when nothing is
 * showing. loopstart picks a view builder from the head message's msg_type; the builder fills a
 * layout, and showtoast or showgifttoast shows it for 5 seconds. The head of danmuList is the
 * message on screen: dismissal removes it and, after 500 ms, loopstart shows the next one, while
 * click handlers read it to choose whose homepage to open. Nothing is shown while
 * checkIsShowActivity rejects the current activity.
 */
package com.renbevo.mylive.myutils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.messagecenter.msgreceive.RoomMsgBean;
import com.renbevo.mylive.messagecenter.util.ActivityStatusHelper;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.renbevo.mylive.xtoast.OnClickListener;
import com.renbevo.mylive.xtoast.OnToastListener;
import com.renbevo.mylive.xtoast.XToast;
import com.renbevo.mylive.youngpeople.view.YoungPeopleVideoListActivity;
import com.yr.privatemodule.ui.activity.VideoDetailActivity;
import com.yr.tool.YRGlideUtil;
import com.yr.tool.YRLogger;
import com.yr.usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class XToastManager {
    private static XToastManager INSTANCE;
    /**
     * The last pop-up built; addToast and loopstart ask it through isShow() whether a pop-up is
     * still on screen, so new messages wait in the queue. Null until the first show.
     */
    private XToast toast;
    /**
     * Pending messages in arrival order. While a pop-up is visible, index 0 is the message it
     * shows, and it stays there until that pop-up's onDismiss removes it.
     */
    private List<RoomMsgBean> danmuList = new ArrayList<>();


    XToastManager xToastManager;

    private XToastManager() {

    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static XToastManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UserManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new XToastManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Both branches queue the message. If loopstart cannot show it, for example because
     * checkIsShowActivity is false, it stays queued and a later addToast retries from the head.
     */
    public void addToast(RoomMsgBean roomMsgBean) {
        //如果当前有弹窗则添加到集合里面，等着显示，否则添加之后直接开启弹窗显示
        if ((toast != null && toast.isShow())) {
            danmuList.add(roomMsgBean);
            return;
        } else {
            danmuList.add(roomMsgBean);
            loopstart();
        }
    }

    /**
     * 开始弹窗轮询
     */
    private void loopstart() {
        if (danmuList.size() == 0) return;
        if (toast != null && toast.isShow()) return;
        // A rejected activity leaves the head in the list rather than dropping it, so it is shown
        // on a later attempt.
        if (!checkIsShowActivity()) return;
        // Only peeks at the head; removal waits for onDismiss so the click handlers can still read
        // the message on screen.
        RoomMsgBean roomMsgBean = danmuList.get(0);
        // Maps msg_type to a view: "21" online, "22" recharge, "23" gift, "24" rice level. Any
        // other type maps to -1 and is dropped from the queue.
        int i = "21".equals(roomMsgBean.getMsg_type()) ? 0
                : "22".equals(roomMsgBean.getMsg_type()) ? 1
                : "23".equals(roomMsgBean.getMsg_type()) ? 2
                : "24".equals(roomMsgBean.getMsg_type()) ? 3 : -1;

        switch (i) {
            case 0:
                showOlineView(roomMsgBean);
                break;
            case 1:
                showRechargeView(roomMsgBean);

                break;
            case 2:
                showGifitView(roomMsgBean);
                break;
            case 3:
                showRechargeMiZuView(roomMsgBean);
                break;
            default:
                // Dropping the unknown message and recursing moves straight on, e.g. queue ["99",
                // "21"] drops "99" and shows the online pop-up. Recursion depth equals the number
                // of unknown messages in a row.
                danmuList.remove(0);
                loopstart();
                break;

        }
    }

    /**
     * 上线提示弹窗
     */
    private void showOlineView(RoomMsgBean roomMsgBean) {
        // Rechecked because inflation and image loading below call getCurrentShowActivity, which
        // the check confirms is non-null.
        if (!checkIsShowActivity()) return;
        LayoutInflater inflate = (LayoutInflater) ActivityStatusHelper.getCurrentShowActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.msgtoast_oline_layout, null);
        ImageView avatar = view.findViewById(R.id.pop_msg_avatar);
        ImageView imgvipance = view.findViewById(R.id.im_mizuvip_flg);
        TextView content = view.findViewById(R.id.pop_msg_oline_content);

        // The level badge shows only for a non-zero rice level; the same rule is used in every
        // builder.
        if (roomMsgBean.getUser_rice_level() == 0) {
            imgvipance.setVisibility(View.GONE);
        } else {
            imgvipance.setVisibility(View.VISIBLE);
        }

        YRGlideUtil.displayImage(ActivityStatusHelper.getCurrentShowActivity(), roomMsgBean.getUser_avatar(), avatar);
        // Plain text, not HTML, so the nickname is shown as received, e.g. "abc" gives "abc 上线了".
        String str = roomMsgBean.getUser_nickname() + " 上线了";
        content.setText(str);
        showtoast(view);
    }

    /**
     * 充值提示弹窗
     */
    private void showRechargeView(RoomMsgBean roomMsgBean) {
        if (!checkIsShowActivity()) return;
        LayoutInflater inflate = (LayoutInflater) ActivityStatusHelper.getCurrentShowActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the online layout; only the text differs.
        View view = inflate.inflate(R.layout.msgtoast_oline_layout, null);
        ImageView avatar = view.findViewById(R.id.pop_msg_avatar);
        ImageView imgvipance = view.findViewById(R.id.im_mizuvip_flg);
        TextView content = view.findViewById(R.id.pop_msg_oline_content);

        if (roomMsgBean.getUser_rice_level() == 0) {
            imgvipance.setVisibility(View.GONE);
        } else {
            imgvipance.setVisibility(View.VISIBLE);
        }

        YRGlideUtil.displayImage(ActivityStatusHelper.getCurrentShowActivity(), roomMsgBean.getUser_avatar(), avatar);
        // The whole string is parsed by Html.fromHtml, with the nickname escaped first. Only the gold amount is
        // coloured, e.g. gold 100 gives "name 成功充值 100 米币!".
        String str = Html.escapeHtml(roomMsgBean.getUser_nickname()) + " 成功充值 <font color='#FFF333'>" + roomMsgBean.getGold() + "</font> 米币!";
        content.setText(Html.fromHtml(str));
        showtoast(view);
    }

    /**
     * 米族等级提示弹窗
     */
    private void showRechargeMiZuView(RoomMsgBean roomMsgBean) {
        if (!checkIsShowActivity()) return;
        LayoutInflater inflate = (LayoutInflater) ActivityStatusHelper.getCurrentShowActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the online layout like the recharge pop-up.
        View view = inflate.inflate(R.layout.msgtoast_oline_layout, null);
        ImageView avatar = view.findViewById(R.id.pop_msg_avatar);
        ImageView imgvipance = view.findViewById(R.id.im_mizuvip_flg);
        TextView content = view.findViewById(R.id.pop_msg_oline_content);
        if (roomMsgBean.getUser_rice_level() == 0) {
            imgvipance.setVisibility(View.GONE);
        } else {
            imgvipance.setVisibility(View.VISIBLE);
        }

        YRGlideUtil.displayImage(ActivityStatusHelper.getCurrentShowActivity(), roomMsgBean.getUser_avatar(), avatar);
        // Only the nickname is escaped; getMsg and getRice_level_text go into fromHtml as
        // received. msg follows the nickname with no space, e.g. nickname "A", msg " reached",
        // level text "V3" gives "A reached V3" with V3 coloured.
        String str = Html.escapeHtml(roomMsgBean.getUser_nickname()) + roomMsgBean.getMsg() + " <font color='#FFF333'>" + roomMsgBean.getRice_level_text() + "</font>";
        content.setText(Html.fromHtml(str));
        showtoast(view);
    }

    /**
     * 送礼物提示弹窗
     */
    private void showGifitView(RoomMsgBean roomMsgBean) {
        if (!checkIsShowActivity()) return;
        LayoutInflater inflate = (LayoutInflater) ActivityStatusHelper.getCurrentShowActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The gift layout adds the recipient's avatar and name, the gift image and the count.
        View view = inflate.inflate(R.layout.msgtoast_gifit_layout, null);
        ImageView im_level_flg = view.findViewById(R.id.im_mizuvip_flg);
        ImageView avatar = view.findViewById(R.id.pop_msg_avatar);
        ImageView rightavatar = view.findViewById(R.id.pop_msg_right_avatar);
        ImageView giftimage = view.findViewById(R.id.pop_msg_gift_image);
        TextView content = view.findViewById(R.id.pop_msg_oline_content);
        TextView rightcontent = view.findViewById(R.id.pop_msg_gifit_right_content);
        TextView gifitnum = view.findViewById(R.id.pop_msg_gift_number);
        if (roomMsgBean.getUser_rice_level() == 0) {
            im_level_flg.setVisibility(View.GONE);
        } else {
            im_level_flg.setVisibility(View.VISIBLE);
        }
        YRGlideUtil.displayImage(ActivityStatusHelper.getCurrentShowActivity(), roomMsgBean.getUser_avatar(), avatar);
        YRGlideUtil.displayImage(ActivityStatusHelper.getCurrentShowActivity(), roomMsgBean.getTo_user_avatar(), rightavatar);
        YRGlideUtil.displayImage(ActivityStatusHelper.getCurrentShowActivity(), roomMsgBean.getGift_images(), giftimage);
        // Both names pass through getMaxName, e.g. sender "abcdefgh" gives "abcdef... 送给".
        content.setText(getMaxName(roomMsgBean.getUser_nickname()) + " 送给");
        rightcontent.setText(getMaxName(roomMsgBean.getTo_user_nickname()));
        // e.g. gift_num 3 gives " X3".
        gifitnum.setText(" X" + roomMsgBean.getGift_num());
        // Uses showgifttoast because this layout has extra click targets for the recipient.
        showgifttoast(view);
    }

    /**
     * 普通消息弹窗
     * */
    public void showtoast(View view) {
        // With the activity rejected no pop-up is built and the head message stays queued.
        if (!checkIsShowActivity()) return;
        try {
            // Anchored top-left, 15 dp across and 59 dp down, visible for 5000 ms; assigning toast
            // here is what makes later isShow() checks hold new messages back.
            toast = new XToast<>(ActivityStatusHelper.getCurrentShowActivity())
                    .setDuration(5000)
                    .setYOffset(DensityUtils.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 59))
                    .setXOffset(DensityUtils.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 15))
                    .setGravity(Gravity.LEFT | Gravity.TOP)
                    .setView(view)
                    .setAnimStyle(R.style.mydialog_piaoping_animstyle)
                    .setOnToastListener(new OnToastListener() {
                        @Override
                        public void onShow(XToast toast) {

                        }

                        @Override
                        public void onDismiss(XToast toast) {
                            // The first size check keeps remove(0) from failing on an empty list;
                            // the second skips scheduling when nothing is left.
                            if (danmuList.size() == 0) return;
                            danmuList.remove(0);
                            if (danmuList.size() == 0) return;
                            //开启延迟
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loopstart();
                                }
                            }, 500);
                        }
                    })
                    .setOnClickListener(R.id.pop_msg_avatar, new OnClickListener() {
                        @Override
                        public void onClick(XToast toast, View view) {
                            if (danmuList.size() == 0) return;
                            // Reads the head, which is still the message on screen because removal
                            // happens only on dismiss.
                            int isgoddess = danmuList.get(0).getUser_goddess_status();
                            // Opens the sender's homepage only when the sender's status (1 or not)
                            // differs from the current user's getIsGoddess(); e.g. sender status 1
                            // and current user not a goddess opens it, while both goddesses does
                            // nothing.
                            if ((isgoddess == 1
                                    && !UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())
                                    || (isgoddess != 1
                                    && UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())) {
                                UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), danmuList.get(0).getUser_id());
                            }
                        }
                    })
                    .setOnClickListener(R.id.pop_msg_oline_content, new OnClickListener() {
                        @Override
                        public void onClick(XToast toast, View view) {
                            if (danmuList.size() == 0) return;
                            // Same rule as the avatar click above.
                            int isgoddess = danmuList.get(0).getUser_goddess_status();
                            if ((isgoddess == 1
                                    && !UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())
                                    || (isgoddess != 1
                                    && UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())) {
                                UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), danmuList.get(0).getUser_id());
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            // A failure while building or showing is only logged; toast keeps its previous value
            // and the head message remains queued.
            YRLogger.d(e.getMessage());
        }
    }

    /**
     *送礼物弹窗
     * */
    public void showgifttoast(View view) {
        if (!checkIsShowActivity()) return;
        try {
            // Same position, duration and dismiss chain as showtoast, plus click targets for the
            // recipient.
            toast = new XToast<>(ActivityStatusHelper.getCurrentShowActivity())
                    .setDuration(5000)
                    .setYOffset(DensityUtils.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 59))
                    .setXOffset(DensityUtils.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 15))
                    .setGravity(Gravity.LEFT | Gravity.TOP)
                    .setView(view)
                    .setAnimStyle(R.style.mydialog_piaoping_animstyle)
                    .setOnToastListener(new OnToastListener() {
                        @Override
                        public void onShow(XToast toast) {

                        }

                        @Override
                        public void onDismiss(XToast toast) {
                            if (danmuList.size() == 0) return;
                            danmuList.remove(0);
                            if (danmuList.size() == 0) return;
                            //开启延迟
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loopstart();
                                }
                            }, 500);
                        }
                    })
                    .setOnClickListener(R.id.pop_msg_avatar, new OnClickListener() {
                        @Override
                        public void onClick(XToast toast, View view) {
                            if (danmuList.size() == 0) return;
                            // Sender clicks follow the same status rule as in showtoast.
                            int isgoddess = danmuList.get(0).getUser_goddess_status();
                            if ((isgoddess == 1
                                    && !UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())
                                    || (isgoddess != 1
                                    && UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())) {
                                UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), danmuList.get(0).getUser_id());
                            }
                        }
                    })
                    .setOnClickListener(R.id.pop_msg_oline_content, new OnClickListener() {
                        @Override
                        public void onClick(XToast toast, View view) {
                            if (danmuList.size() == 0) return;
                            int isgoddess = danmuList.get(0).getUser_goddess_status();
                            if ((isgoddess == 1
                                    && !UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())
                                    || (isgoddess != 1
                                    && UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())) {
                                UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), danmuList.get(0).getUser_id());
                            }
                        }
                    })
                    .setOnClickListener(R.id.pop_msg_right_avatar, new OnClickListener() {
                        @Override
                        public void onClick(XToast toast, View view) {
                            if (danmuList.size() == 0) return;
                            // Recipient clicks ignore the recipient's own status: they open
                            // getTo_user_id's homepage only when the current user is not a
                            // goddess.
                            if ((!UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())) {
                                UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), danmuList.get(0).getTo_user_id());
                            }
                        }
                    })
                    .setOnClickListener(R.id.pop_msg_gifit_right_content, new OnClickListener() {
                        @Override
                        public void onClick(XToast toast, View view) {
                            if (danmuList.size() == 0) return;
                            if ((!UserManager.getInstance(MiApplication.getInstance().getApplicationContext()).getIsGoddess())) {
                                UserHomepageActivity.actionStart(ActivityStatusHelper.getCurrentShowActivity(), danmuList.get(0).getTo_user_id());
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            YRLogger.d(e.getMessage());
        }
    }

    /**
     * 判断当前的Activity是否符合要求来展示弹窗
     * true 则可以显示通知弹窗
     */
    public boolean checkIsShowActivity() {
        // Returns false when no activity is in front and on the two video screens, so pop-ups do
        // not appear over VideoDetailActivity or YoungPeopleVideoListActivity.
        Activity activity = ActivityStatusHelper.getCurrentShowActivity();
        if (activity == null) return false;
        if (activity instanceof VideoDetailActivity) return false;
        if (activity instanceof YoungPeopleVideoListActivity) return false;
        return true;

    }

    /**
     * Names longer than 6 characters keep their first 6 plus "...", e.g. "abcdefgh" becomes
     * "abcdef...". A null str throws NullPointerException.
     */
    public String getMaxName(String str) {
        // Length counts UTF-16 chars, so a name of exactly 6 is returned whole.
        if (str.length() > 6) {
            return str.substring(0, 6) + "...";
        }
        return str;
    }
}
