/*
 * Shows the privacy policy screen. After setting the title, it fetches the policy text from the
 * API and renders it as HTML in a WebView.
 */
package com.sylanor.hbgk_app.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.databinding.WebViewBindingBase
import app.config.RetrofitClient
import app.ui.base.BaseActivity
import com.example.common_lib.base.BaseViewModel
import com.sylanor.cjoa_app.R
import kotlinx.coroutines.launch

class PrivacyPolicyActivity : BaseActivity<BaseViewModel, WebViewBindingBase>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        showContent()
        toolbarBinding.titleView.text = "隐私政策"
    }

    override fun initData() {
        // Any failure shows a network toast, including a response without data, which makes the !!
        // throw. The finally block hides loading on both the success and failure paths.
        lifecycleScope.launch {
            try {
                showLoading("")
                val result = RetrofitClient.apiService.getPolicy()
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, result.data!!.nr, "text/html", "UTF-8", null)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("网络异常")
            } finally {
                hideLoading()
            }
        }
    }
}
