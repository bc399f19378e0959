/*
 * Finds groups of near-duplicate images on external storage in three passes. It lists image file
 * paths from MediaStore, then fills the shared FingerprintCache with dHash/pHash fingerprints
 * using up to four concurrent jobs. It then groups paths whose hashes are close and splits each
 * candidate group by comparing 96×96 grayscale pixel arrays. Fingerprints and pixel arrays come
 * from, and are stored into, the FingerprintCache passed in, so the fingerprint pass must finish
 * before grouping reads the map. The hash cache is written back to its JSON file before the groups
 * are returned as lists of paths.
 */
package app.dedup

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import app.util.queryEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class DuplicateGroupScan(private val cache: FingerprintCache) {
    
    /**
     * Returns each group of two or more paths judged to be duplicates, or an empty list when the
     * query finds no images. The scope passed in owns the fingerprint jobs, and the call suspends
     * until all of them finish.
     */
    suspend fun scan(scope: CoroutineScope): List<List<String>> {
        val context = cache.context
        val fingerprints = cache.fingerprints
        
        // 1. Lấy đường dẫn ảnh từ MediaStore
        val paths = mutableListOf<String>()
        // From Android Q the external volume's content URI is requested by name; earlier versions
        // use the fixed external URI.
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // Only the DATA column is projected, so column 0 holds the file path that every
        // fingerprint and pixel cache entry is keyed by.
        context.queryEach(uri, arrayOf(MediaStore.Images.Media.DATA)) { cursor ->
            paths.add(cursor.getString(0))
        }
        
        if (paths.isEmpty()) return emptyList()
        Log.d("Alo123", "🚀 Bắt đầu scan ${paths.size} ảnh")
        
        // 2. Debug: Kiểm tra fingerprint cache trước khi scan
        var cacheHits = 0
        // Counts entries already in the map, for instance from loadHashCache, for the log line
        // only; onEach is used just for its side effect.
        paths.onEach { path ->
            if (fingerprints.containsKey(path)) cacheHits++
        }
        Log.d("Alo123", "📋 Cache hits: $cacheHits/${paths.size}")
        
        // 3. Fingerprinting toàn bộ ảnh với file-based cache
        val fingerprintStart = System.currentTimeMillis()
        // At most four jobs decode and hash a bitmap at the same time, however many paths there
        // are.
        val semaphore = Semaphore(4) // Limit to 4 concurrent operations
        // The async results are discarded: computeFingerprint stores each new fingerprint into the
        // shared map, and grouping below reads only that map. A path already in the map is reused
        // here without the lastModified check that computeFingerprint would make.
        paths.map { path ->
            scope.async {
                semaphore.acquire()
                try {
                    fingerprints[path] ?: FingerprintCache.computeFingerprint(cache, path)
                } finally {
                    semaphore.release()
                }
            }
        }.awaitAll()
        // Paths whose fingerprint failed stay absent from the map and are skipped by the grouping
        // loop.
        Log.d("Alo123", "✅ Tạo fingerprint xong: ${fingerprints.size}/${paths.size}")
        val fingerprintTime = System.currentTimeMillis() - fingerprintStart
        
        // 4. So khớp nhóm theo Hamming distance
        val groupStart = System.currentTimeMillis()
        val visited = mutableSetOf<String>()
        val groups = mutableListOf<MutableList<String>>()
        val HASH_THRESHOLD = 6
        // Greedy grouping: each unvisited path with a fingerprint anchors a candidate group, and a
        // later path joins when it is close to the anchor alone, so two members need not be close
        // to each other. The pass compares pairs, so its cost grows with the square of the path
        // count.
        for (i in paths.indices) {
            val p1 = paths[i]
            if (p1 in visited) continue
            val f1 = fingerprints[p1] ?: continue
            val group = mutableListOf(p1)
            for (j in i + 1 until paths.size) {
                val p2 = paths[j]
                if (p2 in visited) continue
                val f2 = fingerprints[p2] ?: continue
                val dHashDistance = java.lang.Long.bitCount(f1.dHash xor f2.dHash)
                val pHashDistance = java.lang.Long.bitCount(f1.pHash xor f2.pHash)
                // Integer division rounds down: dHash distance 7 and pHash distance 6 give 13 / 2
                // = 6, which still passes the threshold of 6.
                val avgDistance = (dHashDistance + pHashDistance) / 2
                if (avgDistance <= HASH_THRESHOLD) {
                    group.add(p2)
                }
            }
            if (group.size >= 2) {
                // Tách nhóm con theo độ tương đồng pixel (similarity >= 0.9)
                val subGroups = mutableListOf<MutableList<String>>()
                // Marks members already placed in a sub-group so that each path lands in at most
                // one.
                val assigned = BooleanArray(group.size)
                for (a in group.indices) {
                    if (assigned[a]) continue
                    val pathA = group[a]
                    // A path whose pixels cannot be loaded is skipped as an anchor and, below, as
                    // a member, so it ends up in no sub-group.
                    val pixelsA = cache.loadPixels(pathA) ?: continue
                    val subGroup = mutableListOf(pathA)
                    assigned[a] = true
                    for (b in a + 1 until group.size) {
                        if (assigned[b]) continue
                        val pathB = group[b]
                        val pixelsB = cache.loadPixels(pathB) ?: continue
                        // Arrays of different length keep similarity 0.0 and never join.
                        var similarity = 0.0
                        if (pixelsA.size == pixelsB.size) {
                            var diffSum = 0.0
                            var maxValue = 0f
                            for (k in pixelsA.indices) {
                                diffSum += Math.abs(pixelsA[k] - pixelsB[k]).toDouble()
                                maxValue = maxOf(maxValue, maxOf(pixelsA[k], pixelsB[k]))
                            }
                            // Sums the absolute differences and divides by the length times the
                            // largest value seen in either array. With maxValue 200 and an average
                            // difference of 15, normalizedDiff is 0.075 and similarity is 0.925,
                            // which passes 0.9. Two all-zero arrays give similarity 1.0.
                            val normalizedDiff = if (maxValue > 0f) diffSum / (pixelsA.size * maxValue) else 0.0
                            similarity = 1.0 - normalizedDiff.coerceIn(0.0, 1.0)
                        }
                        if (similarity >= 0.9) {
                            subGroup.add(pathB)
                            assigned[b] = true
                        }
                    }
                    // A sub-group holding only its anchor is dropped.
                    if (subGroup.size > 1) {
                        subGroups.add(subGroup)
                    }
                }
                groups.addAll(subGroups)
            }
            // Every candidate is marked visited, including those left out of any sub-group, so
            // none of them anchors or joins a later group.
            visited.addAll(group)
        }
        val groupTime = System.currentTimeMillis() - groupStart
        
        // 5. Lưu hash cache xuống file
        withContext(Dispatchers.IO) { cache.saveHashCache() }
        
        Log.d("Alo123", "⏱️ Fingerprint: ${fingerprintTime}ms, Grouping: ${groupTime}ms")
        Log.d("Alo123", "🎯 Tìm thấy ${groups.size} nhóm duplicate")
        return groups.filter { it.size > 1 }
    }
}
