/*
 * Makes a span of text clickable so that it opens the privacy policy screen from the login
 * activity.
 */
package app.ui.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sylanor.hbgk_app.activity.LoginCJOAActivity
import com.sylanor.hbgk_app.activity.PrivacyPolicyActivity

class PrivacyClickableSpan(private val activity: LoginCJOAActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.navigateTo(PrivacyPolicyActivity::class.java)
    }

    /**
     * Keeps the default link styling from super but turns off the underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
