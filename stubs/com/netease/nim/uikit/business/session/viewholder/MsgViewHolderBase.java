// Stand-in for the NetEase IM UIKit (business.session.viewholder.MsgViewHolderBase): binds one message
// into a row of the session screen. The subclass's content layout (getContentResId) is inflated once
// per row, then bindContentView runs for each message; received messages sit left, sent ones right,
// middle items centred.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    protected Context context;
    /** The whole row. */
    protected View view;
    protected IMMessage message;
    protected ProgressBar progressBar;

    private BaseViewHolder holder;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Built-in rows make their content in code instead of from a layout. */
    View createContentView(ViewGroup parent) {
        return null;
    }

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    /** Background drawable of received content; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** Background drawable of sent content; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public MsgAdapter getMsgAdapter() {
        return (MsgAdapter) getAdapter();
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        this.holder = holder;
        this.message = data;
        this.context = holder.getContext();
        LinearLayout row = (LinearLayout) holder.itemView;
        if (view == null) {
            view = row;
            contentContainer = new FrameLayout(context);
            row.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View content = createContentView(contentContainer);
            if (content != null) {
                contentContainer.addView(content);
            } else {
                LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
            }
            inflateContentView();
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClick();
                }
            });
        }
        boolean middle = isMiddleItem();
        row.setGravity(middle ? Gravity.CENTER_HORIZONTAL : isReceivedMessage() ? Gravity.START : Gravity.END);
        int background = middle ? 0 : isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        bindContentView();
    }

    /**
     * Fetches the file of a received attachment. In the stand-in the sender's file is the upload, so
     * "downloading" points the attachment at it; the row is then bound again.
     */
    protected void downloadAttachment() {
        MsgAttachment attachment = message.getAttachment();
        if (!(attachment instanceof FileAttachment)) {
            return;
        }
        FileAttachment file = (FileAttachment) attachment;
        String url = file.getUrl();
        if (!TextUtils.isEmpty(file.getPath()) || url == null || !url.startsWith("file:")) {
            return;
        }
        String path = Uri.parse(url).getPath();
        if (path == null || !new File(path).exists()) {
            return;
        }
        file.setPath(path);
        message.setAttachStatus(AttachStatusEnum.transferred);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        final BaseViewHolder row = holder;
        view.post(new Runnable() {
            @Override
            public void run() {
                int position = row.getAdapterPosition();
                if (position >= 0) {
                    getMsgAdapter().notifyItemChanged(position);
                }
            }
        });
    }
}
