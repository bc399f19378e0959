/*
 * Exercises FileScanViewModel against a temporary external storage holding eleven files of several
 * kinds, including a .trash file and one in a hidden folder. The recovery scan, started by
 * startScanIfIdle or by calling scanRecoverableFile file by file, fills recoverFiles and
 * recoverAlbums. reloadFiles fills libraryFiles, the screenshot list and the per-kind states, all
 * published from background work that the tests wait on. Further tests remove files by value,
 * change selection and format relative dates.
 */
package app.filescan

import android.app.Application
import android.os.Looper
import app.util.FileKinds
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.elnetra.featuremain.data.AllFile
import com.elnetra.featuremain.data.ItemFile
import com.elnetra.featuremain.data.OtherFile
import com.elnetra.featuremain.data.PhotoFile
import com.elnetra.featuremain.data.VideoFile
import dagger.Lazy
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.launch
import testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import settings.AppSettings
import state.RecoverProgress
import state.ScanProgress
import uistate.ItemsLoaded
import uistate.ItemsUpdate

@RunWith(RobolectricTestRunner::class)
class FileScanViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var root: File

    /**
     * The first Lazy throws if it is ever read, so these tests rely on no path touching it; the
     * second supplies a real AppSettings.
     */
    private fun newViewModel() = FileScanViewModel(Lazy { error("unused") }, Lazy { AppSettings(app) }, app)

    private fun file(path: String, bytes: ByteArray = byteArrayOf(1, 2, 3)) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }


    private fun names(items: Collection<*>) = items.map { File((it as ItemFile).path).name }.toSet()

    @Before
    fun makeStorage() {
        // Robolectric's own external storage folder is named "...-cache", which the scans skip.
        root = RuntimeEnvironment.getTempDirectory().create("storage").toFile()
        // Each test gets a new folder, so files removed or added by one test do not carry into the
        // next.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        file("DCIM/Camera/a.jpg")
        file("DCIM/Camera/b.png")
        file("DCIM/Camera/h.jpg.trash")
        file(".hidden/i.jpg")
        file("Pictures/Screenshots/Screenshot_1.png")
        // An extension-less file that the library scan is expected to list as an OtherFile.
        file("Pictures/IMG_0001", byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()))
        file("Movies/c.mp4")
        file("Documents/d.pdf")
        file("Download/e.apk")
        file("Download/f.zip")
        file("Music/g.mp3")
    }

    @Test
    fun recoveryScanFindsDeletedAndHiddenFiles() {
        val viewModel = newViewModel()
        viewModel.startScanIfIdle()
        // The scan moves while the main thread stands still.
        val end = System.currentTimeMillis() + 10_000
        while (((viewModel.recoverScanState.value as? RecoverProgress)?.progress ?: 0.0) == 0.0) {
            assertTrue("main thread", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
        waitFor { (viewModel.recoverScanState.value as? RecoverProgress)?.progress == 100.0 }
        // Only the .trash file and the one in the hidden folder count as recoverable here, and
        // both are flagged deleted.
        assertEquals(setOf("h.jpg.trash", "i.jpg"), names(viewModel.recoverFiles))
        assertTrue(viewModel.recoverFiles.all { it.isDeleted })
        assertEquals(2, viewModel.recoverAlbums.first { it.name == "all" }.items.size)

        // A scan of every file puts the album of deleted files first (photos go last: an other file
        // added after them re-sorts the albums by size).
        val all = newViewModel()
        val job = all.viewModelScope.launch {
            // Booleans sort false first, so non-images are scanned before images. The .trash
            // suffix is stripped before the check, so h.jpg.trash sorts as an image.
            root.walkTopDown().filter { it.isFile }.sortedBy { FileKinds.isImage(it.path.removeSuffix(".trash")) }
                .forEach { all.scanRecoverableFile(it, AllFile, true) }
        }
        waitFor { job.isCompleted }
        assertEquals("deleted", all.recoverAlbums[0].name)
        assertEquals(setOf("h.jpg.trash", "i.jpg"), names(all.recoverAlbums[0].items))
        // The AllFile pass keeps all eleven files.
        assertEquals(11, all.recoverFiles.size)
    }

    @Test
    fun libraryScanFillsListsAndPublishesKinds() {
        val viewModel = newViewModel()
        viewModel.reloadFiles(true)
        waitFor {
            listOf(viewModel.audioState, viewModel.photoState, viewModel.otherState, viewModel.scanState)
                .all { it.value != null }
        }
        assertEquals(listOf("Screenshot_1.png"), viewModel.screenShotList.map { it.name })
        assertTrue(viewModel.screenShotList.single().isSelected)
        assertEquals(11, viewModel.libraryFiles.size)
        assertEquals(1, viewModel.libraryFiles.filterIsInstance<VideoFile>().size)
        // Photos include the .trash copy, the hidden copy and the screenshot: five of the eleven
        // files.
        assertEquals(
            setOf("a.jpg", "b.png", "h.jpg.trash", "i.jpg", "Screenshot_1.png"),
            names((viewModel.photoState.value as ItemsUpdate).items)
        )
        assertEquals(setOf("g.mp3"), names((viewModel.audioState.value as ItemsUpdate).items))
        val others = (viewModel.otherState.value as ItemsUpdate).items
        assertEquals(setOf("d.pdf", "e.apk", "f.zip", "IMG_0001"), names(others))
        assertTrue(others.all { it is OtherFile })
        assertEquals(11, (viewModel.scanState.value as ItemsLoaded).items.size)
        assertEquals(100.0, (viewModel.libraryScanState.value as ScanProgress).progress, 0.0)
        // A forced reload counts and lists each file once again.
        viewModel.scanState.value = null
        viewModel.reloadFiles(true)
        waitFor { viewModel.scanState.value != null }
        assertEquals(100.0, (viewModel.libraryScanState.value as ScanProgress).progress, 0.0)
        // Still one screenshot, so the reload does not append to earlier results.
        assertEquals(1, viewModel.screenShotList.size)
    }

    @Test
    fun removesDeletedFilesAndUpdatesSelection() {
        val viewModel = newViewModel()
        viewModel.reloadFiles(true)
        waitFor { viewModel.scanState.value != null }
        val screenshots = viewModel.screenShotList.toList()
        // Selection updates land asynchronously, hence the wait.
        viewModel.updateSelection(screenshots, false)
        waitFor { screenshots.none { it.isSelected } }
        // Removal goes by value, so the selection state does not matter.
        viewModel.removeDeletedFiles(screenshots)
        // One of the eleven files was a screenshot, which leaves ten.
        waitFor { viewModel.libraryFiles.size == 10 }
        assertFalse(viewModel.libraryFiles.any { it is PhotoFile && it.isScreenShot })
    }

    @Test
    fun formatsRelativeDates() {
        val viewModel = newViewModel()
        val now = System.currentTimeMillis()
        assertEquals("Today", viewModel.formatRelativeDate(now))
        // 86,400,000 ms is 24 hours, one day back.
        assertEquals("Yesterday", viewModel.formatRelativeDate(now - 86_400_000))
        // Far enough back that the result is an absolute date containing the year.
        val date = Calendar.getInstance().apply { set(2020, Calendar.JUNE, 15, 12, 0) }.timeInMillis
        assertTrue(viewModel.formatRelativeDate(date).contains("2020"))
    }
}
