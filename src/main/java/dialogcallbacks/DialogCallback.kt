package dialogcallbacks

import com.elnetra.featuremain.ui.MainFragment
import options.OptionsDialog

/** The options dialog's result: kind 9 stores the compact-mode choice and closes the dialog. */
class DialogCallback(private val kind: Int, private val fragment: MainFragment, private val dialog: OptionsDialog) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 9) {
            fragment.settings.isCompactMode = value as Boolean
            dialog.dismiss()
        }
    }
}
