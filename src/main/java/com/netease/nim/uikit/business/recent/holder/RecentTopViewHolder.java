/*
 * Binds a TopRecentContact to a list row that has two tap targets. One opens a P2P chat with a
 * fixed account, and the other opens a QQ chat with the service number from UserManager, or shows
 * a toast when QQ is not installed. It also shows an unread badge capped at "99+", the latest
 * message text and its time. Click listeners are set again on every bind because rows are reused.
 */
package com.netease.nim.uikit.business.recent.holder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.TopRecentContact;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.yr.usermanager.UserManager;

import java.util.List;

/**
 * 最近联系人列表项。
 */
public class RecentTopViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, TopRecentContact> {

    public RecentTopViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    protected DropFake tvUnread;

    @Override
    public void convert(BaseViewHolder holder, TopRecentContact recent, int position, boolean isScrolling) {
        // A final copy so the anonymous listeners can use the holder.
        final BaseViewHolder finalHolder = holder;
        holder.itemView.findViewById(R.id.rl_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimUIKit.startP2PSession(finalHolder.getContext(), "my_system_msg");
            }
        });
        //获取客服QQ
        holder.itemView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, starting an activity for the mqqwpa URI could find no app to
                // handle it.
                if (isQQInstall(finalHolder.getContext())) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+
                            UserManager.getInstance(finalHolder.getContext()).getServiceQQ()+"&version=1";
                    finalHolder.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } else {
                    ToastHelper.showToast(finalHolder.getContext(), "请安装QQ客户端");
                }
            }
        });
        TextView message = (TextView)holder.itemView.findViewById(R.id.tv_message1);
        DropFake tvUnread =  (DropFake) holder.itemView.findViewById(R.id.unread_number_tip);
        int unReadCount = recent.getUnread();
        setupUnreadTip(tvUnread, unReadCount);
        // Empty content leaves the text view unchanged.
        if(!TextUtils.isEmpty(recent.getContent())) {
            message.setText(recent.getContent());
        }

        TextView tv_date_time = (TextView)holder.itemView.findViewById(R.id.tv_date_time);
        // Cleared first so a reused row does not show an old time when the new time is 0 or less.
        tv_date_time.setText("");
        if(recent.getTime()>0) {
            tv_date_time.setText(TimeUtil.getTimeShowString(recent.getTime(), true));
        }
    }

    /**
     * 判断qq是否可用
     */
    public boolean isQQInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean lQQ = false;
        // Flag 0 asks for basic package info only; the loop stops at the first match for the QQ
        // package name.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    lQQ = true;
                    break;
                }
            }
        }
        return lQQ;
    }

    private void setupUnreadTip(final DropFake tvUnread, int unreadNum) {
        // Counts of 0 or less hide the badge.
        tvUnread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(unreadCountShowRule(unreadNum));
        tvUnread.setTouchListener(new DropFake.ITouchListener() {
            @Override
            public void onDown() {
                // Touch-down hides the badge, and move and release go to DropManager, which
                // handles the drag.
                tvUnread.setVisibility(View.GONE);
            }

            @Override
            public void onMove(float curX, float curY) {
                DropManager.getInstance().move(curX, curY);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });
    }

    protected String unreadCountShowRule(int unreadNum) {
        // Example: 5 shows "5", and 120 becomes 99 and shows "99+"; exactly 99 also shows "99+".
        unreadNum = Math.min(unreadNum, 99);
        return unreadNum == 99 ? "99+" : String.valueOf(unreadNum);
    }

}
