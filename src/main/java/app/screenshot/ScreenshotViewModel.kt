package app.screenshot

import androidx.lifecycle.viewModelScope
import app.filescan.FileScanViewModel
import app.filescan.ItemScreenshotSelected
import app.util.FileListViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import state.ScanState

/** The screenshot remover's list: the screenshots the last walk found, selected to start with. */
class ScreenshotViewModel(files: FileScanViewModel) : FileListViewModel() {
    init {
        // The main screen finds the screenshots again when it resumes: listed once that walk ends, and kept as listed.
        viewModelScope.launch {
            files.screenshotScanState.first { it is ScanState.Idle }
            items.value = files.screenShotList.toList()
        }
    }

    fun send(event: ItemScreenshotSelected) = toggle(event.item)
}
