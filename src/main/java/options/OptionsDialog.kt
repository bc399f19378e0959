/*
 * Builds an alert dialog with one checkbox. Its start state is read from the host's settings, and
 * each toggle goes to callback if one is set.
 */
package options

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.elnetra.featuremain.R
import host.FeatureHost

/** The settings dialog; its one option is the compact album list. */
class OptionsDialog : DialogFragment() {
    /**
     * Not saved with the dialog: after recreation it stays null until set again, and toggles are
     * dropped meanwhile.
     */
    var callback: ((Any?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val compact = (requireActivity() as FeatureHost).settings.isCompactMode
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.options_title)
            .setMultiChoiceItems(arrayOf(getString(R.string.options_compact_mode)), booleanArrayOf(compact)) { _, _, checked ->
                callback?.invoke(checked)
            }
            .create()
    }
}
