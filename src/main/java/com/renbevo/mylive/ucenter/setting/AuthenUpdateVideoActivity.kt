/*
 * Lets the user replace two talent videos after a failed review. Each image slot opens a video
 * picker, and the chosen file is size-checked, previewed and uploaded at once; the server's
 * returned address is kept for that slot. The picker's request code (1 or 2) routes the result to
 * its slot and is reused as the upload index, so compressPath1/videoUrl1 and
 * compressPath2/videoUrl2 stay paired. Submit sends both stored addresses in one request, so both
 * uploads must have succeeded first.
 */
package com.renbevo.mylive.ucenter.setting

import android.app.Activity
import com.yr.discovermodule.utils.GlideEngine
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R
import com.renbevo.mylive.myutils.uploadimage.HttpUtil
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack
import com.renbevo.mylive.pop.ErrorTipsPop
import com.yr.base.Config
import java.io.File
import okhttp3.Call

// 修改才艺视频
class AuthenUpdateVideoActivity : BaseActivity() {

    companion object{
        /**
         * Passes the rejection reason as the "error" extra, which initData reads to show the
         * failure popup; the caller gets the result under request code 1.
         */
        fun startAuthenUpdateActivity(context: Activity,error:String){
            val intent = Intent(context,AuthenUpdateVideoActivity::class.java)
            intent.putExtra("error",error)
            context.startActivityForResult(intent,1)
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_image1).setOnClickListener {
            showSelectImg(1)
        }
        findViewById<ImageView>(R.id.iv_image2).setOnClickListener {
            showSelectImg(2)
        }
        findViewById<ImageView>(R.id.iv_submit).setOnClickListener {
            submit()
        }
    }

    private fun showSelectImg(code:Int){
        // Restricts the gallery to one video of 5 to 20 seconds; forResult(code) makes code arrive
        // as requestCode in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo()).imageEngine(GlideEngine.createGlideEngine())
            .previewVideo(true)
            .videoMaxSecond(20)
            .videoMinSecond(5)
            .recordVideoSecond(20)
            .minSelectNum(1)
            .maxSelectNum(1)
            .forResult(code)
    }

    override fun initData() {
        // The popup appears only when the extra exists and is non-empty, so opening without a
        // reason shows nothing.
        if(intent.hasExtra("error")){
            val error = intent.getStringExtra("error")
            if(!TextUtils.isEmpty(error)){
                val tipsPop = ErrorTipsPop(this,error,"非常抱歉，您的才艺视频审核未通过！")
                tipsPop.show()
            }
        }
    }


    var compressPath1 = ""
    var compressPath2 = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or null data changes nothing, leaving any earlier selection and
        // uploaded URL in place.
        if(resultCode == Activity.RESULT_OK&&data !=null){

            val selectList = PictureSelector.obtainMultipleResult(data)
            if(selectList!=null){
                // Any request code other than 1 falls into the second slot.
                if(requestCode == 1){
                    compressPath1 = selectList[0].path
                    val file = File(compressPath1)
                    // 50*1024*1024 is 52,428,800 bytes; a larger file stops here before preview
                    // and upload, so that slot's videoUrl keeps its previous value.
                    if(file.length()>50*1024*1024){
                        toastShort("视频大小不能超过50M")
                        return
                    }
                    Glide.with(this@AuthenUpdateVideoActivity).load(file.toString()).into(findViewById<ImageView>(R.id.iv_image1))
                    uploadVideo(compressPath1,1)
                }else{
                    compressPath2 = selectList[0].path
                    val file = File(compressPath2)
                    if(file.length()>50*1024*1024){
                        toastShort("视频大小不能超过50M")
                        return
                    }
                    Glide.with(this@AuthenUpdateVideoActivity).load(file.toString()).into(findViewById<ImageView>(R.id.iv_image2))
                    uploadVideo(compressPath2,2)
                }
            }
        }
    }

    /**
     * Filled only by an upload response carrying a "video" field; submit reads these, not the
     * local paths.
     */
    var videoUrl1 = ""
    var videoUrl2 = ""

    private fun submit(){
        // Both checks show the same prompt because either missing upload blocks submission.
        if(TextUtils.isEmpty(videoUrl1)){
            toastShort("请先选择2个才艺视频")
            return
        }
        if(TextUtils.isEmpty(videoUrl2)){
            toastShort("请先选择2个才艺视频")
            return
        }
        showLoadingPop()
        val params = HashMap<String,String>()

        params["media[0]"] = videoUrl1
        params["media[1]"] = videoUrl2

        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_GODDESS_PUBLISH_VIDEO, params, this, object : MyStringCallBack() {
            override fun onError(call: Call, e: Exception, i: Int) {
                super.onError(call, e, i)
                dismissLoadingPop()
            }

            override fun onResponse(response: String, i: Int) {
                super.onResponse(response, i)
                dismissLoadingPop()
                if(TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试")
                    return
                }
                // The cast expects a JSON object body; a body with "error_msg" goes to
                // handleErrorMsg along with its numeric error_code.
                val jObject = JsonParser().parse(response) as JsonObject
                if (jObject.has("error_msg")){
                    handleErrorMsg(jObject.get("error_msg").asString,jObject.get("error_code").asInt)
                }else {
                    toastShort(jObject.get("success_msg").asString)
                    // Closing happens only on success, so after an error the user stays on the
                    // screen to retry.
                    finish()
                }
            }
        })

    }

    private fun uploadVideo(filePath:String,index:Int) {
        // An empty path gets the same prompt as an incomplete submit.
        if (TextUtils.isEmpty(filePath)){
            toastShort("请先选择2个才艺视频")
            return
        }

        showLoadingPop()

        // Sends the file as the multipart field "video" with no other parameters; the loading
        // popup is dismissed on both error and response.
        HttpUtil.getInstance().postFileRequest(Config.getInstance().API_UPLOAD_DYNAMIC_VIDEO, null, this, "video", filePath, object : MyStringCallBack() {
            override fun onError(call: Call, e: Exception, i: Int) {
                super.onError(call, e, i)
                dismissLoadingPop()
            }

            override fun onResponse(response: String, i: Int) {
                super.onResponse(response, i)
                dismissLoadingPop()
                if(TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试")
                    return
                }
                val jObject = JsonParser().parse(response) as JsonObject
                if (jObject.has("error_msg")){
                    handleErrorMsg(jObject.get("error_msg").asString,jObject.get("error_code").asInt)
                }else {
                    if(jObject.has("success_msg")){
                        toastShort(jObject.get("success_msg").asString)
                    }
                    // Without a "video" field the slot's URL is left unchanged, so submit still
                    // treats an empty slot as missing.
                    if(jObject.has("video")){
                        if(index==1){
                            videoUrl1 = jObject.get("video").asString
                        }else{
                            videoUrl2 = jObject.get("video").asString
                        }

                    }
                }
            }
        })
    }



    override fun intiLayout(): Int = R.layout.activity_authentication_update_video

}
