/*
 * Shows the user's certification progress fetched from the server, and lets them open the screen
 * for each step or submit the whole application. onStart calls requestData, which shows a loading
 * popup and issues a GET. A successful response is parsed into authenInfo, and setData then draws
 * every row and the submit button. setData ends by calling initView1, which reads the phone extra
 * and attaches click handlers. Those handlers read authenInfo when tapped, so they always act on
 * the latest fetch. Screens started with request code 1 trigger another fetch through
 * onActivityResult.
 */
package com.renbevo.mylive.ucenter.setting

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R
import com.renbevo.mylive.myutils.uploadimage.HttpUtil
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack
import com.renbevo.mylive.pop.AuthenTypeSuccessPop
import com.renbevo.mylive.pop.BindPhonePop
import com.yr.base.Config

import okhttp3.Call

class AuthenticationActivity : BaseActivity() {
    override fun intiLayout(): Int {
        return R.layout.activity_authentication
    }

    /**
     * Left empty because every row depends on server data; listeners are attached in initView1
     * only after setData has run.
     */
    override fun initView() {

    }

    override fun initData() {

    }

    /**
     * Because the fetch runs in onStart, every return to this screen reloads the statuses. That
     * includes coming back from the upload screens, which are not started for a result.
     */
    override fun onStart() {
        super.onStart()
        requestData()
    }

