package app.dedup

/** The two 64-bit hashes of an image and the file time they were made from. */
data class ImageFingerprint(val dHash: Long, val pHash: Long, val lastModified: Long)
