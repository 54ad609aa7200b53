/*
 * Dialog that lists users in a three-column grid with the first three pre-selected and lets the
 * user toggle picks. On the bind button it sends the chosen ids as one comma-separated string to
 * the greeting API and closes. selectPosition holds list positions, not ids. The constructor, the
 * adapter's click handlers and the send button all share it, so it must stay in step with
 * dataBeans. The outcome is reported only by toast from the subscriber.
 */
package com.renbevo.mylive.main.business.index.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.api.MainModuleApi;
import com.renbevo.mylive.main.bean.HelloGoddessRespBean;
import com.renbevo.mylive.myutils.GlideUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.network.exception.ApiException;
import com.yr.tool.YRToastUtil;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.List;

public class HelloGoddessPop extends Dialog {
    /**
     * Positions into dataBeans; toggling appends or removes, so the order follows the order of
     * taps.
     */
    List<Integer> selectPosition = new ArrayList<>(); //记录选择的女神
    List<HelloGoddessRespBean.DataBean> dataBeans;
    public HelloGoddessPop(@NonNull Context context,List<HelloGoddessRespBean.DataBean> list) {
        super(context, R.style.pop_base_dialog);
        this.dataBeans = list;
        //前3个女神默认勾选
        for (int i = 0; list != null && i < list.size() && i <= 2; i++) {
            selectPosition.add(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_hello_goddless);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcy_goddess);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        HelloAdapter helloAdapter = new HelloAdapter(recyclerView,R.layout.item_hello_goddess,dataBeans);
        recyclerView.setAdapter(helloAdapter);
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id goes in front of the string built so far: positions [0, 2] with ids 5
                // and 9 give "5," then "9,5,", trimmed to "9,5", the reverse of selectPosition's
                // order.
                String girlers = "";
                if (selectPosition.size() > 0) {
                    for (int i : selectPosition) {
                        girlers = dataBeans.get(i).getId() + "," + girlers;
                    }
                }
                // Removes the trailing comma; with nothing selected the string stays empty and is
                // still sent.
                if (girlers.endsWith(",")) {
                    girlers = girlers.substring(0, girlers.length() - 1);
                }
                // The reply passes through RxUtil.handleResponse before reaching the subscriber;
                // ApiException messages are shown as they are, and any other error gets a fixed
                // failure text.
                MainModuleApi.seedHelloGoddess(girlers).map(RxUtil.handleResponse()).subscribeWith(new ResourceSubscriber<BaseRespBean>() {
                    @Override
                    public void onNext(BaseRespBean bean) {
                        // A success toast is shown only when the reply carries no error message.
                        if (bean != null && TextUtils.isEmpty(bean.getErrorMsg())) {
                            YRToastUtil.showMessage(getContext(),bean.getSuccessMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        if (t instanceof ApiException) {
                            YRToastUtil.showMessage(getContext(),t.getMessage());
                        } else {
                            YRToastUtil.showMessage(getContext(),"接口错误，打招呼失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // The dialog closes right after subscribing, without waiting for the reply.
                dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class HelloAdapter extends BaseQuickAdapter<HelloGoddessRespBean.DataBean, BaseViewHolder> {

        public HelloAdapter(RecyclerView recyclerView, int layoutResId, List<HelloGoddessRespBean.DataBean> data) {
            super(recyclerView, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HelloGoddessRespBean.DataBean item, int position, boolean isScrolling) {
            // Cells 0 to 2 show the top marker v_top; the selection tick is settled from
            // selectPosition further down.
            if (position <= 2) {
                helper.setVisible(R.id.iv_selected, true);
                helper.setVisible(R.id.v_top, true);
            } else {
                helper.setVisible(R.id.v_top, false);
            }
            if (item != null) {
                helper.setText(R.id.tv_name, item.getNickname());
                // Online status 1 shows the online icon, 3 the busy icon, and any other value
                // hides the icon.
                if (item.getOnline_status() == 1) {
                    helper.setVisible(R.id.iv_state, true);
                    helper.setImageResource(R.id.iv_state, R.drawable.lyx_online);
                } else if (item.getOnline_status() == 3) {
                    helper.setVisible(R.id.iv_state, true);
                    helper.setImageResource(R.id.iv_state, R.drawable.lyx_busy);
                } else {
                    helper.setVisible(R.id.iv_state, false);
                }
            }

            Glide.with(HelloGoddessPop.this.getContext()).load(GlideUtil.getGlideUrlByUrl(item.getAvator()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.privatemodule_default_user)
                            .error(R.drawable.privatemodule_default_user))
                    .into((ImageView) helper.getView(R.id.iv_icon));

            // A click toggles this position's membership and its tick together, without rebinding
            // the row.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPosition.contains(position)) {
                        // The cast to Integer makes remove drop the value rather than the element
                        // at that index.
                        selectPosition.remove((Integer) position);
                        helper.setVisible(R.id.iv_selected, false);
                    } else {
                        selectPosition.add(position);
                        helper.setVisible(R.id.iv_selected, true);
                    }
                }
            });

            // Re-applied on every bind so that recycled views show the tick matching
            // selectPosition.
            if (selectPosition.contains(position)) {
                helper.setVisible(R.id.iv_selected, true);
            } else {
                helper.setVisible(R.id.iv_selected, false);
            }

        }
    }
}
