/*
 * Fills the album detail list from the activity's FileScanViewModel, in a mode fixed at
 * construction. In storage mode, each non-null scanState emission replaces the items with
 * libraryFiles sorted by ItemFileComparator. Otherwise the two recovery folders are walked once on
 * the IO dispatcher, and each file becomes an ItemFile dated by the scan's formatter. dispatch
 * reruns the album indexing for one filter on the Default dispatcher.
 */
package app.albumfilter

import androidx.lifecycle.viewModelScope
import app.filescan.FileScanViewModel
import app.filescan.FileTypeFilter
import app.filescan.ItemFileComparator
import app.util.FileListViewModel
import app.util.toItemFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/** The album detail screen's files: what was restored, or the library's files (largest first) narrowed by kind. */
class AlbumFilterViewModel(private val files: FileScanViewModel, storage: Boolean) : FileListViewModel() {
    init {
        if (storage) {
            // The scan state only serves as a trigger here: the list itself is read again from
            // libraryFiles on each emission.
            files.scanState.filterNotNull().onEach { items.value = files.libraryFiles.sortedWith(ItemFileComparator()) }
                .launchIn(viewModelScope)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // walk goes through every subfolder. A folder that does not exist yields just its
                // own non-file entry, so it adds no items.
                items.value = listOf(FileScanViewModel.RECOVERY_DCIM_DIR, FileScanViewModel.RECOVERY_DOCUMENTS_DIR)
                    .flatMap { dir -> File(dir).walk().filter { it.isFile }.toList() }
                    .map { it.toItemFile(files::formatRelativeDate) }
            }
        }
    }

    /** Lists the files of one kind through the scan's album scan. */
    fun dispatch(filter: FileTypeFilter) {
        viewModelScope.launch(Dispatchers.Default) {
            // Cleared before indexing, so the sorted list below holds only this filter's files and
            // not those of an earlier filter.
            files.albumFiles.clear()
            files.scanFileIndexing(filter.fileType, filter.albumType, files.collectRootFiles())
            items.value = files.albumFiles.sortedWith(ItemFileComparator())
        }
    }
}
