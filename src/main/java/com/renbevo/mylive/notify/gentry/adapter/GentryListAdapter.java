/*
 * Binds each GentryData to a gentry_list_item row: name, avatar, gender and level icons, and
 * signature. It also registers the three clickable child views that GentryListFragment branches
 * on.
 */
package com.renbevo.mylive.notify.gentry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.gentry.bean.GetGentryListRespBean;
import com.yr.tool.YRGlideUtil;

public class GentryListAdapter
        extends BaseQuickAdapter<GetGentryListRespBean.GentryData, BaseViewHolder> {
    private Context context;

    public GentryListAdapter(Context context, RecyclerView parent ) {
        super( R.layout.gentry_list_item );
        this.context    = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetGentryListRespBean.GentryData dynamicData ) {
        helper.setText( R.id.tv_dynamic_name, dynamicData.getNickname() );
        ImageView avaImage = helper.getView( R.id.ig_dynamic_avatar );
        YRGlideUtil.displayImage(mContext, dynamicData.getAvatar(),  avaImage);





        // 1.性别icon
        if( dynamicData.getGender() == 1 ){
            // Gender 1 shows the boy icon; any other value, 0 included, shows the girl icon.
            helper.setImageResource(
                    R.id.im_sex_icon,
                    R.drawable.ic_boy
            );
        }else{
            helper.setImageResource(
                    R.id.im_sex_icon,
                    R.drawable.ic_girl
            );
        }
        // The VIP icon appears only above level 1: level 2 shows it, while level 1 or 0 hides it.
        if (dynamicData.getVip_level() > 1) {
            helper.setVisible(R.id.im_vip_icon, true);
        } else {
            helper.setVisible(R.id.im_vip_icon, false);
        }
        // 2.vip图标显示
        if( dynamicData.getRice_level() != 0){
            // Any non-zero rice level, negative values included, shows the flag.
            helper.setVisible(
                    R.id.im_mizuvip_flg,
                    true
            );
        }else{
            helper.setVisible(
                    R.id.im_mizuvip_flg,
                    false
            );
        }

        //3.设置个性签名
        if( !TextUtils.isEmpty( dynamicData.getPer_sign() ) ){
            // TextUtils.isEmpty treats null and "" the same way, so both fall back to the fixed
            // placeholder text.
            helper.setText(
                    R.id.tv_content,
                    dynamicData.getPer_sign()
            );
        }else{
            helper.setText(
                    R.id.tv_content,
                    "这个人很懒什么都没有留下"
            );
        }

        // 4.点击事件
        helper.addOnClickListener(R.id.im_message_bt );
        // Along with the message button above, these child registrations route taps to the
        // fragment's item-child listener, which switches on these ids.
        helper.addOnClickListener( R.id.im_video_bt);
        helper.addOnClickListener( R.id.ig_dynamic_avatar );
    }
}
