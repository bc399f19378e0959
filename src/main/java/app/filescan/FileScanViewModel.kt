/*
 * Walks the primary external storage tree and turns the files it finds into photo, video and
 * other-file items. Each path is classed by FileKinds extension checks and, when its extension is
 * unknown, by an image-header or video-metadata probe. Four walks share this classing: a recovery
 * scan with progress that fills recoverFiles and recoverAlbums, a library scan that fills
 * libraryFiles, an album indexing walk that fills albumFiles, and a screenshot walk that fills
 * screenShotList. Every per-file step holds scanMutex, so the shared lists change one file at a
 * time even though the walks run on Dispatchers.Default. Progress goes out through the state flows
 * as the ratio of two counters, so a walk with progress counts its total before it scans its
 * files.
 */
package app.filescan

import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Environment
import android.text.format.DateFormat
import android.text.format.DateUtils
import app.util.FileKinds
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnetra.featuremain.data.Album
import com.elnetra.featuremain.data.AlbumType
import com.elnetra.featuremain.data.AllFile
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.FormatOfFile
import com.elnetra.featuremain.data.ItemFile
import com.elnetra.featuremain.data.OtherFile
import com.elnetra.featuremain.data.OtherType
import com.elnetra.featuremain.data.PhotoFile
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoFile
import com.elnetra.featuremain.data.VideoType
import dagger.Lazy
import com.elnetra.featuremain.R
import java.io.File
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import language.LanguageUtils
import settings.AppSettings
import state.RecoverProgress
import state.RecoverState
import state.ScanProgress
import state.ScanState
import state.VideoInfo

