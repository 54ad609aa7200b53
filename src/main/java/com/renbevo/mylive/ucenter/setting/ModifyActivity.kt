/*
 * A single-field editor opened for a result. The "requestCode" extra picks the title and keyboard
 * type, and the "content" extra becomes the hint. Tapping save returns the typed text as "content"
 * with RESULT_OK. The keyboard opens at start, and the save label's colour shows whether the field
 * is empty.
 */
package com.renbevo.mylive.ucenter.setting

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.renbevo.mylive.BaseActivity
import com.renbevo.mylive.R
import com.renbevo.mylive.myutils.TitleLayout

class ModifyActivity:BaseActivity() {

    override fun initView() {

        showSoftInputFromWindow(this,findViewById(R.id.et_content))

        // Defaults to 0 when absent; 0, 8, 9 and any unlisted value match no branch, so the title
        // and input type stay as the layout defines them.
        val requestCode = intent.getIntExtra("requestCode",0)
        val content = intent.getStringExtra("content")

        // The old value is shown only as a hint, so the field starts empty and saving without
        // typing returns an empty string.
        findViewById<EditText>(R.id.et_content).hint = content
        when(requestCode){
            1 -> findViewById<TitleLayout>(R.id.title_layout).text = "真实姓名"
            2 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "身份证号"
                // TYPE_CLASS_TEXT here, unlike the number-only fields, lets letters be typed.
                findViewById<EditText>(R.id.et_content).inputType = InputType.TYPE_CLASS_TEXT
            }
            3 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "公会ID"
                findViewById<EditText>(R.id.et_content).inputType = InputType.TYPE_CLASS_NUMBER
            }
            4 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "身高"
                findViewById<EditText>(R.id.et_content).inputType = InputType.TYPE_CLASS_NUMBER
            }
            5 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "体重"
                findViewById<EditText>(R.id.et_content).inputType = InputType.TYPE_CLASS_NUMBER
            }
            6 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "微信"
            }
            7 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "QQ"
                findViewById<EditText>(R.id.et_content).inputType = InputType.TYPE_CLASS_NUMBER
            }
            10 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "昵称"
            }
            11 ->{
                findViewById<TitleLayout>(R.id.title_layout).text = "个人签名"
            }
        }

        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // The colour is only a cue, grey #999999 when empty and #FFBC17 otherwise; it does
                // not stop saving.
                if(TextUtils.isEmpty(p0.toString())){
                    findViewById<TextView>(R.id.tv_save).setTextColor(Color.parseColor("#999999"))
                }else{
                    findViewById<TextView>(R.id.tv_save).setTextColor(Color.parseColor("#FFBC17"))
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Writes into the launching intent, so the returned intent still carries "requestCode"
            // and the caller can tell which field came back.
            intent.putExtra("content",findViewById<EditText>(R.id.et_content).text.toString())
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

    }




    override fun intiLayout(): Int = R.layout.activity_modify


    /**
     * @description  显示输入法
     * @param activity
     * @param editText 编辑框
     */
    fun showSoftInputFromWindow(
        activity: Activity,
        editText: EditText
    ) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // ALWAYS_VISIBLE asks the window to show the keyboard when it gains focus, which together
        // with the focus request above opens typing into this field.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

}
