package app.util

import android.content.Context
import android.database.Cursor
import android.net.Uri

/** Queries the content resolver and runs [block] on each row. */
fun Context.queryEach(uri: Uri, projection: Array<String>, block: (Cursor) -> Unit) {
    contentResolver.query(uri, projection, null, null, null)?.use { while (it.moveToNext()) block(it) }
}
