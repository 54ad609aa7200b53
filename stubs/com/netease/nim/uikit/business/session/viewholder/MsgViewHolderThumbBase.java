// Stand-in for the NetEase IM UIKit (business.session.viewholder.MsgViewHolderThumbBase): a row that
// shows the picture of an image or video message and its transfer state.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected MsgThumbImageView thumbnail;
    protected View progressCover;
    protected TextView progressLabel;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** The picture to show for the local file at path (the file itself for an image). */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPath();
        String path = attachment.getPath();
        if (!TextUtils.isEmpty(thumbPath)) {
            show(thumbPath);
        } else if (!TextUtils.isEmpty(path)) {
            show(thumbFromSourceFile(path));
        } else {
            show(null);
            // This downloads whenever there is no local file, whatever the transfer state; the
            // UIKit downloads only when the attachment status is transferred or def.
            downloadAttachment();
        }
        boolean busy = message.getStatus() == MsgStatusEnum.sending
                || message.getAttachStatus() == AttachStatusEnum.transferring;
        if (progressCover != null) {
            progressCover.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
        if (progressLabel != null) {
            progressLabel.setVisibility(busy ? View.VISIBLE : View.GONE);
            progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
        }
    }

    private void show(String file) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(file)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= 240) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeFile(file, options);
        }
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        } else {
            thumbnail.setImageDrawable(null);
        }
    }
}
