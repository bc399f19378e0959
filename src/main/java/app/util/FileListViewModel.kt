package app.util

import app.filescan.FileScanViewModel
import com.elnetra.featuremain.data.FormatOfFile
import com.elnetra.featuremain.data.ItemFile
import com.elnetra.featuremain.data.OtherFile
import com.elnetra.featuremain.data.PhotoFile
import com.elnetra.featuremain.data.VideoFile
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import viewmodel.BaseViewModel

/** A list screen's tapped row and that row's offset from the top. */
class ListPosition(var index: Int = 0, var scrollOffset: Int = 0)

/** The files a list screen shows; a tap toggles a file's selection, remove deletes the selected ones. */
abstract class FileListViewModel : BaseViewModel() {
    val items = MutableStateFlow<List<ItemFile>>(emptyList())
    val position = ListPosition()

    fun toggle(item: ItemFile) {
        item.isSelected = !item.isSelected
    }

    /** Deletes the selected files and drops them from this list and the scan's lists; returns the bytes freed. */
    fun removeSelected(files: FileScanViewModel): Long {
        val deleted = items.value.filter { it.isSelected && File(it.path).delete() }
        items.value -= deleted.toSet()
        files.removeDeletedFiles(deleted)
        return deleted.sumOf { it.size }
    }
}

/** The file as a list row, its kind by extension (a video without its metadata). */
fun File.toItemFile(date: (Long) -> String): ItemFile {
    val time = lastModified()
    return when {
        FileKinds.isImage(path) -> PhotoFile(name, path, time, date(time), length(), false, FileKinds.isScreenshot(this))
        FileKinds.isVideo(path) -> VideoFile(name, path, time, date(time), length(), false, 0L, 0, 0)
        else -> OtherFile(name, path, time, date(time), length(), false, FormatOfFile.formatOf(path))
    }
}
