/*
 * Finishes the login activity whenever the attached view is clicked, whichever view it is.
 */
package app.ui.login

import android.view.View
import com.sylanor.hbgk_app.activity.LoginCJOAActivity

class CloseClickListener(private val activity: LoginCJOAActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
