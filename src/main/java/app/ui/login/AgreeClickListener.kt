/*
 * Handles the privacy dialog's agree button. If the policy checkbox in the given view is not
 * ticked, it only shows a toast. Otherwise it closes the dialog, records consent in AppPrefs and
 * calls MyApp's initSdk.
 */
package app.ui.login

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import app.R
import app.res.prefs.AppPrefs
import com.sylanor.hbgk_app.MyApp
import com.sylanor.hbgk_app.activity.LoginCJOAActivity

class AgreeClickListener(
    private val activity: LoginCJOAActivity,
    private val view: View,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 隐私政策同意按钮点击事件
        val cb = view.findViewById<CheckBox>(R.id.cb_policy)
        if (!cb.isChecked) {
            activity.showToast("请阅读隐私政策并同意后继续！")
            return
        }
        dialog.dismiss()
        AppPrefs.put("isAgreePolicy", true)
        MyApp.instance.initSdk()
    }
}
