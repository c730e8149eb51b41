/*
 * Shows a settings screen with three server address fields. Each field is prefilled from its saved
 * preference or, when that is empty, from the matching ApiUrls value. Saving writes every field
 * both to preferences and to ApiUrls, then opens the login screen and closes this one.
 */
package com.sylanor.hbgk_app.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import app.databinding.IpSettingBindingBase
import app.config.ApiUrls
import app.res.prefs.AppPrefs
import app.ui.base.BaseActivity
import com.example.common_lib.base.BaseViewModel
import com.sylanor.cjoa_app.R

class IpActivity :
    BaseActivity<BaseViewModel, IpSettingBindingBase>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ip)
        showContent()
        toolbarBinding.titleView.text = "设置ip地址"
        val api = AppPrefs.getString("api")
        // TextUtils.isEmpty treats both null and an empty string as unset, so either one falls
        // back to the built-in default.
        if (TextUtils.isEmpty(api)) {
            findViewById<EditText>(R.id.et_api).setText(ApiUrls.prodApiUrl)
        } else {
            findViewById<EditText>(R.id.et_api).setText(api)
        }
        val hz = AppPrefs.getString("hz")
        if (TextUtils.isEmpty(hz)) {
            findViewById<EditText>(R.id.et_hz).setText(ApiUrls.rootUrl)
        } else {
            findViewById<EditText>(R.id.et_hz).setText(hz)
        }
        val ap = AppPrefs.getString("app_home")
        if (TextUtils.isEmpty(ap)) {
            findViewById<EditText>(R.id.et_app_home).setText(ApiUrls.appBaseUrl)
        } else {
            findViewById<EditText>(R.id.et_app_home).setText(ap)
        }

        findViewById<Button>(R.id.btn_save_ip).setOnClickListener {
            val api = findViewById<EditText>(R.id.et_api).text.toString()
            val apHome = findViewById<EditText>(R.id.et_app_home).text.toString()
            val hz = findViewById<EditText>(R.id.et_hz).text.toString()

            // Preferences keep the values for later launches, while the ApiUrls assignments below
            // change what the rest of the app reads from ApiUrls right away.
            AppPrefs.put("api", api)
            AppPrefs.put("app_home", apHome)
            AppPrefs.put("hz", hz)
            ApiUrls.prodApiUrl = api
            ApiUrls.appBaseUrl = apHome
            ApiUrls.rootUrl = hz
            if ("cjoa" == "cjoa") {
                navigateTo(LoginCJOAActivity::class.java)
            } else if ("cjoa" == "cjoapb") {
                navigateTo(CJOAMainActivity::class.java)
            }
            // Finishing here keeps this screen out of the back stack, so pressing back on the
            // login screen does not return to it.
            finish()
        }
    }
}