class FileScanViewModel @Inject constructor(
    private val analyticsManager: Lazy<AnalyticsManager>,
    private val appSettings: Lazy<AppSettings>,
    app: Application
) : ViewModel() {

    /**
     * Resolved on first use and then reused for string resources, the app language configuration
     * and the video metadata probe.
     */
    private val context: Context by lazy {
        app.applicationContext
    }

    /**
     * Set on Main to the file most recently added by the recovery scan; it stays null until the
     * first one.
     */
    val scanningFile = MutableStateFlow<File?>(null)

    /**
     * Gets a ScanProgress after each file of the library walk, with the percentage taken from
     * libraryScannedCount and libraryTotalCount.
     */
    val libraryScanState = MutableStateFlow<ScanState>(ScanState.Idle)
    val albumScanState = MutableStateFlow<ScanState>(ScanState.Idle)
    val screenshotScanState = MutableStateFlow<ScanState>(ScanState.Idle)
    val deleteScanState = MutableStateFlow<ScanState>(ScanState.Idle)

    /**
     * startScanIfIdle starts a recovery scan only while this is Idle; during the scan it holds a
     * RecoverProgress with the percentage and the current size of recoverFiles.
     */
    val recoverScanState = MutableStateFlow<RecoverState>(RecoverState.Idle)

    // What the *ItemsCoroutine classes publish the library scan on (read from Java as fields).
    @JvmField val audioState = MutableStateFlow<Any?>(null)
    @JvmField val photoState = MutableStateFlow<Any?>(null)
    @JvmField val otherState = MutableStateFlow<Any?>(null)
    @JvmField val scanState = MutableStateFlow<Any?>(null)

    val albumEvents = MutableSharedFlow<Any>()
    val recoverEvents = MutableSharedFlow<Any>()
    val libraryEvents = MutableSharedFlow<Any>()
    val deleteEvents = MutableSharedFlow<Any>()

    /**
     * Guards the item lists and recoverAlbums. Each per-file scan method holds it for the whole
     * file, and a Mutex is not reentrant, so none of them may call another of them while holding
     * it.
     */
    private val scanMutex = Mutex()

    // Screenshot walks run one at a time, each filling the list from empty.
    private val screenshotMutex = Mutex()

    private var totalFilesToScan = AtomicLong(0L) // Count of all files, used to calc % of progress
    private var scannedFilesCount = AtomicLong(0L) // Files scanned so far

    val restoredFiles = ArrayList<ItemFile>()
    /**
     * Filled by scanScreenshotFile, where every item starts selected; renewScreenshots empties it
     * before each walk.
     */
    val screenShotList = ArrayList<ItemFile>()
    /**
     * Recovery results, re-sorted by date with the newest first at the checkpoints that
     * shouldSkipSort chooses.
     */
    val recoverFiles = ArrayList<ItemFile>()
    /**
     * Filled only by scanFileItem, with one item for each file whose kind matches the requested
     * type and album type.
     */
    val albumFiles = ArrayList<ItemFile>()
    /**
     * Albums built by addToAlbums during the recovery scan, ordered by item count, with any
     * "deleted" album moved to the front.
     */
    val recoverAlbums = ArrayList<Album>()

    /**
     * Both library counts are built from walkTopDown over the roots, so they take in cache
     * folders, which the library walk does not skip either.
     */
    private val libraryTotalCount = AtomicLong(0L)
    private val libraryScannedCount = AtomicLong(0L)

    /**
     * Library results; each run of scanAllFiles or reloadFiles clears this before walking.
     */
    val libraryFiles = ArrayList<ItemFile>()

    private val settings: AppSettings by lazy {
        appSettings.get()
    }

    /**
     * Returns the direct children of the primary external storage root as FileKinds.listFiles
     * gives them, and the walkers recurse from these entries. The listing runs on Default, and
     * each call returns a new list.
     */
    suspend fun collectRootFiles(): ArrayList<File> {
        val list = ArrayList<File>()
        withContext(Dispatchers.Default) {
            list.addAll(FileKinds.listFiles(Environment.getExternalStorageDirectory().path))
        }
        return list
    }

    // Derives the album (folder) name of a file stored on the primary storage.
    private fun getFolderName(file: File): String {
        // A file outside "/storage/emulated/0/" gets an empty name. Under a folder from
        // rootFolders, the name is the first path segment below that folder. With DCIM_DIR as
        // ".../0/DCIM/", ".../0/DCIM/Camera/a.jpg" leaves "Camera/a.jpg" and gives "Camera".
        // ".../0/DCIM/a.jpg" has no slash left, so the last segment of the root, "DCIM", is used.
        // Below Android/media the second segment is taken, so "pkg/Sub/x.jpg" gives "Sub".
        val absolutePath = file.absolutePath
        if (!absolutePath.startsWith("/storage/emulated/0/")) {
            return ""
        }
        val root = rootFolders.firstOrNull { file.absolutePath.startsWith(it) } ?: ""
        if (root.isNotBlank()) {
            // Android/media is checked inside the root branch because ANDROID_DIR is one of
            // rootFolders, so media paths arrive here through it.
            if (file.absolutePath.startsWith(ANDROID_MEDIA_DIR)) {
                val relativePath = file.absolutePath.removePrefix(ANDROID_MEDIA_DIR)
                return Regex(".+?/(\\w+)/.*").replace(relativePath, "$1")
            }
            val relativePath = file.absolutePath.removePrefix(root)
            if (relativePath.contains("/")) {
                // The pattern is found in the text rather than matched against all of it, so any
                // text before the first run of word characters stays. "My Folder/x.jpg" matches at
                // "Folder/x.jpg" and yields "My Folder".
                return Regex("(\\w+)/.*").replace(relativePath, "$1")
            }
            return Regex(".+/(.*)/").replace(root, "$1")
        }
        val relativePath = file.absolutePath.removePrefix("/storage/emulated/0/")
        if (relativePath.contains("/")) {
            return Regex("(\\w+)/.*").replace(relativePath, "$1")
        }
        // root is empty on this line, so the replace finds nothing and a file lying directly in
        // the storage root gets an empty name.
        return Regex(".+/(.*)/").replace(root, "$1")
    }

    /**
     * Matches "cache" anywhere in the path in any letter case, so a folder such as "MyCacheShots"
     * matches too. The walkers test only directories with this and skip the whole subtree.
     */
    private fun isCachedFolder(file: File): Boolean {
        return file.path.lowercase(Locale.ROOT).contains("cache")
    }

    // Sorting is only done at coarse checkpoints while the list grows.
    private fun shouldSkipSort(count: Int): Boolean {
        return count > 1000 && count % 100 != 0 || count > 500 && count % 50 != 0 ||
            count > 400 && count % 40 != 0 || count > 300 && count % 30 != 0 ||
            count > 200 && count % 20 != 0 || count > 100 && count % 10 != 0 ||
            count > 5 && count % 5 != 0
    }

    /**
     * Only one recovery scan runs at a time; any state other than Idle returns at once, and the
     * state leaves Idle before this returns. The counters are replaced with new instances rather
     * than reset. The count and the scan run on Default.
     */
    fun startScanIfIdle() {
        if (recoverScanState.value !is RecoverState.Idle) {
            return
        }
        recoverScanState.value = RecoverProgress(0.0, 0L)
        totalFilesToScan = AtomicLong(0L)
        scannedFilesCount = AtomicLong(0L)
        viewModelScope.launch(Dispatchers.Default) {
            val files = collectRootFiles()
            // The whole total is counted before the first file is scanned, because
            // scanRecoverableFile divides by it on every file.
            countFiles(files)
            scanFileProgress(files, AllFile, false)
        }
    }

    /**
     * Adds one to totalFilesToScan for each regular file below the given entries, recursing into
     * folders; an empty list adds nothing.
     */
    private fun countFiles(filesToScan: List<File>) {
        for (file in filesToScan) {
            val path = file.path
            if (file.isDirectory) {
                // Skipped as the scan skips them, so the progress ends at 100.
                if (!isCachedFolder(file)) countFiles(FileKinds.listFiles(path))
                continue
            }
            totalFilesToScan.incrementAndGet()
        }
    }

    /**
     * The flags change on Main in a new coroutine, so they are not yet set when this returns; a
     * null list does nothing.
     */
    fun updateSelection(files: List<ItemFile>?, selected: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            files?.forEach { it.isSelected = selected }
        }
    }

    /**
     * Formats the day of time in the default time zone and compares that string with the strings
     * for now and for now minus one day. Any time on the same calendar day therefore becomes the
     * today label. For the listed language codes the app language sets the locale; for all others
     * the device default does.
     */
    fun formatRelativeDate(time: Long): String {
        val now = Calendar.getInstance().timeInMillis
        val yesterdayTime = now - DateUtils.DAY_IN_MILLIS
        val locale = if (listOf("ar", "ur", "fa", "iw", "he").contains(LanguageUtils.getLanguageCode(context))) {
            Locale.forLanguageTag(LanguageUtils.getLanguageCode(context))
        } else {
            Locale.getDefault()
        }
        // The pattern is the best order of month, day and year for the locale, and one format
        // serves all three values, so equal days give equal strings within a call.
        val pattern = DateFormat.getBestDateTimePattern(locale, "MMM dd, yyyy")
        val format: Format = SimpleDateFormat(pattern, locale)
        val today = format.format(now)
        val yesterday = format.format(yesterdayTime)
        var date = format.format(time)
        if (today == date) {
            date = context.getString(R.string.all_today)
        }
        if (yesterday == date) {
            // The yesterday label is read through a context set to the app language, while the
            // today label comes from the plain context.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(Locale(LanguageUtils.getLanguageCode(context)))
            date = context.createConfigurationContext(configuration).resources.getString(R.string.all_yesterday)
        }
        return date
    }

    /**
     * Runs on the scope's Main dispatcher and waits for scanMutex, so removal happens after any
     * per-file step that already holds the lock. Items are matched by their equality and leave all
     * four lists and every recovery album. Albums left empty stay in recoverAlbums.
     */
    fun removeDeletedFiles(deletedFiles: List<ItemFile>) {
        viewModelScope.launch {
            scanMutex.withLock {
                recoverFiles.removeAll(deletedFiles.toSet())
                albumFiles.removeAll(deletedFiles.toSet())
                libraryFiles.removeAll(deletedFiles.toSet())
                screenShotList.removeAll(deletedFiles.toSet())
                recoverAlbums.forEach { it.items -= deletedFiles.toSet() }
            }
        }
    }

    /**
     * Classes one file for the album indexing walk and adds at most one item to albumFiles.
     * PhotoType takes images and VideoType takes videos. OtherType takes files of the chosen
     * albumType that are neither images nor videos.
     */
    suspend fun scanFileItem(type: FileType, albumType: AlbumType, file: File) {
        scanMutex.withLock {
            val path = file.path
            var videoInfo = VideoInfo(0, 0, 0L, false)
            // Only for photo and other types, a file whose extension no FileKinds check knows is
            // probed for an image header. A hit makes it an unknown image, which counts as
            // deleted.
            val isUnknownImage = if (type is PhotoType || type is OtherType) {
                if (!FileKinds.isImage(path) && !FileKinds.isVideo(path) && !FileKinds.isAudio(path) &&
                    !FileKinds.isDocument(path) && !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) &&
                    !FileKinds.isArchive(path) && !FileKinds.isApk(path)
                ) {
                    FileKinds.hasImageHeader(path)
                } else {
                    false
                }
            } else {
                false
            }
            // && binds tighter than ||, so this reads as VideoType, or OtherType when the file is
            // not already an unknown image. Such a file is probed for video metadata and counts
            // only if the probe is valid.
            val isUnknownVideo = if (type is VideoType || type is OtherType && !isUnknownImage) {
                if (!FileKinds.isVideo(path) && !FileKinds.isImage(path) && !FileKinds.isAudio(path) &&
                    !FileKinds.isDocument(path) && !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) &&
                    !FileKinds.isArchive(path) && !FileKinds.isApk(path)
                ) {
                    videoInfo = FileKinds.readVideoInfo(context, path)
                    videoInfo.isValid
                } else {
                    false
                }
            } else {
                false
            }
            // For any type but VideoType, videoInfo is reset to this, so a result from the
            // unknown-video probe is not carried on.
            val emptyInfo = VideoInfo(0, 0, 0L, false)
            val isImage = if (type is PhotoType) {
                if (!FileKinds.isVideo(path) && !FileKinds.isAudio(path) && !FileKinds.isDocument(path) &&
                    !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) && !FileKinds.isArchive(path) &&
                    !FileKinds.isApk(path)
                ) {
                    if (FileKinds.isImage(path)) true else isUnknownImage
                } else {
                    false
                }
            } else {
                false
            }
            val isVideo: Boolean
            if (type is VideoType) {
                if (!FileKinds.isImage(path) && !FileKinds.isAudio(path) && !FileKinds.isDocument(path) &&
                    !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) && !FileKinds.isArchive(path) &&
                    !FileKinds.isApk(path)
                ) {
                    // A known video extension is still probed, and its duration, width and height
                    // go into the VideoFile below.
                    if (FileKinds.isVideo(path)) {
                        videoInfo = FileKinds.readVideoInfo(context, path)
                        isVideo = videoInfo.isValid
                    } else {
                        isVideo = isUnknownVideo
                    }
                } else {
                    videoInfo = emptyInfo
                    isVideo = false
                }
            } else {
                videoInfo = emptyInfo
                isVideo = false
            }

            // Any path that FileKinds.isImage accepts stops here even when type is not PhotoType, so
            // it never reaches the other-file branch. The same holds for FileKinds.isVideo below.
            if (FileKinds.isImage(path) || isImage) {
                if (type == PhotoType) {
                    val name = file.name
                    val filePath = file.path
                    val lastModified = file.lastModified()
                    val date = formatRelativeDate(file.lastModified())
                    val length = file.length()
                    val isScreenShot = FileKinds.isScreenshot(file)
                    val isDeleted = FileKinds.isDeleted(file) || isUnknownImage
                    albumFiles.add(PhotoFile(name, filePath, lastModified, date, length, isDeleted, isScreenShot))
                }
                return@withLock
            }
            if (FileKinds.isVideo(path) || isVideo) {
                if (type == VideoType) {
                    val name = file.name
                    val filePath = file.path
                    val lastModified = file.lastModified()
                    val date = formatRelativeDate(file.lastModified())
                    val length = file.length()
                    val isDeleted = FileKinds.isDeleted(file) || isUnknownVideo
                    albumFiles.add(
                        VideoFile(
                            name, filePath, lastModified, date, length, isDeleted,
                            videoInfo.duration, videoInfo.width, videoInfo.height
                        )
                    )
                }
                return@withLock
            }
            // Only OtherType goes further, and under OtherType an unknown image or video is
            // dropped rather than listed as an other file.
            if (type != OtherType || isUnknownImage || isUnknownVideo) {
                return@withLock
            }
            val name = file.name
            val filePath = file.path
            val lastModified = file.lastModified()
            val date = formatRelativeDate(file.lastModified())
            val length = file.length()
            val format = FormatOfFile.formatOf(path)
            val isDeleted = FileKinds.isDeleted(file)
            val otherFile = OtherFile(name, filePath, lastModified, date, length, isDeleted, format)
            // The file is added only when its kind matches albumType. Files that are no document,
            // audio or APK count as AlbumType.Other.
            if (FileKinds.isDocument(path)) {
                if (albumType == AlbumType.Document) {
                    albumFiles.add(otherFile)
                }
            } else if (FileKinds.isAudio(path)) {
                if (albumType == AlbumType.Audio) {
                    albumFiles.add(otherFile)
                }
            } else if (FileKinds.isApk(path)) {
                if (albumType == AlbumType.Apk) {
                    albumFiles.add(otherFile)
                }
            } else if (albumType == AlbumType.Other) {
                albumFiles.add(otherFile)
            }
        }
    }

    /**
     * Classes one file for the recovery walk. Progress is published first, for every file,
     * including files dropped later: the 50th of 200 counted files gives 25.0. The division is in
     * Double, so a total of zero raises no exception.
     */
    suspend fun scanRecoverableFile(file: File, type: FileType, includeAll: Boolean) {
        scanMutex.withLock {
            val scanned = scannedFilesCount.incrementAndGet()
            val total = totalFilesToScan.get()
            val progress = scanned * 1.0 / total * 100
            recoverScanState.value = RecoverProgress(progress, recoverFiles.size.toLong())
            // ".trash" is removed before ".(null)", so "a.jpg.(null).trash" becomes "a.jpg", while
            // "a.jpg.trash.(null)" loses only ".(null)".
            val path = file.path.removeSuffix(".trash").removeSuffix(".(null)")
            var videoInfo = VideoInfo(0, 0, 0L, false)
            var isUnknownVideo = false
            // The same two probes as in scanFileItem, each folded into one condition; both probes
            // get the stripped path.
            val isUnknownImage = if ((type is PhotoType || type is OtherType) &&
                !FileKinds.isImage(path) && !FileKinds.isVideo(path) && !FileKinds.isAudio(path) &&
                !FileKinds.isDocument(path) && !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) &&
                !FileKinds.isArchive(path) && !FileKinds.isApk(path)
            ) {
                FileKinds.hasImageHeader(path)
            } else {
                false
            }
            if (type is VideoType || type is OtherType && !isUnknownImage) {
                if (!FileKinds.isVideo(path) && !FileKinds.isImage(path) && !FileKinds.isAudio(path) &&
                    !FileKinds.isDocument(path) && !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) &&
                    !FileKinds.isArchive(path) && !FileKinds.isApk(path)
                ) {
                    videoInfo = FileKinds.readVideoInfo(context, path)
                    isUnknownVideo = videoInfo.isValid
                }
            }
            // Unless includeAll is set, only files that FileKinds.isDeleted accepts, or that were
            // classed as an unknown image or video, go on to addToAlbums.
            if (!FileKinds.isDeleted(file) && !isUnknownImage && !isUnknownVideo && !includeAll) {
                return@withLock
            }
            try {
                // addToAlbums returns false when the file does not fit the type or has zero
                // length, and then nothing is published for it.
                if (!addToAlbums(
                        file, recoverAlbums, recoverFiles, type, includeAll,
                        isUnknownImage, isUnknownVideo, videoInfo
                    )
                ) {
                    return@withLock
                }
                // The switch to Main happens while scanMutex is held, so the next file waits for
                // this update.
                withContext(Dispatchers.Main) {
                    scanningFile.value = file
                }
                // Between checkpoints, new items stay at the end in walk order; at a checkpoint
                // the whole list is re-sorted by date with the newest first.
                if (!shouldSkipSort(recoverFiles.size)) {
                    if (recoverFiles.size > 1) {
                        recoverFiles.sortWith(compareByDescending<ItemFile> { it.date })
                    }
                }
            } catch (e: Exception) {
                // A file that cannot be added is skipped.
            }
        }
    }

    /**
     * Library step for one file. Progress is published first, then the file is classed by
     * extension only, since no probe flags or metadata are passed.
     */
    suspend fun scanLibraryFile(file: File, type: FileType) {
        scanMutex.withLock {
            val progress = libraryScannedCount.incrementAndGet() * 1.0 / libraryTotalCount.get() * 100
            libraryScanState.value = ScanProgress(progress)
            // A fresh album list is made for each call and dropped afterwards, so only
            // libraryFiles keeps the result.
            val albums = ArrayList<Album>()
            if (!addToAlbums(file, albums, libraryFiles, type, false, false, false, VideoInfo(0, 0, 0L, false))) {
                return@withLock
            }
            if (shouldSkipSort(libraryFiles.size)) {
                return@withLock
            }
        }
    }

    suspend fun scanScreenshotFile(file: File) {
        scanMutex.withLock {
            // Any path containing "screenshot" in any letter case, in a folder or file name,
            // qualifies if FileKinds.isImage also accepts it.
            if (file.path.lowercase(Locale.ROOT).contains("screenshot") && FileKinds.isImage(file.path)) {
                try {
                    val name = file.name
                    val filePath = file.path
                    val lastModified = file.lastModified()
                    val date = formatRelativeDate(file.lastModified())
                    val length = file.length()
                    val isScreenShot = FileKinds.isScreenshot(file)
                    val isDeleted = FileKinds.isDeleted(file)
                    val photo: ItemFile = PhotoFile(name, filePath, lastModified, date, length, isDeleted, isScreenShot)
                    // Each screenshot is added with isSelected already set.
                    photo.isSelected = true
                    screenShotList.add(photo)
                } catch (e: Exception) {
                    // A file that cannot be read is skipped.
                }
            }
        }
    }

    /**
     * Library walk over the given roots on Default. A null list still clears libraryFiles and then
     * scans nothing.
     */
    fun scanAllFiles(fileType: FileType, files: List<File>?, reset: Boolean) {
        // Errors of the scan are ignored.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

        viewModelScope.launch(Dispatchers.Default + coroutineExceptionHandler) {
            scanMutex.withLock { libraryFiles.clear() }
            // reset zeroes both counts; each call adds its files to the total.
            if (reset) {
                libraryScannedCount.set(0L)
                libraryTotalCount.set(0L)
            }
            // After a finished run of 100 files, a call without reset and with 50 new files sets
            // the total to 150. The scanned count goes on from 100, so the first progress value is
            // about 67.
            libraryTotalCount.addAndGet(files.orEmpty().sumOf { root -> root.walkTopDown().count { it.isFile }.toLong() })
            scanFilesRecursive(files.orEmpty(), fileType)
        }
    }

    /**
     * Album indexing walk. It recurses depth first through FileKinds.listFiles, skips cache
     * folders and passes each regular file to scanFileItem. It does not clear albumFiles, so
     * repeated calls add to it.
     */
    suspend fun scanFileIndexing(fileType: FileType, albumType: AlbumType, files: List<File>) {
        files.forEach {
            if (it.isDirectory) {
                if (isCachedFolder(it)) return@forEach
                scanFileIndexing(fileType, albumType, FileKinds.listFiles(it.path))
            } else {
                scanFileItem(fileType, albumType, it)
            }
        }
    }

    /**
     * Recovery walk, shaped like scanFileIndexing but passing each file to scanRecoverableFile.
     */
    private suspend fun scanFileProgress(fileList: List<File>, type: FileType, includeAll: Boolean) {
        fileList.forEach { file ->
            if (file.isDirectory) {
                if (isCachedFolder(file)) return@forEach
                scanFileProgress(FileKinds.listFiles(file.path), type, includeAll)
            } else {
                scanRecoverableFile(file, type, includeAll)
            }
        }
    }

    /**
     * Unlike the other walks it does not skip cache folders, which matches the walkTopDown file
     * counts that set libraryTotalCount.
     */
    private suspend fun scanFilesRecursive(folders: List<File>, type: FileType) {
        folders.forEach {
            if (it.isDirectory) {
                scanFilesRecursive(FileKinds.listFiles(it.path), type)
            } else {
                scanLibraryFile(it, type)
            }
        }
    }

    /**
     * Without force, a library that already holds items is kept as it is. Otherwise the steps run
     * in order on Default: clear, count, screenshot walk, library walk, then publishing.
     */
    fun reloadFiles(force: Boolean) {
        if (!force && libraryFiles.isNotEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            scanMutex.withLock { libraryFiles.clear() }
            val roots = collectRootFiles()
            libraryScannedCount.set(0L)
            // The total replaces any earlier one, to match the scanned count that was just zeroed.
            libraryTotalCount.set(roots.sumOf { root -> root.walkTopDown().count { it.isFile }.toLong() })
            // renewScreenshots suspends until its walk ends, so the library walk starts only after
            // the screenshots are found.
            renewScreenshots()
            scanFilesRecursive(roots, AllFile)
            // Publishes photos, audio, the other files and all of the library, one coroutine each.
            val (audio, others) = libraryFiles.filterIsInstance<OtherFile>().partition { FileKinds.isAudio(it.path) }
            listOf(
                RefreshItemsCoroutine(this@FileScanViewModel, ArrayList(libraryFiles.filterIsInstance<PhotoFile>()), null),
                NotifyItemsCoroutine(this@FileScanViewModel, ArrayList(audio), null),
                ScanAllItemsCoroutine(this@FileScanViewModel, ArrayList(others), null),
                ProcessItemsCoroutine(this@FileScanViewModel, ArrayList(libraryFiles), null)
            ).forEach {
                // Each object is launched as a child of the outer coroutine, so the four run
                // concurrently and the outer launch completes only after all of them.
                @Suppress("UNCHECKED_CAST")
                launch(block = it as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    /**
     * Finds the screenshots again. The state and the lock are handled on Main, so the state turns
     * Idle only once no walk holds or waits for the lock.
     */
    suspend fun renewScreenshots() = withContext(Dispatchers.Main.immediate) {
        // Set before waiting for the lock, so a caller queued behind another walk already shows
        // Scanning.
        screenshotScanState.value = ScanState.Scanning(0, "")
        screenshotMutex.withLock {
            withContext(Dispatchers.Default) {
                // The list is cleared under scanMutex, and the walk then takes scanMutex once per
                // file, so the other scans can interleave with it.
                scanMutex.withLock { screenShotList.clear() }
                scanScreenshotsRecursive(collectRootFiles())
            }
        }
        if (!screenshotMutex.isLocked) screenshotScanState.value = ScanState.Idle
    }

    /**
     * Screenshot walk: skips cache folders and hands each regular file to scanScreenshotFile.
     */
    private suspend fun scanScreenshotsRecursive(folders: List<File>) {
        folders.forEach {
            if (it.isDirectory) {
                if (isCachedFolder(it)) return@forEach
                scanScreenshotsRecursive(FileKinds.listFiles(it.path))
            } else {
                scanScreenshotFile(it)
            }
        }
    }

    // Adds the file to the item list and to its albums; returns false if the file does not fit the type.
    private fun addToAlbums(
        file: File,
        albums: ArrayList<Album>,
        items: MutableList<ItemFile>,
        type: FileType,
        withDeletedAlbum: Boolean,
        isUnknownImage: Boolean,
        isUnknownVideo: Boolean,
        videoInfo: VideoInfo
    ): Boolean {
        // Classing uses the name without its ".trash" or ".(null)" ending, while the item keeps
        // the real name and path.
        val path = file.path.removeSuffix(".trash").removeSuffix(".(null)")
        var info = VideoInfo(0, 0, 0L, false)
        // Only PhotoType can set isImage; for AllFile the photo branch below is chosen by
        // FileKinds.isImage alone.
        val isImage = if (type is PhotoType && !FileKinds.isVideo(path) && !FileKinds.isAudio(path) &&
            !FileKinds.isDocument(path) && !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) &&
            !FileKinds.isArchive(path) && !FileKinds.isApk(path)
        ) {
            if (FileKinds.isImage(path)) true else isUnknownImage
        } else {
            false
        }
        val isVideo: Boolean
        // Only VideoType can set isVideo. A known video extension is probed here, and an unknown
        // one takes the caller's flag and metadata.
        if (type is VideoType && !FileKinds.isImage(path) && !FileKinds.isAudio(path) && !FileKinds.isDocument(path) &&
            !FileKinds.isOgg(path) && !FileKinds.isSubtitle(path) && !FileKinds.isArchive(path) && !FileKinds.isApk(path)
        ) {
            if (FileKinds.isVideo(path)) {
                info = FileKinds.readVideoInfo(context, path)
                isVideo = info.isValid
            } else {
                isVideo = isUnknownVideo
                info = videoInfo
            }
        } else {
            isVideo = false
        }
        // Drops any existing "deleted" album and returns a new one that is not yet in the list.
        // The caller inserts it at index 0 after sorting, so it stays first.
        val deletedAlbum = {
            albums.removeAll { it.name == "deleted" }
            Album("deleted", type)
        }
        // Finds the "all" album or adds one, created with the type of the file that first needs
        // it.
        val allAlbum = {
            albums.firstOrNull { it.name == "all" } ?: Album("all", type).also { albums.add(it) }
        }
        // Finds or adds the album named after the folder name from getFolderName.
        val folderAlbum = { folderName: String ->
            albums.firstOrNull { it.name == folderName } ?: Album(folderName, type).also { albums.add(it) }
        }
        // A file that is neither image nor video is an other file. Zero-length files fail every
        // branch and return false.
        if (!FileKinds.isImage(path) && !isImage) {
            if (!FileKinds.isVideo(path) && !isVideo) {
                // Unknown images and videos are never listed as other files, and a file of
                // PhotoType or VideoType that reaches this line returns false.
                if ((type == OtherType || type == AllFile) && file.length() > 0L && !isUnknownImage && !isUnknownVideo) {
                    val name = file.name
                    val filePath = file.path
                    val lastModified = file.lastModified()
                    val date = formatRelativeDate(file.lastModified())
                    val length = file.length()
                    val format = FormatOfFile.formatOf(path)
                    val isDeleted = FileKinds.isDeleted(file)
                    val otherFile = OtherFile(name, filePath, lastModified, date, length, isDeleted, format)
                    // Other files go to an album named after their AlbumType and created with
                    // OtherType. They get no "all", folder or "deleted" album. Archives go to
                    // AlbumType.Zip here, whereas scanFileItem counts them as Other.
                    val addToAlbum = { albumType: AlbumType ->
                        val album = albums.firstOrNull { it.name == albumType.toString() }
                            ?: Album(albumType.toString(), OtherType).also { albums.add(it) }
                        album.items = album.items + otherFile
                    }
                    if (FileKinds.isDocument(path)) {
                        addToAlbum(AlbumType.Document)
                    } else if (FileKinds.isAudio(path)) {
                        addToAlbum(AlbumType.Audio)
                    } else if (FileKinds.isApk(path)) {
                        addToAlbum(AlbumType.Apk)
                    } else if (FileKinds.isArchive(path)) {
                        addToAlbum(AlbumType.Zip)
                    } else {
                        addToAlbum(AlbumType.Other)
                    }
                    // Albums are ordered by item count, largest first. sortWith is stable, so
                    // albums with equal counts keep their order.
                    if (albums.size > 1) {
                        albums.sortWith(compareByDescending<Album> { it.items.size })
                    }
                    items.add(otherFile)
                    return true
                }
            } else if ((type == VideoType || type == AllFile) && file.length() > 0L) {
                val name = file.name
                val filePath = file.path
                val lastModified = file.lastModified()
                val date = formatRelativeDate(file.lastModified())
                val length = file.length()
                val isDeleted = FileKinds.isDeleted(file) || isUnknownVideo
                val videoFile = VideoFile(
                    name, filePath, lastModified, date, length, isDeleted,
                    info.duration, info.width, info.height
                )
                items.add(videoFile)
                // With withDeletedAlbum, the "deleted" album is rebuilt on every added file from
                // all items whose isDeleted is true. If there are none, no new album is made and
                // any earlier one stays where it is.
                val deleted = if (withDeletedAlbum) {
                    val deletedItems = items.filter { it.isDeleted }.toMutableList()
                    if (deletedItems.isNotEmpty()) {
                        deletedAlbum().also { it.items = deletedItems }
                    } else {
                        null
                    }
                } else {
                    null
                }
                // The "all" album gets a fresh copy of the whole items list, so it also holds the
                // other files added by the branch above.
                allAlbum().items = items.toMutableList()
                val folder = folderAlbum(getFolderName(file))
                // The folder's items are copied, extended, re-sorted by date with the newest first
                // and de-duplicated by equality before being stored back.
                val folderItems = folder.items.toMutableList()
                folderItems.add(videoFile)
                if (folderItems.size > 1) {
                    folderItems.sortWith(compareByDescending<ItemFile> { it.date })
                }
                folder.items = folderItems.distinct().toMutableList()
                // The "deleted" album is kept out of this sort and added at index 0 afterwards.
                if (albums.size > 1) {
                    albums.sortWith(compareByDescending<Album> { it.items.size })
                }
                if (deleted != null) {
                    albums.add(0, deleted)
                    return true
                }
                return true
            }
        } else if ((type == PhotoType || type == AllFile) && file.length() > 0L) {
            val name = file.name
            val filePath = file.path
            val lastModified = file.lastModified()
            val date = formatRelativeDate(file.lastModified())
            val length = file.length()
            val isScreenShot = FileKinds.isScreenshot(file)
            val isDeleted = FileKinds.isDeleted(file) || isUnknownImage
            val photoFile = PhotoFile(name, filePath, lastModified, date, length, isDeleted, isScreenShot)
            items.add(photoFile)
            val deleted = if (withDeletedAlbum) {
                val deletedItems = items.filter { it.isDeleted }.toMutableList()
                if (deletedItems.isNotEmpty()) {
                    deletedAlbum().also { it.items = deletedItems }
                } else {
                    null
                }
            } else {
                null
            }
            allAlbum().items = items.toMutableList()
            val folder = folderAlbum(getFolderName(file))
            val folderItems = folder.items.toMutableList()
            folderItems.add(photoFile)
            if (folderItems.size > 1) {
                folderItems.sortWith(compareByDescending<ItemFile> { it.date })
            }
            folder.items = folderItems.distinct().toMutableList()
            if (albums.size > 1) {
                albums.sortWith(compareByDescending<Album> { it.items.size })
            }
            if (deleted != null) {
                albums.add(0, deleted)
            }
            return true
        }
        // Also reached when the type does not allow the file's kind, such as a video file under
        // PhotoType.
        return false
    }

    companion object {
        val OGG_MIME_TYPES = arrayListOf("application/ogg")
        val DOCUMENT_MIME_TYPES = arrayListOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/javascript"
        )

        /**
         * Every folder constant ends with a separator, so prefix checks match whole folder names:
         * ".../DCIM/" does not match ".../DCIMX/a.jpg".
         */
        val ANDROID_DIR: String =
            Environment.getExternalStoragePublicDirectory("Android").absolutePath + File.separator
        val ANDROID_MEDIA_DIR: String = ANDROID_DIR + "media" + File.separator
        val MUSIC_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath + File.separator
        val PODCASTS_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).absolutePath + File.separator
        val RINGTONES_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).absolutePath + File.separator
        val ALARMS_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).absolutePath + File.separator
        val NOTIFICATIONS_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).absolutePath +
                File.separator
        val PICTURES_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator
        val MOVIES_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath + File.separator
        val DOWNLOADS_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator
        val DCIM_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator
        val DOCUMENTS_DIR: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + File.separator

        /**
         * getFolderName takes the first entry that is a prefix of the path; ANDROID_DIR comes
         * last.
         */
        val rootFolders: List<String> by lazy {
            listOf(
                MUSIC_DIR,
                PODCASTS_DIR,
                RINGTONES_DIR,
                ALARMS_DIR,
                NOTIFICATIONS_DIR,
                PICTURES_DIR,
                MOVIES_DIR,
                DOWNLOADS_DIR,
                DCIM_DIR,
                DOCUMENTS_DIR,
                ANDROID_DIR
            )
        }

        /**
         * DCIM_DIR already ends with a separator, so this names a folder inside DCIM, with no
         * trailing separator.
         */
        val RECOVERY_DCIM_DIR: String = DCIM_DIR + "RecoveryAllFiles"
        val RECOVERY_DOCUMENTS_DIR: String = DOCUMENTS_DIR + "RecoveryAllFiles"
    }
}
