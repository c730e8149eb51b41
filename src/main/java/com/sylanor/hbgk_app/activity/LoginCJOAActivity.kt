/*
 * Runs the login screen. While consent is not recorded, it shows a privacy dialog that cannot be
 * dismissed by tapping outside or pressing back. It then restores saved credentials and may log in
 * automatically. initView wires a captcha image that reloads on tap, plus a login button that
 * starts LoginCoroutine in the view model's scope with the current field values. initData either
 * skips straight to the main screen or triggers that same button, so auto-login relies on the
 * listener set in initView.
 */
package com.sylanor.hbgk_app.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.databinding.LoginAltBindingBase
import app.config.ApiUrls
import app.login.coroutine.LoginCoroutine
import app.res.prefs.AppPrefs
import app.ui.base.BaseActivity
import app.ui.login.AgreeClickListener
import app.ui.login.CloseClickListener
import app.ui.login.PolicyCheckListener
import app.ui.login.PrivacyClickableSpan
import com.sylanor.cjoa_app.R
import com.sylanor.hbgk_app.vm.LoginCJOAViewModel
import kotlinx.coroutines.launch

class LoginCJOAActivity :
    BaseActivity<LoginCJOAViewModel, LoginAltBindingBase>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_cjoa)
        // The dialog appears each time until the isAgreePolicy flag is true; a missing flag counts
        // as false.
        if (!AppPrefs.get<Boolean>("isAgreePolicy", false)) {
            val dialogView = View.inflate(this, R.layout.dialog_privacy_policy, null)
            val builder = AlertDialog.Builder(this)
            builder.setView(dialogView)
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)

            // 富文本内容
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("请务必仔细阅读本系统《隐私政策》并确保已经全部了解个人信息的收集使用权限。")
            // 设置部分文本点击事件
            val clickableSpanOfPrivacy = PrivacyClickableSpan(this)
            // Offsets 10 to 16, end exclusive, cover the six characters 《隐私政策》 including the
            // brackets, so only the policy title is clickable.
            spannableStringBuilder.setSpan(clickableSpanOfPrivacy, 10, 16, 18)

            val tvAgree = dialogView.findViewById<TextView>(R.id.tv_agree)
            tvAgree.text = spannableStringBuilder

            val tvAgree2 = dialogView.findViewById<TextView>(R.id.tv_agree)
            // LinkMovementMethod is needed for the TextView to pass taps on to the clickable span.
            tvAgree2.movementMethod = LinkMovementMethod.getInstance()

            // 选择框的点击事件
            val checkBox = dialogView.findViewById<CheckBox>(R.id.cb_policy)
            checkBox.setOnCheckedChangeListener(PolicyCheckListener)

            // 同意的按钮点击事件
            val tvConfirm = dialogView.findViewById<TextView>(R.id.tv_confirm)
            tvConfirm.setOnClickListener(AgreeClickListener(this, dialogView, dialog))

            dialog.setCancelable(false)
            dialog.show()
            val tvCancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
            tvCancel.setOnClickListener(CloseClickListener(this))
        }
    }

    override fun initData() {
        // 客户的用户名和密码
        val rememberMe = AppPrefs.get<Boolean>("remember_me", false)
        val cb = findViewById<CheckBox>(R.id.checkbox)
        cb.setChecked(rememberMe)

        val username = AppPrefs.getString("username")
        val password = AppPrefs.getString("password")
        findViewById<EditText>(R.id.etUserName).setText(username)
        findViewById<EditText>(R.id.etPassword).setText(password)

        // Auto-login requires three things: remember-me is set, a password is stored, and the
        // stored BASE_URL equals the current API address. If the server address has changed,
        // auto-login is skipped.
        if (rememberMe && !TextUtils.isEmpty(password) && ApiUrls.prodApiUrl == AppPrefs.getString("BASE_URL")) {
            // 判断距上次登录是否超过30分钟
            val lastLoginTime = AppPrefs.get<Long>("lastLoginTime", 0L)
            val now = System.currentTimeMillis()
            // 30 * 60 * 1000 = 1,800,000 ms. With no stored time, the default of 0 always exceeds
            // this, so a fresh login runs. Inside the window, the main screen opens without any
            // request.
            if ((now - lastLoginTime) > 30 * 60 * 1000) {
                // performClick runs the login listener only if initView has already attached it.
                findViewById<View>(R.id.btnLogin).performClick()
            } else {
                navigateTo(CJOAMainActivity::class.java)
                finish()
            }
        }
    }

    override fun initView() {
        showContent()
        hideToolbar()
        findViewById<ImageView>(R.id.iv_code).setOnClickListener {
            viewModel.randomImage()
        }
        viewModel.randomImage()

        viewModel.bitmapLiveData.observe(this) { bitmap ->
            val iv_code = findViewById<ImageView>(R.id.iv_code)
            iv_code.setImageBitmap(bitmap)
        }

        findViewById<View>(R.id.btnLogin).setOnClickListener {
            val userName = findViewById<EditText>(R.id.etUserName)
            val password = findViewById<EditText>(R.id.etPassword)
            val remember = findViewById<CheckBox>(R.id.checkbox)
            val code = findViewById<EditText>(R.id.etCode)

            // Field values are read at click time. The coroutine runs in viewModelScope, so it is
            // tied to the view model rather than to this activity instance.
            viewModel.viewModelScope.launch(
                block = LoginCoroutine(
                    viewModel, userName.text.toString(), password.text.toString(),
                    code.text.toString(), remember.isChecked
                )
            )
        }
    }
}
