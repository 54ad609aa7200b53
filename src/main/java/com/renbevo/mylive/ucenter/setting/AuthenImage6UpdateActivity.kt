/*
 * Lets the user pick three to six compressed gallery images, previews them in a three-column grid,
 * and uploads them together in one multipart request. When the screen is started with a non-empty
 * "error" extra, that reason is shown first in a tips popup. Picking goes through PictureSelector
 * with request code 1. onActivityResult stores the pick in imagePaths and replaces the placeholder
 * view with the grid, and tapping any grid cell reopens the picker so that a new pick replaces the
 * whole set. uploadAlbum reads imagePaths, so nothing is sent until a pick has assigned it.
 */
package com.renbevo.mylive.ucenter.setting

import android.app.Activity
import com.yr.discovermodule.utils.GlideEngine
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R
import com.renbevo.mylive.myutils.uploadimage.HttpUtil
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack
import com.renbevo.mylive.pop.ErrorTipsPop
import com.yr.base.Config
import java.io.File
import okhttp3.Call

class AuthenImage6UpdateActivity : BaseActivity() {

    private val iv_submit by lazy { findViewById<View>(R.id.iv_submit) }
    private val iv_image by lazy { findViewById<View>(R.id.iv_image) }
    private val rcv_images by lazy { findViewById<RecyclerView>(R.id.rcv_images) }

    companion object {
        /**
         * Starts this screen for a result with request code 1, so the caller's onActivityResult
         * runs after a successful upload calls finish; the error text is displayed by initData.
         */
        fun startAuthenUpdateActivity(context: Activity, error: String) {
            val intent = Intent(context, AuthenImage6UpdateActivity::class.java)
            intent.putExtra("error", error)
            context.startActivityForResult(intent, 1)
        }
    }

    /**
     * Assigned only in onActivityResult; because it is lateinit, uploadAlbum checks isInitialized
     * before reading it.
     */
    lateinit var imagePaths: ArrayList<LocalMedia>

    override fun intiLayout() = R.layout.activity_authentication_update6

    override fun initView() {
        iv_submit.setOnClickListener { uploadAlbum() }
        iv_image.setOnClickListener {
            showSelectImg()
        }
        // Three columns, so a full pick of six images fills two rows.
        rcv_images.layoutManager = GridLayoutManager(this, 3)
    }

    /**
     * Restricts the gallery to images and 3 to 6 selections with compression on; the adapter later
     * displays each item's compressed path, and the result arrives in onActivityResult.
     */
    internal fun showSelectImg() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(6)
                .minSelectNum(3)
                .forResult(1)
    }

    override fun initData() {
        // Only a present and non-empty message opens the popup; otherwise the screen starts with
        // no tip.
        if (intent.hasExtra("error")) {
            val error = intent.getStringExtra("error")
            if (!TextUtils.isEmpty(error)) {
                val pop = ErrorTipsPop(this, error, "非常抱歉，您的个人照片审核未通过！")
                pop.show()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result with data is treated as a picker result. A cancelled pick keeps the
        // previous selection and visibility state.
        if (resultCode == Activity.RESULT_OK && data != null) {
            iv_image.visibility = View.GONE
            imagePaths = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            // A new adapter is built on each pick, so the grid always shows exactly the latest
            // selection.
            rcv_images.adapter = SimpleAdapter(this, imagePaths)
        }
    }


    private fun uploadAlbum() {
        // Covers both cases: no pick yet, or fewer than three images, which matches the picker's
        // minimum.
        if (!this::imagePaths.isInitialized || imagePaths.size < 3) {
            toastShort("请先选择图片")
            return
        }

        // Both onError and onResponse dismiss this popup, so it does not stay on screen after
        // either outcome.
        showLoadingPop();
        // Sends every selected media item under the field name "media[]", with no extra
        // parameters.
        HttpUtil.getInstance().postImagesRequest(Config.getInstance().API_USER_GODDESS_PUBLISH_IMAGES, null, this, "media[]", imagePaths!!,
                object : MyStringCallBack() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        super.onError(call, e, id)
                        dismissLoadingPop();
                    }

                    override fun onResponse(response: String, id: Int) {

                        super.onResponse(response, id)
                        dismissLoadingPop();
                        // An empty body only shows a generic toast, and the user stays on the
                        // screen to retry.
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试")
                            return
                        }
                        val parser = JsonParser()
                        val element = parser.parse(response)
                        val json = element as JsonObject
                        // The outcome is chosen by key. error_msg is checked first and passes its
                        // message and error_code to handleErrorMsg. success_msg shows a toast and
                        // closes the screen. A body with neither key does nothing beyond the
                        // earlier dismiss.
                        if (json.has("error_msg")) {
                            val error_msg = json.get("error_msg").asString
                            val error_code = json.get("error_code").asInt
                            handleErrorMsg(error_msg, error_code)
                        } else if (json.has("success_msg")) {
                            val success_msg = json.get("success_msg").asString
                            toastShort(success_msg)
                            finish()
                        }
                    }
                });
    }

    inner class SimpleAdapter(val activity: Activity, val imagePaths: List<LocalMedia>) : RecyclerView.Adapter<SimpleAdapter.ImageViewHolder>() {
        override fun getItemCount() = imagePaths.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Shows the compressed copy from disk as a file URI, not the original image.
            holder.imageView.setImageURI(Uri.fromFile(File(imagePaths[position].getCompressPath())))
            // Tapping any thumbnail reopens the picker, and the new result replaces all images
            // rather than just this one.
            holder.imageView.setOnClickListener {
                showSelectImg()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                = ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_images_update, parent, false))

        inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var imageView: ImageView = view.findViewById(R.id.iv_image)
        }

    }

}
