package app.screenshot

import androidx.lifecycle.viewModelScope
import app.filescan.FileScanViewModel
import app.filescan.ItemScreenshotSelected
import app.util.FileListViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The screenshot remover's list: the screenshots the library scan found, selected to start with. */
class ScreenshotViewModel(files: FileScanViewModel) : FileListViewModel() {
    init {
        // The main screen empties the screenshots when it resumes: a finished library scan runs again to refill them.
        if (files.scanState.value != null) {
            files.screenShotList.clear()
            files.scanState.value = null
            files.reloadFiles(true)
        }
        files.scanState.filterNotNull().onEach { items.value = files.screenShotList.toList() }.launchIn(viewModelScope)
    }

    fun send(event: ItemScreenshotSelected) = toggle(event.item)
}
