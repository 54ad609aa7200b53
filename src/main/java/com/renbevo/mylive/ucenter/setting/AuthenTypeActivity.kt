/*
 * Lets the user choose an entry type and submits it to the join-union endpoint. The personal
 * option asks for confirmation in PersonageRzPop, then posts type 1. The union option opens
 * AuthenTypeUnionActivity with request code 1; the returned "content" is stored as the union id
 * and posted as type 2. After a successful submission, a popup is shown and the activity finishes
 * only when that popup is dismissed.
 */
package com.renbevo.mylive.ucenter.setting

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R
import com.renbevo.mylive.myutils.uploadimage.HttpUtil
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack
import com.renbevo.mylive.pop.AuthenTypeSuccessPop
import com.renbevo.mylive.pop.PersonageRzPop
import com.yr.base.Config
import okhttp3.Call

class AuthenTypeActivity : BaseActivity() {

    private val ll_personage by lazy { findViewById<android.view.View>(R.id.ll_personage) }
    private val ll_union by lazy { findViewById<android.view.View>(R.id.ll_union) }

    override fun intiLayout() = R.layout.activity_authentication_type

    override fun initView() {
        ll_personage.setOnClickListener {
            val pop = PersonageRzPop(this)
            pop.setOnOkClickListener(object :PersonageRzPop.OnOkClickListener{
                override fun onClickOk() {
                    postAuthen(1)
                }
            })
            pop.show()
        }
        ll_union.setOnClickListener {
            startActivityForResult(Intent(this, AuthenTypeUnionActivity::class.java), 1)
        }
    }

    /**
     * The union id from the child screen. It starts empty, so a type 1 submission sends an empty
     * union_id unless an earlier union result has set it.
     */
    var content=""

    override fun initData() {}

    internal fun postAuthen(type: Int){
        // The body has two fields: anchor_type, sent as "1" or "2", and union_id.
        val map = HashMap<String,String>()
        map.put("anchor_type",type.toString())
        map.put("union_id",content)
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_GODDESS_JOIN_UNION,map, this, object : MyStringCallBack() {
            override fun onError(call: Call, e: Exception, id: Int) {
                super.onError(call, e, id)
            }

            override fun onResponse(response: String, id: Int) {
                super.onResponse(response, id)
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                // Parse or cast failures are caught and only printed, so a non-JSON body gives the
                // user no feedback.
                try {
                    val parser = JsonParser()
                    val element = parser.parse(response)
                    val json = element as JsonObject
                    // An error_msg key means a toast and staying on the screen; any other JSON
                    // object counts as success.
                    if (json.has("error_msg")) {
                        toastShort(json.get("error_msg").asString)
                    } else {
                        val popup= AuthenTypeSuccessPop(this@AuthenTypeActivity,"提交成功",
                                "入驻类型已提交，请各位女神持续关注系统信息提醒，或联系客服人员可加快审核哦~")
                        // Finishing waits for the user to close the success popup instead of
                        // happening right after the response.
                        popup.setOnDismissListener(object :DialogInterface.OnDismissListener{
                            override fun onDismiss(dialog: DialogInterface?) {
                                finish()
                            }
                        })
                        popup.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        });
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Leaving the child screen with back delivers null data, so nothing is posted; only a
        // non-empty "content" triggers a type 2 submission.
        if(requestCode==1&&data!=null){
            if(data.hasExtra("content")){
                 content = data.getStringExtra("content")
                if(!TextUtils.isEmpty(content)){
                    postAuthen(2)
                }
            }
        }
    }
}
