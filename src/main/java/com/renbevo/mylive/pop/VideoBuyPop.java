/*
 * Modal purchase prompt whose title puts a price into a fixed Chinese sentence. iv_bind calls the
 * PersonageRzPop.OnOkClickListener, if one is set, and the dialog stays open unless that listener
 * closes it. tv_cancel only dismisses. Taps outside are ignored. setTitle rewrites the title with
 * a new amount once the view exists.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;

public class VideoBuyPop  extends Dialog {
    /**
     * Typed with PersonageRzPop's interface, so callers pass that type here rather than the nested
     * VideoBuyPop.OnOkClickListener.
     */
    private PersonageRzPop.OnOkClickListener onOkClickListener;

    public void setOnOkClickListener(PersonageRzPop.OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    private String price;
    public VideoBuyPop(@NonNull Context context,String price) {
        super(context, R.style.pop_base_dialog);
        this.price = price;
    }
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_buy_video);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // %s takes price as given. For example, price "30" puts 30 just before 米币, and a null
        // price prints the text "null".
        tv_title.setText(String.format("观看女神私密视频并支付%s米币",price));
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOkClickListener!=null){
                    onOkClickListener.onClickOk();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBuyPop.this.dismiss();
            }
        });
    }
    public interface OnOkClickListener{
        void onClickOk();
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) and does not override it. A String argument
     * reaches this method, while another CharSequence reaches Dialog's. It does nothing before
     * onCreate, because tv_title is still null then.
     */
    public void setTitle(String title){
        if(tv_title!=null){
            tv_title.setText( String.format("观看女神私密视频并支付%s米币",title));
        }
    }
}