    /**
     * Filled from the "phone_number" extra in initView1. If it is still empty there, BindPhonePop
     * is shown, and dismissing it finishes the activity.
     */
    var phoneNum: String = ""
    /**
     * Placeholder with every status 0 and empty remarks until the first successful response
     * replaces it. Any row tapped before then has no listener at all.
     */
    var authenInfo: AuthenInfo = AuthenInfo(0, 0, 0, 0, 0, 0, 0,"","","","")
    /**
     * Runs at the end of each setData call, so each successful fetch re-reads the extra and sets
     * the listeners again; setOnClickListener replaces the earlier listener on each view. When
     * goddess_status is 3 it returns first, so no row or submit tap is wired and the phone check
     * is skipped.
     */
    fun initView1() {
        if (intent.hasExtra("phone_number")) {
            phoneNum = intent.getStringExtra("phone_number")
        }
        if (authenInfo.goddess_status == 3) {
            return
        }
        // The video row opens the upload screen, passing its remark. With goddess_status 1, video
        // status -1, 0 or 2 opens it; with goddess_status 2, only -1 or 2 does. Any other
        // combination, such as status 1 or goddess_status 0, ignores the tap.
        findViewById<LinearLayout>(R.id.ll_talent_rz).setOnClickListener {
            if (authenInfo.goddess_status == 1) {
                when (authenInfo.goddess_auth_video_status) {
                    -1, 0, 2 -> {
                        AuthenUpdateVideoActivity.startAuthenUpdateActivity(
                            this,
                            authenInfo.goddess_auth_video_remark
                        )
                    }
                }
            } else if (authenInfo.goddess_status == 2) {
                when (authenInfo.goddess_auth_video_status) {
                    -1, 2 -> {
                        AuthenUpdateVideoActivity.startAuthenUpdateActivity(
                            this,
                            authenInfo.goddess_auth_video_remark
                        )
                    }
                }
            }
        }

        // The cover row passes type 1 to AuthenUpdateActivity. With goddess_status 1, the statuses
        // -1, 1 and 2 qualify. Here status 1 opens the screen and 0 does not, the reverse of the
        // video row above.
        findViewById<LinearLayout>(R.id.ll_cover_rz).setOnClickListener {
            if (authenInfo.goddess_status == 1) {
                when (authenInfo.call_image_status) {
                    -1, 1, 2 -> {
                        AuthenUpdateActivity.startAuthenUpdateActivity(
                            this,
                            1,
                            authenInfo.call_image_remark
                        )
                    }
                }
            } else if (authenInfo.goddess_status == 2) {
                when (authenInfo.call_image_status) {
                    -1, 2 -> {
                        AuthenUpdateActivity.startAuthenUpdateActivity(
                            this,
                            1,
                            authenInfo.call_image_remark
                        )
                    }
                }
            }
        }
        // Follows the cover rules but passes type 2. It also opens for status -1 or 2 when
        // goddess_status is 4, the only row wired for that state.
        findViewById<LinearLayout>(R.id.ll_mouth_rz).setOnClickListener {
            if (authenInfo.goddess_status == 1) {
                when (authenInfo.call_video_status) {
                    -1, 1, 2 -> {
                        AuthenUpdateActivity.startAuthenUpdateActivity(
                            this,
                            2,
                            authenInfo.call_video_remark
                        )
                    }
                }
            } else if (authenInfo.goddess_status == 2) {
                when (authenInfo.call_video_status) {
                    -1, 2 -> {
                        AuthenUpdateActivity.startAuthenUpdateActivity(
                            this,
                            2,
                            authenInfo.call_video_remark
                        )
                    }
                }
            } else if (authenInfo.goddess_status == 4) {
                when (authenInfo.call_video_status) {
                    -1, 2 -> {
                        AuthenUpdateActivity.startAuthenUpdateActivity(
                            this,
                            2,
                            authenInfo.call_video_remark
                        )
                    }
                }
            }
        }
        // Opens only for realname_status 2 or 4. Request code 1 brings the result back to
        // onActivityResult, which refetches.
        findViewById<LinearLayout>(R.id.ll_base_auth).setOnClickListener {
            when (authenInfo.realname_status) {
               2, 4 -> {
                    startActivityForResult(
                        Intent(
                            this@AuthenticationActivity,
                            SettingIDActivity::class.java
                        ), 1
                    )
                }

            }
        }
        // Uses the same status rules as the video row: -1, 0 or 2 under goddess_status 1, and -1
        // or 2 under goddess_status 2.
        findViewById<LinearLayout>(R.id.ll_images_rz).setOnClickListener {
            if (authenInfo.goddess_status == 1) {
                when (authenInfo.goddess_auth_image_status) {
                    -1, 0, 2 -> {
                        AuthenImage6UpdateActivity.startAuthenUpdateActivity(
                            this,
                            authenInfo.goddess_auth_image_remark
                        )
                    }
                }
            } else if (authenInfo.goddess_status == 2) {
                when (authenInfo.goddess_auth_image_status) {
                    -1, 2 -> {
                        AuthenImage6UpdateActivity.startAuthenUpdateActivity(
                            this,
                            authenInfo.goddess_auth_image_remark
                        )
                    }
                }
            }
        }
        // Opens only while join_status is negative. With join_status 0 a tap does nothing, yet
        // that row also fails the submit check, which needs a value above 0.
        findViewById<LinearLayout>(R.id.ll_type_rz).setOnClickListener {
            if (authenInfo.join_status < 0) {
                startActivityForResult(
                    Intent(
                        this@AuthenticationActivity,
                        AuthenTypeActivity::class.java
                    ), 1
                )
            }
        }

        // Checks the same five conditions setData uses to restyle the button, and a tap does
        // nothing unless all five hold. For example, call_image_status 1 with
        // goddess_auth_image_status 1 fails, because the image step must be 0, the value setData
        // shows as the check mark.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if ((authenInfo.realname_status == 1
                            && authenInfo.call_image_status == 1
                            && authenInfo.goddess_auth_video_status == 0
                            && authenInfo.goddess_auth_image_status == 0
                            && authenInfo.join_status > 0)
            ) {
                HttpUtil.getInstance()
                    .postRequest(Config.getInstance().API_GODDESS_AUTH, null,
                        this,
                        object : MyStringCallBack() {
                            // Failure goes only to the base callback; no toast is shown here.
                            override fun onError(call: Call, e: Exception, id: Int) {
                                super.onError(call, e, id)
                            }

                            override fun onResponse(response: String, id: Int) {
                                super.onResponse(response, id)

                                if (TextUtils.isEmpty(response)) {
                                    toastShort("请求异常,请稍后再试")
                                    return
                                }
                                try {
                                    // A body that is not a JSON object throws a cast exception,
                                    // which is caught below and only printed.
                                    val resultJO = JsonParser().parse(response) as JsonObject
                                    if (resultJO.has("error_msg")) {
                                        toastShort(resultJO.get("error_msg").asString)
                                    } else {
                                        // Dismissing the confirmation popup finishes the activity,
                                        // so the user leaves the screen after a successful submit.
                                        AuthenTypeSuccessPop(this@AuthenticationActivity,"提交成功","女神申请已提交，预计1个工作日审核完成，请各位女神持续关注系统信息提醒，或联系客服人员可加快审核哦~").apply {
                                            setOnDismissListener { finish() }
                                        }.show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }

                            }
                        })
            }
        }


        // Runs after the listeners are set. With no phone number, the popup blocks the screen, and
        // closing it ends the activity.
        if (TextUtils.isEmpty(phoneNum)) {
            BindPhonePop(this).apply {
                setOnDismissListener { finish() }
            }.show()
        }
    }

    /**
     * The loading popup is dismissed in both callbacks before anything else, so it clears even on
     * an empty or bad body.
     */
    private fun requestData() {
        showLoadingPop()
        HttpUtil.getInstance()
            .getRequest(Config.getInstance().API_USER_GODDESS_AUTH_INFO, null,
                this,
                object : MyStringCallBack() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        super.onError(call, e, id)
                        dismissLoadingPop()
                    }

                    override fun onResponse(response: String, id: Int) {
                        super.onResponse(response, id)
                        dismissLoadingPop()
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试")
                            return
                        }
                        Log.i("ddddddddddddddddddddddd", "$response")
                        try {
                            val resultJO = JsonParser().parse(response) as JsonObject
                            // A body carrying "error_msg" goes to handleErrorMsg together with the
                            // integer "error_code". If that code is absent, reading it throws, and
                            // the catch below swallows it.
                            if (resultJO.has("error_msg")) {
                                handleErrorMsg(
                                    resultJO.get("error_msg").asString,
                                    resultJO.get("error_code").asInt
                                )
                            } else {
                                // Gson maps the whole body to AuthenInfo by field name, and keys
                                // missing from the JSON stay at Gson's defaults. If parsing
                                // throws, the old authenInfo stays and setData is not called.
                                authenInfo = Gson().fromJson<AuthenInfo>(
                                    response,
                                    AuthenInfo::class.java
                                )
                                setData()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    /**
     * Each block sets only some views. For example, status 2 changes a label's text but leaves the
     * check icon and label visibility as the layout or an earlier call left them.
     */
    private fun setData() {

        // Status 1 shows the check icon and makes the label INVISIBLE, so it keeps its space. 3
        // shows "审核中", 4 shows "未通过", and any other value, including 0 and 2, shows "未完成".
        when (authenInfo.realname_status) {
            1 -> {
                findViewById<ImageView>(R.id.iv_base_ok).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_base_authentication).visibility = View.INVISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_base_authentication).text = "审核中"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_base_authentication).text = "未通过"
            }
            else -> {
                findViewById<TextView>(R.id.tv_base_authentication).text = "未完成"
            }
        }
        if (authenInfo.join_status > 0) {
            findViewById<ImageView>(R.id.iv_type_ok).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_type_rz).visibility = View.INVISIBLE
        }
        // For the cover, 1 is the check state and 0 shows "审核中" with the icon GONE.
        when (authenInfo.call_image_status) {
            1 -> {
                findViewById<ImageView>(R.id.iv_cover_ok).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cover).visibility = View.INVISIBLE
            }
            0 -> {
                findViewById<ImageView>(R.id.iv_cover_ok).visibility = View.GONE
                findViewById<TextView>(R.id.tv_cover).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cover).text = "审核中"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_cover).text = "未通过"
            }
            else -> {
                findViewById<TextView>(R.id.tv_cover).text = "未完成"
            }
        }

        // The image and talent-video rows use the reverse mapping from the cover row: 0 shows the
        // check and 1 shows "审核中".
        when (authenInfo.goddess_auth_image_status) {
            1 -> {
                findViewById<ImageView>(R.id.iv_images_rz).visibility = View.GONE
                findViewById<TextView>(R.id.tv_images_rz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_images_rz).text = "审核中"
            }
            0 -> {
                findViewById<ImageView>(R.id.iv_images_rz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_images_rz).visibility = View.INVISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_images_rz).text = "未通过"
            }
            else -> {
                findViewById<TextView>(R.id.tv_images_rz).text = "未完成"
            }
        }

        when (authenInfo.goddess_auth_video_status) {
            1 -> {
                findViewById<ImageView>(R.id.iv_talent_rz).visibility = View.GONE
                findViewById<TextView>(R.id.tv_talent_rz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_talent_rz).text = "审核中"
            }
            0 -> {
                findViewById<ImageView>(R.id.iv_talent_rz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_talent_rz).visibility = View.INVISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_talent_rz).text = "未通过"
            }
            else -> {
                findViewById<TextView>(R.id.tv_talent_rz).text = "未完成"
            }
        }
        // The call-video row follows the cover mapping: 1 shows the check and 0 shows "审核中".
        when (authenInfo.call_video_status) {
            1 -> {
                findViewById<ImageView>(R.id.iv_mouth_rz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mouth_rz).visibility = View.INVISIBLE

            }
            0 -> {
                findViewById<ImageView>(R.id.iv_mouth_rz).visibility = View.GONE
                findViewById<TextView>(R.id.tv_mouth_rz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mouth_rz).text = "审核中"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_mouth_rz).text = "未通过"
            }
            else -> {
                findViewById<TextView>(R.id.tv_mouth_rz).text = "未完成"
            }
        }
        // goddess_status 1 hides the bottom bar holding the submit button and replaces the two
        // header lines. 4 shows the rejection popup again on every successful fetch. Every value
        // except 1, 3 and 4 resets the button text to "提交审核".
        when (authenInfo.goddess_status) {
            1 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                findViewById<TextView>(R.id.tv1).text = "亲爱的女神大人，您已完成女神认证~"
                findViewById<TextView>(R.id.tv2).text = "您可以接听视频通话，聊天交友，开始赚钱啦！"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_commit).text = "审核中"
            }
            4->{
                AuthenTypeSuccessPop(this,"申请未通过","非常抱歉，您的成为女神申请未通过，请咨询客服人员！").show()
            }
            else -> {
                findViewById<TextView>(R.id.tv_commit).text = "提交审核"
            }
        }


        // Only the highlighted style is applied here. When the conditions fail, nothing resets the
        // background or text colour, so the button keeps whatever it had before.
        if ((authenInfo.realname_status == 1
                        && authenInfo.call_image_status == 1
                        && authenInfo.goddess_auth_video_status == 0
                        && authenInfo.goddess_auth_image_status == 0
                        && authenInfo.join_status > 0)
        ) {
            findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.drawable.submit_bg_02)
            findViewById<TextView>(R.id.tv_commit).setTextColor(Color.parseColor("#643007"))

        }
        // Listeners are attached only now, after a successful response has been parsed and drawn.
        initView1()
    }

    /**
     * The real-name and type screens both use request code 1. Any result code, including a cancel,
     * triggers a refetch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                requestData()
            }
        }
    }

    /**
     * The field names must match the JSON keys, since Gson maps by name. The integer statuses
     * drive the texts in setData and the tap rules in initView1. The remarks are passed to the
     * matching update screens.
     */
    data class AuthenInfo(
        var goddess_status: Int,
        var realname_status: Int,
        var call_image_status: Int,
        var call_video_status: Int,
        var goddess_auth_video_status: Int,
        var goddess_auth_image_status: Int,
        var join_status: Int,
        var call_image_remark:String,
        var goddess_auth_video_remark:String,
        var goddess_auth_image_remark:String,
        var call_video_remark:String
    )

}
