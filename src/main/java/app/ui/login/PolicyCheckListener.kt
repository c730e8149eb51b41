/*
 * Singleton check-change listener whose callback takes no action.
 */
package app.ui.login

import android.widget.CompoundButton

object PolicyCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
    }
}
