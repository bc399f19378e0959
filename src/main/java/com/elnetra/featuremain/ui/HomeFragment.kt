/*
 * Shows a short toast with the space a cleaner freed while the screen's view is at least started.
 * initViews wires the observers first, then the listeners. The observer ignores every event except
 * the two cleaner-complete kinds.
 */
package com.elnetra.featuremain.ui

import android.text.format.Formatter
import android.widget.Toast
import app.filescan.HiltBaseFragment
import app.filescan.OpenDuplicateFileComplete
import app.filescan.OpenScreenshotRemoverComplete
import com.elnetra.featuremain.R
import lifecycle.collectWithState

/** The main screen. */
class HomeFragment : HiltBaseFragment() {
    override fun initViews() {
        initObservers()
        initListeners()
    }

    /** Shows what a cleaner freed. */
    override fun initObservers() {
        collectWithState(viewModel.events) { event ->
            val freed = when (event) {
                is OpenScreenshotRemoverComplete -> event.totalSize
                is OpenDuplicateFileComplete -> event.totalSize
                else -> return@collectWithState
            }
            // Turns the freed byte count into a short size with its unit, which fills the
            // main_freed string's placeholder.
            val size = Formatter.formatShortFileSize(requireContext(), freed)
            Toast.makeText(requireContext(), getString(R.string.main_freed, size), Toast.LENGTH_SHORT).show()
        }
    }

    override fun initListeners() {}
}
