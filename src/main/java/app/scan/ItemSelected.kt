package app.scan

import com.elnetra.featuremain.data.ItemFile

/** A file of an album was tapped. */
class ItemSelected(val item: ItemFile)
