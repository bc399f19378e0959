package app.filescan

import com.elnetra.featuremain.data.AlbumType
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.ItemFile

/** The storage screen's filter: one kind of file (albumType picks the kind of other files). */
data class FileTypeFilter(val fileType: FileType, val albumType: AlbumType)

data class ItemScreenshotSelected(val item: ItemFile)

data class ItemDetailSelected(val item: ItemFile)

data class DuplicateItemSelected(val item: ItemFile)
