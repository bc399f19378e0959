/*
 * Computes and caches two kinds of per-image data keyed by file path: a pair of 64-bit hashes
 * (dHash and pHash) for coarse matching, and a 96×96 grayscale float array for pixel comparison.
 * Fingerprints live in an in-memory concurrent map that loadHashCache fills from a JSON file under
 * the app's files directory and saveHashCache writes back. Pixel arrays live in a second map
 * backed by one binary file per path. Each persisted entry records the source file's modification
 * time and size, and an entry is used only while both still match the file on disk.
 */
package app.dedup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class FingerprintCache(val context: Context) {
    /**
     * Path to fingerprint; read and written at the same time by the scan's fingerprint jobs.
     */
    val fingerprints = ConcurrentHashMap<String, ImageFingerprint>()
    /**
     * Path to 96×96 grayscale pixels; a hit is used only while the fingerprint for the same path
     * carries a matching lastModified.
     */
    val pixelCache = ConcurrentHashMap<String, FloatArray?>()
    
    var dirty: Boolean = false
        private set

    /**
     * Resolved on first use; null, with a warning logged, when the directory does not exist and
     * cannot be created.
     */
    private val cacheDir: File? by lazy {
        val dir = File(context.filesDir, "image_cache")
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.w("Alo123", "Cannot create cache directory: ${dir.absolutePath}")
                return@lazy null
            }
        }
        dir
    }
    /**
     * Creates an empty file on first use if none exists. An empty file fails JSON parsing in
     * loadHashCache, which logs the error and loads nothing. Null when creation throws.
     */
    private val hashCacheFile: File? by lazy {
        val file = File(cacheDir, "hash_cache.json")
        try {
            if (!file.exists()) file.createNewFile()
            file
        } catch (_: Exception) {
            Log.w("Alo123", "Cannot create hash cache file")
            null
        }
    }
    private val pixelCacheDir: File? by lazy {
        val dir = File(cacheDir, "pixels")
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.w("Alo123", "Cannot create pixel cache directory: ${dir.absolutePath}")
                return@lazy null
            }
        }
        dir
    }

    companion object {
        // dHash: Difference hash cho gradient changes
        fun dHash(bmp: Bitmap): Long {
            // Nine columns by eight rows give eight horizontal neighbour comparisons per row, 64
            // in all, one per bit of the Long.
            val scaled = Bitmap.createScaledBitmap(bmp, 9, 8, true)
            val pixels = IntArray(9 * 8)
            scaled.getPixels(pixels, 0, 9, 0, 0, 9, 8)
            scaled.recycle() // Giải phóng bộ nhớ
            
            // Weighted luminance from the RGB channels; alpha is ignored.
            val luminance = pixels.map { px ->
                val r = (px shr 16) and 0xFF
                val g = (px shr 8) and 0xFF
                val b = px and 0xFF
                0.299 * r + 0.587 * g + 0.114 * b
            }
            var result = 0L
            var bit = 0
            for (y in 0 until 8) {
                for (x in 0 until 8) {
                    val idx = y * 9 + x
                    // Bit y*8+x is set when a pixel is brighter than its right neighbour: row 0, x
                    // 0 compares indexes 0 and 1 and sets bit 0. idx + 1 never reaches the next
                    // row because x stops at 7.
                    if (luminance[idx] > luminance[idx + 1]) result = result or (1L shl bit)
                    bit++
                }
            }
            return result
        }
        
        // pHash: Perceptual hash dùng DCT
        fun pHash(bmp: Bitmap): Long {
            // Resize về 32x32 grayscale để DCT
            val size = 32
            val scaled = Bitmap.createScaledBitmap(bmp, size, size, true)
            val pixels = IntArray(size * size)
            scaled.getPixels(pixels, 0, size, 0, 0, size, size)
            scaled.recycle()
            
            // Convert to grayscale matrix
            val matrix = Array(size) { y ->
                DoubleArray(size) { x ->
                    val px = pixels[y * size + x]
                    val r = (px shr 16) and 0xFF
                    val g = (px shr 8) and 0xFF
                    val b = px and 0xFF
                    0.299 * r + 0.587 * g + 0.114 * b
                }
            }
            
            // DCT transform - focus trên top-left 8x8 coefficients
            val dctSize = 8
            // Unscaled 2D DCT of the 32×32 luminance grid, computed directly for only the lowest
            // 8×8 frequencies. This includes the (0,0) term, which is the sum of all pixels. The
            // work is 64 coefficients × 1024 pixels, with two cosine calls each.
            val dct = Array(dctSize) { u ->
                DoubleArray(dctSize) { v ->
                    var sum = 0.0
                    for (y in 0 until size) {
                        for (x in 0 until size) {
                            val cosU = Math.cos((2 * y + 1) * u * Math.PI / (2.0 * size))
                            val cosV = Math.cos((2 * x + 1) * v * Math.PI / (2.0 * size))
                            sum += matrix[y][x] * cosU * cosV
                        }
                    }
                    sum
                }
            }
            
            // Flatten DCT coefficients
            val dctFlat = mutableListOf<Double>()
            for (u in 0 until dctSize) {
                for (v in 0 until dctSize) {
                    dctFlat.add(dct[u][v])
                }
            }
            
            // Tính threshold từ median
            if (dctFlat.size < 33) {
                Log.w("Alo123", "⚠️ DCT values insufficient: ${dctFlat.size}")
                return 0L
            }
            val sortedDCT = dctFlat.sorted()
            // Index 32 of the 64 sorted values is the upper median, so with distinct coefficients
            // at most 31 bits are set.
            val median = sortedDCT[32]
            
            // Generate perceptual hash
            var result = 0L
            var bit = 0
            for (u in 0 until dctSize) {
                for (v in 0 until dctSize) {
                    // The test is strictly greater, so coefficients equal to the median leave
                    // their bit clear; bit order is u*8+v.
                    if (dct[u][v] > median) {
                        result = result or (1L shl bit)
                    }
                    bit++
                }
            }
            return result
        }
        
        /**
         * Returns the stored fingerprint while the file's lastModified is unchanged. Otherwise it
         * decodes the image, computes both hashes, stores the result in cache.fingerprints and
         * returns it. It returns null, storing nothing, for a missing file, a failed decode, an
         * OutOfMemoryError during decoding or any exception.
         */
        fun computeFingerprint(cache: FingerprintCache, path: String): ImageFingerprint? {
            return try {
                val file = File(path)
                if (!file.exists()) return null
                
                val lastModified = file.lastModified()
                val fingerprints = cache.fingerprints
                
                val existingHash = fingerprints[path]
                if (existingHash != null && existingHash.lastModified == lastModified) {
                    return existingHash
                }
                
                val bmp = try {
                    // Uses the instance's RGB_565 options; a file that cannot be decoded yields
                    // null, which the elvis below turns into a null return.
                    BitmapFactory.decodeFile(path, cache.decodeOptions)
                } catch (e: OutOfMemoryError) {
                    Log.w("Alo123", "OOM creating fingerprint for $path")
                    System.gc()
                    return null
                } ?: return null
                
                val dHash = dHash(bmp)
                val pHash = pHash(bmp)
                
                try {
                    // Both hashes work on their own scaled copies, so the full-size bitmap is
                    // released only after both are done.
                    bmp.recycle()
                } catch (e: Exception) {
                    Log.w("Alo123", "Error recycling bitmap: ${e.message}")
                }
                
                val fp = ImageFingerprint(dHash, pHash, lastModified)
                fingerprints[path] = fp
                fp
            } catch (e: Exception) {
                Log.w("Alo123", "Error creating fingerprint for $path: ${e.message}")
                null
            }
        }
        
        // Load hash cache từ file
        fun loadHashCache(cache: FingerprintCache) {
            // Fills cache.fingerprints from the JSON written by saveHashCache, adding only entries
            // whose file still exists with the saved lastModified and size. Map entries for other
            // paths are kept. A version other than 1 leaves the map as it was; a parse error keeps
            // whatever entries were added before it.
            val hashCacheFile = cache.hashCacheFile
            if (hashCacheFile?.exists() != true) {
                Log.d("Alo123", "🔍 Hash cache file not available")
                return
            }
            
            try {
                val json = hashCacheFile.readText()
                val root = JSONObject(json)
                
                val version = root.optInt("version", 0)
                if (version != 1) {
                    Log.d("Alo123", "🔄 Cache version mismatch, clearing old cache")
                    return
                }
                
                val data = root.getJSONObject("data")
                val keys = data.keys()
                
                while (keys.hasNext()) {
                    val path = keys.next()
                    val item = data.getJSONObject(path)
                    
                    val file = File(path)
                    if (!file.exists()) continue
                    
                    val savedLastModified = item.getLong("lastModified")
                    val savedFileSize = item.getLong("fileSize")
                    
                    // Size is checked as well, so a file whose length changed is rejected even
                    // when its modification time matches.
                    if (file.lastModified() != savedLastModified || file.length() != savedFileSize) {
                        continue
                    }
                    
                    val fpJson = item.getJSONObject("fingerprint")
                    val fp = ImageFingerprint(
                        dHash = fpJson.getLong("dHash"),
                        pHash = fpJson.getLong("pHash"),
                        lastModified = savedLastModified
                    )
                    // Overwrites any entry already in the map for this path.
                    cache.fingerprints[path] = fp
                }
            } catch (e: Exception) {
                Log.e("Alo123", "Lỗi parse hash cache JSON: " + e.message)
            }
        }
    }

    // BitmapFactory.Options để load ảnh memory-efficient
    private val decodeOptions = BitmapFactory.Options().apply {
        inPreferredConfig = Bitmap.Config.RGB_565 // Tiết kiệm 50% memory so với ARGB_8888
        // The whole image is decoded at full resolution, not just its bounds, because the hashes
        // and pixel arrays scale the bitmap itself.
        inJustDecodeBounds = false
    }

    // Lưu cache hash xuống file JSON
    fun saveHashCache() {
        // Writes the whole fingerprint map as version-1 JSON in the shape loadHashCache reads. The
        // file is replaced in one writeText call, and failures are only logged.
        val hashCacheFile = hashCacheFile
        if (hashCacheFile == null) {
            Log.w("Alo123", "⚠️ Cannot save hash cache - file not available")
            return
        }
        
        try {
            val root = JSONObject().apply {
                put("version", 1)
                put("timestamp", System.currentTimeMillis())
                
                val data = JSONObject()
                for ((path, fp) in fingerprints) {
                    val file = File(path)
                    // Entries for deleted files are left out of the file but stay in the map.
                    if (!file.exists()) continue
                    
                    val item = JSONObject().apply {
                        // The time the hashes were made from, so a file changed since fails the load's check.
                        put("lastModified", fp.lastModified)
                        // Size is read now, at save time, while lastModified comes from the
                        // fingerprint.
                        put("fileSize", file.length())
                        
                        val fpJson = JSONObject().apply {
                            put("dHash", fp.dHash)
                            put("pHash", fp.pHash)
                        }
                        put("fingerprint", fpJson)
                    }
                    data.put(path, item)
                }
                put("data", data)
            }
            
            // The indent of 2 only affects formatting; loadHashCache parses the file either way.
            hashCacheFile.writeText(root.toString(2))
            return
        } catch (e: Exception) {
            Log.e("Alo123", "Lỗi save hash cache: " + e.message)
        }
    }

    /**
     * Returns 9216 grayscale values in 0..255 (96×96, row by row) for the path. It tries the RAM
     * map first, then the file cache, then decodes the image. It returns null when the file is
     * missing, decoding or scaling fails, or any exception is thrown.
     */
    fun loadPixels(path: String): FloatArray? {
        return try {
            val file = File(path)
            if (!file.exists()) return null
            
            val currentLastModified = file.lastModified()
            
            // 1. Kiểm tra RAM cache
            val cachedPixels = pixelCache[path]
            // A RAM entry counts only when a fingerprint exists with the same lastModified.
            // Otherwise the file cache is consulted, and it checks both lastModified and size
            // itself.
            if (cachedPixels != null) {
                val cachedFp = fingerprints[path]
                if (cachedFp != null && cachedFp.lastModified == currentLastModified) {
                    Log.v("Alo123", "💾 Pixel cache hit (RAM): ${file.name}")
                    return cachedPixels
                }
            }
            
            // 2. Kiểm tra file cache
            val fileCachedPixels = loadPixelCache(path)
            if (fileCachedPixels != null) {
                Log.v("Alo123", "💾 Pixel cache hit (file): ${file.name}")
                pixelCache[path] = fileCachedPixels
                return fileCachedPixels
            }
            
            // 3. Tạo mới từ ảnh gốc
            Log.v("Alo123", "🔄 Creating pixel array: ${file.name}")
            val bmp = try {
                BitmapFactory.decodeFile(path, decodeOptions)
            } catch (e: OutOfMemoryError) {
                Log.w("Alo123", "OOM decoding $path")
                System.gc()
                return null
            } ?: return null
            
            // Memory-efficient resize với error handling
            val resized = try {
                // Scales to exactly 96×96 whatever the aspect ratio, so every array has the same
                // length, which the scan's pixel comparison requires.
                Bitmap.createScaledBitmap(bmp, 96, 96, true)
            } catch (e: Exception) {
                Log.w("Alo123", "Error scaling bitmap: ${e.message}")
                bmp.recycle()
                return null
            }
            val pixels = IntArray(96 * 96)
            resized.getPixels(pixels, 0, 96, 0, 0, 96, 96)
            
            try {
                bmp.recycle()
                // createScaledBitmap may return the input bitmap itself when no scaling is needed,
                // so the same bitmap is not recycled twice; the pixels were already copied out
                // above.
                if (resized != bmp) resized.recycle()
            } catch (e: Exception) {
                Log.w("Alo123", "Error recycling bitmap: ${e.message}")
            }
            
            // Convert to grayscale float array
            val floatArray = FloatArray(96 * 96) { i ->
                val px = pixels[i]
                val r = (px shr 16) and 0xFF
                val g = (px shr 8) and 0xFF
                val b = px and 0xFF
                (0.299f * r + 0.587f * g + 0.114f * b)
            }
            
            // Lưu vào file cache (tên tự động tính từ path)
            savePixelCache(path, floatArray, file.lastModified(), file.length())
            pixelCache[path] = floatArray
            
            floatArray
        } catch (e: Exception) {
            Log.w("Alo123", "Error creating pixel array for $path: ${e.message}")
            null
        }
    }
    
    /**
     * Reads the per-path binary file: an 8-byte lastModified, an 8-byte file size, then the
     * floats, all in ByteBuffer's default big-endian order. A header that no longer matches the
     * file deletes the cache file and returns null.
     */
    private fun loadPixelCache(path: String): FloatArray? {
        return try {
            // Tự động tạo filename từ path hash
            val cacheFileName = "${path.hashCode()}.bin"
            val cacheFile = File(cacheDir, cacheFileName)
            
            // Locks on the instance so a read cannot overlap savePixelCache's write and rename
            // from another thread.
            synchronized(this) {
                if (!cacheFile.exists()) return null
                
                val bytes = cacheFile.readBytes()
                if (bytes.size < 16) return null
                
                val buffer = ByteBuffer.wrap(bytes, 0, 16)
                val cachedLastModified = buffer.getLong()
                val cachedFileSize = buffer.getLong()
                
                val file = File(path)
                if (!file.exists() || file.lastModified() != cachedLastModified || file.length() != cachedFileSize) {
                    try {
                        cacheFile.delete()
                    } catch (e: Exception) {
                        Log.w("Alo123", "Cannot delete cache file: ${e.message}")
                    }
                    return null
                }
                
                // For a 96×96 array the file holds 16 + 9216 × 4 = 36880 bytes, giving dataSize
                // 9216.
                val dataSize = (bytes.size - 16) / 4
                if (dataSize <= 0) return null
                
                val dataLength = bytes.size - 16
                if (dataLength % 4 != 0) {
                    Log.w("Alo123", "Invalid pixel cache data size: $dataLength")
                    return null
                }
                
                val floatBuffer = ByteBuffer.wrap(bytes, 16, dataLength).asFloatBuffer()
                
                // Validate buffer capacity trước khi get
                if (floatBuffer.capacity() < dataSize) {
                    Log.w("Alo123", "Buffer capacity insufficient: ${floatBuffer.capacity()} < $dataSize")
                    return null
                }
                
                val floatArray = FloatArray(dataSize)
                floatBuffer.get(floatArray)
                
                return floatArray
            }
        } catch (e: Exception) {
            Log.w("Alo123", "Error loading pixel cache for $path: ${e.message}")
            null
        }
    }
    
    /**
     * Builds the whole file in memory in the layout loadPixelCache reads. It writes the bytes to a
     * .tmp sibling, then renames that onto the cache file name. Failures are only logged.
     */
    private fun savePixelCache(path: String, pixels: FloatArray, lastModified: Long, fileSize: Long) {
        try {
            // Tự động tạo filename từ path hash
            val cacheFileName = "${path.hashCode()}.bin"
            val cacheFile = File(cacheDir, cacheFileName)
            
            synchronized(this) {
                // Four bytes per float; the FloatBuffer view writes into dataBuffer's backing
                // array, which is copied out below.
                val dataBuffer = ByteBuffer.allocate(pixels.size * 4)
                dataBuffer.asFloatBuffer().put(pixels)
                
                // Atomic write: ghi vào temp file trước
                val outputStream = ByteArrayOutputStream()
                outputStream.write(ByteBuffer.allocate(8).putLong(lastModified).array())
                outputStream.write(ByteBuffer.allocate(8).putLong(fileSize).array())
                outputStream.write(dataBuffer.array())
                
                val tempFile = File(cacheFile.parent, "${cacheFile.name}.tmp")
                FileOutputStream(tempFile).use { fos ->
                    fos.write(outputStream.toByteArray())
                }
                // Atomic rename để tránh race condition
                tempFile.renameTo(cacheFile)
            }
        } catch (e: Exception) {
            Log.e("Alo123", "Error saving pixel cache: " + e.message)
        }
    }
}
