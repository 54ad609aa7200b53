/*
 * Lets the user pick either a 5 to 20 second video (when type is 2) or a single square-cropped
 * image (any other type), previews it, and uploads it as a multipart POST. The activity is started
 * for result, and initView reads type and wires the two click handlers. The picker result is
 * stored in compressPath by onActivityResult. Submit sends that path to the matching upload
 * method, and a success reply closes the screen. initData also reads type, so type must already be
 * set by then, or the video title and tip are not applied.
 */
package com.renbevo.mylive.ucenter.setting

import android.app.Activity
import com.yr.discovermodule.utils.GlideEngine
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R
import com.renbevo.mylive.myutils.TitleLayout
import com.renbevo.mylive.myutils.uploadimage.HttpUtil
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack
import com.renbevo.mylive.pop.ErrorTipsPop
import com.yr.base.Config

import java.io.File

import okhttp3.Call

class AuthenUpdateActivity : BaseActivity() {

    /**
     * Mode switch: 2 selects video for picking, texts and upload; any other value, including the
     * default 0 when the extra is absent, selects image.
     */
    var type:Int = 0
    /**
     * Local path of the chosen media, an empty string until a pick succeeds; both upload methods
     * refuse to send while it is empty.
     */
    var compressPath = ""

    companion object {
        /**
         * Uses request code 1, so the caller's onActivityResult sees 1 after this screen finishes;
         * a non-empty error is shown as a rejection popup on entry.
         */
        fun startAuthenUpdateActivity(context: Activity,type:Int,error:String) {
            val intent = Intent(context,AuthenUpdateActivity :: class.java)
            intent.putExtra("type",type)
            intent.putExtra("error",error)
            context.startActivityForResult(intent, 1)
        }
    }

    override fun initView() {
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type",0)
        }
        findViewById<View>(R.id.iv_image).setOnClickListener{
            showSelectImg()
        }
        findViewById<View>(R.id.iv_submit).setOnClickListener {
            // The same type check as the picker, so the endpoint always matches the kind of file
            // stored in compressPath.
            if (type == 2) {
                uploadVideo(compressPath)
            } else {
                uploadAlbum(compressPath)
            }
        }
    }

    private fun showSelectImg() {
        if (type == 2) {
            // Video picker: exactly one clip, with a length between 5 and 20 seconds. It uses
            // request code 2, the value onActivityResult checks for video.
            val pictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo()).imageEngine(GlideEngine.createGlideEngine())
                .previewVideo(true)
                .videoMaxSecond(20)
                .videoMinSecond(5)
                .recordVideoSecond(20)
                .minSelectNum(1)
                .maxSelectNum(1)
            pictureSelectionModel.forResult(2)
        } else {
            // Image picker: one image, compressed and cropped to 1:1, returned with request code
            // 1. Any code other than 2 is handled as an image.
            val pictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())// 全部/图片/视频/音频
                .compress(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
            pictureSelectionModel.forResult(1)
        }
    }

    override fun initData() {
        if (type == 2) {
            findViewById<TitleLayout>(R.id.title_layout).setText("口播视频")
            findViewById<TextView>(R.id.tv_tips).text =
                "上传或拍摄本人合规视频；要求清晰可辨无水印。本视频用于封面，展示在视频接通封面上。"
        }
        if (intent.hasExtra("error")) {
            val errorTips = intent.getStringExtra("error")
            // The popup appears only when the caller passed real text; an empty string shows
            // nothing.
            if (!TextUtils.isEmpty(errorTips)) {
                if (type == 2) {
                    var pop = ErrorTipsPop(
                        this,
                        errorTips,
                        "非常抱歉，您的口播视频审核未通过！"
                    )
                    pop.show()
                } else {
                    var pop = ErrorTipsPop(
                        this,
                        errorTips,
                        "非常抱歉，您的封面审核未通过！"
                    )
                    pop.show()
                }
            }
        }
    }

    override fun intiLayout(): Int {
        return R.layout.activity_authentication_update
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty pick leaves compressPath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val localMedias = PictureSelector.obtainMultipleResult(data)
            if (localMedias != null) {
                if (requestCode == 2) {
                    val file = File(localMedias[0].path)
                    // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A 60 MB clip is rejected
                    // here, and any earlier selection stays in compressPath.
                    if (file.length() > 50 * 1024 * 1024) {
                        toastShort("视频大小不能超过50M")
                        return
                    }
                    compressPath = localMedias[0].path
                    Glide.with(this)
                        .load(file.toString())
                        .into(findViewById<ImageView>(R.id.iv_image))
                } else {
                    // Images use the compressed output because the picker ran with compress(true);
                    // videos keep their original path.
                    compressPath = localMedias[0].compressPath
                    Glide.with(this)
                        .load(compressPath)
                        .into(findViewById<ImageView>(R.id.iv_image))
                }
            }
        }
    }

    /**
     * Sends the file under the form field "images" to the image endpoint; the loading popup stays
     * up until one of the callbacks dismisses it.
     */
    private fun uploadAlbum(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            toastShort("请先选择封面图")
            return
        }
        showLoadingPop()
        HttpUtil.getInstance().postImageRequest(
            Config.getInstance().API_UPLOAD_CALL_IMAGES,
            null,
            this,
            "images",
            filePath,
            object : MyStringCallBack() {
                // A failed request only dismisses the loading popup here, so the user can tap
                // submit again.
                override fun onError(call: Call?, e: Exception?, i: Int) {
                    super.onError(call, e, i)
                    dismissLoadingPop()
                }

                override fun onResponse(response: String, i: Int) {
                    super.onResponse(response, i)
                    dismissLoadingPop()
                    if (TextUtils.isEmpty(response)) {
                        toastShort("请求异常,请稍后再试")
                        return
                    }
                    // The reply is expected to be a JSON object. error_msg goes to handleErrorMsg
                    // with its error_code, and success_msg is toasted and closes the screen. A
                    // reply with neither key leaves the screen open with no message.
                    val jsonElement = JsonParser().parse(response)
                    val jsonObject = jsonElement as JsonObject
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject["error_msg"].asString, jsonObject["error_code"].asInt)
                    } else if (jsonObject.has("success_msg")) {
                        toastShort(jsonObject["success_msg"].asString)
                        finish()
                    }
                }
            })
    }

    /**
     * Same flow as uploadAlbum, but it posts under the form field "video" to the video endpoint.
     */
    private fun uploadVideo(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            toastShort("请先选择口艺视频")
            return
        }
        showLoadingPop()
        HttpUtil.getInstance().postImageRequest(
            Config.getInstance().API_UPLOAD_CALL_VIDEO,
            null,
            this,
            "video",
            filePath,
            object : MyStringCallBack() {
                override fun onError(call: Call, e: java.lang.Exception, i: Int) {
                    super.onError(call, e, i)
                    dismissLoadingPop()
                }

                // Parsing and branching match the image upload, so the two must change together.
                override fun onResponse(response: String, i: Int) {
                    super.onResponse(response, i)
                    dismissLoadingPop()
                    if (TextUtils.isEmpty(response)) {
                        toastShort("请求异常,请稍后再试")
                        return
                    }
                    val jsonElement = JsonParser().parse(response)
                    val jsonObject = jsonElement as JsonObject
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject["error_msg"].asString, jsonObject["error_code"].asInt)
                    } else if (jsonObject.has("success_msg")) {
                        toastShort(jsonObject["success_msg"].asString)
                        finish()
                    }
                }
            })
    }
}
