/*
 * Collects a union ID from a text field and returns it to the caller as the "content" extra with
 * RESULT_OK. Empty input shows a toast and keeps the screen open.
 */
package com.renbevo.mylive.ucenter.setting

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R

/**
 * 公会id
 */
class AuthenTypeUnionActivity : BaseActivity() {

    private val iv_commit by lazy { findViewById<android.view.View>(R.id.iv_commit) }
    override fun initData() {}

    override fun intiLayout() = R.layout.activity_authentication_type_union

    override fun initView() {
        iv_commit.setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString()
            // The text is not trimmed, so input made only of spaces passes this check and is
            // returned.
            if(TextUtils.isEmpty(content)){
                toastShort("公会ID不能为空")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("content",content)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

}
