package app.dedup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import app.albumdetail.AlbumDetailFragment
import app.fileactions.FileListAdapter
import app.filescan.FileScanViewModel
import app.screenshot.ScreenshotFragment
import app.util.FileListFragment
import com.elnetra.featuremain.R
import com.elnetra.featuremain.ui.HomeFragment
import host.FeatureHost
import java.io.File
import java.time.Duration
import testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CleanersTest {
    /** MediaStore's images: the rows the test inserts, by DATA path. */
    class Images : ContentProvider() {
        private val rows = ArrayList<String>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) } }
        override fun insert(uri: Uri, values: ContentValues?) = uri.also { rows += values!!.getAsString(MediaStore.Images.Media.DATA) }
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    // Robolectric's own external storage folder is named "...-cache", which the scans skip.
    private val root = RuntimeEnvironment.getTempDirectory().create("storage").toFile()
        .also { ShadowEnvironment.setExternalStorageDirectory(it.toPath()) }

    private fun file(path: String, bytes: Int = 3) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    // A 64x64 picture saved as JPEG, or as PNG for a .png name.
    private fun picture(path: String, quality: Int = 90, color: (Int, Int) -> Int) = File(root, path).apply {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        for (x in 0 until 64) for (y in 0 until 64) bitmap.setPixel(x, y, color(x, y))
        parentFile!!.mkdirs()
        val format = if (name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        outputStream().use { bitmap.compress(format, quality, it) }
    }

    private fun gray(v: Int) = Color.rgb(v, v, v)

    private fun photo(x: Int, y: Int) = gray(if (x in 10..20 && y in 10..20) 0 else x * 4)

    private fun launch() = Robolectric.buildActivity(FeatureHost::class.java).setup().get()


    private fun FeatureHost.screen() = supportFragmentManager.findFragmentById(R.id.container)!!

    private fun FeatureHost.open(screen: FileListFragment, count: Int): List<String> {
        open(screen)
        waitFor(20) { screen.isResumed && adapter(screen).itemCount == count }
        return adapter(screen).currentList.map { it.name }
    }

    private fun adapter(screen: FileListFragment) = screen.binding.recyclerView.adapter as FileListAdapter

    // Taps a row, then remove (past the click debounce), and comes back to the main screen.
    private fun FeatureHost.removeAfterTap(screen: FileListFragment, row: Int) {
        adapter(screen).onItemClicked(adapter(screen).currentList[row], row)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.binding.btnRemove.performClick()
        waitFor(20) { screen() is HomeFragment && ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Freed"))
    }

    // (No "screenshot" in the test's name: it is in the temporary folder's path, which the scan reads.)
    @Test
    fun removerRemovesTheSelectedShots() {
        val shots = listOf("Screenshot_1.png", "Screenshot_2.png").map { picture("Pictures/Screenshots/$it", 100, ::photo) }
        picture("DCIM/Camera/a.jpg", color = ::photo)
        val host = launch()
        // Opened right after the first start, while the library scan walks the screenshots too: each listed once.
        val screen = ScreenshotFragment()
        assertEquals(setOf("Screenshot_1.png", "Screenshot_2.png"), host.open(screen, 2).toSet())
        assertTrue(adapter(screen).currentList.all { it.isSelected })
        // The tapped screenshot is kept, the other one removed.
        val kept = adapter(screen).currentList[0].name
        host.removeAfterTap(screen, 0)
        assertEquals(listOf(kept), shots.filter { it.exists() }.map { it.name })
        // A screenshot saved while another screen shows is listed after a return to the main screen.
        host.open(AlbumDetailFragment.newRecovered())
        shadowOf(Looper.getMainLooper()).idle()
        picture("Pictures/Screenshots/Screenshot_3.png", 100, ::photo)
        host.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(kept, "Screenshot_3.png"), host.open(ScreenshotFragment(), 2).toSet())
    }

    @Test
    fun groupsOnlyNearDuplicatesAndReadsTheSavedCache() {
        val images = Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        val original = picture("DCIM/Camera/a.jpg", color = ::photo)
        // The same picture saved again at another quality, with a small spot changed.
        val copy = picture("Pictures/a_copy.jpg", 60) { x, y -> if (x in 40..42 && y in 40..42) gray(255) else photo(x, y) }
        val others = listOf(picture("DCIM/Camera/b.jpg") { x, _ -> gray(255 - x * 4) },
            picture("DCIM/Camera/c.jpg") { x, y -> gray((x / 8 + y / 8) % 2 * 255) })
        (listOf(original, copy) + others).forEach {
            images.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DATA, it.path) })
        }
        val host = launch()
        assertEquals(setOf("a.jpg", "a_copy.jpg"), host.open(DuplicateFragment(), 2).toSet())
        // A copy no longer decodable but unchanged by time and size is still grouped: its hashes come from the saved cache.
        val time = copy.lastModified()
        copy.writeBytes(ByteArray(copy.length().toInt()))
        copy.setLastModified(time)
        host.onBackPressedDispatcher.onBackPressed()
        val again = DuplicateFragment()
        assertEquals(setOf("a.jpg", "a_copy.jpg"), host.open(again, 2).toSet())
        host.removeAfterTap(again, adapter(again).currentList.indexOfFirst { it.name == "a_copy.jpg" })
        assertFalse(copy.exists())
        assertTrue(original.exists() && others.all { it.exists() })
        // A picture changed after its hashes were made and before they are saved is hashed again next time.
        val cache = FingerprintCache(host).also { FingerprintCache.computeFingerprint(it, original.path) }
        picture("DCIM/Camera/a.jpg") { x, _ -> gray(x * 4) }.setLastModified(original.lastModified() + 2000)
        cache.saveHashCache()
        val loaded = FingerprintCache(host).also { FingerprintCache.loadHashCache(it) }
        assertFalse(loaded.fingerprints.containsKey(original.path))
    }

    @Test
    fun listsRecoveredFilesAndOpensTheirDetail() {
        // The folders are fixed when FileScanViewModel is first loaded, so earlier tests' restores may be there.
        File(FileScanViewModel.RECOVERY_DCIM_DIR).deleteRecursively()
        File(FileScanViewModel.RECOVERY_DOCUMENTS_DIR).deleteRecursively()
        File(FileScanViewModel.RECOVERY_DCIM_DIR, "x.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3)) }
        File(FileScanViewModel.RECOVERY_DOCUMENTS_DIR, "d.pdf").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3)) }
        file("DCIM/Camera/a.jpg")
        val controller = Robolectric.buildActivity(FeatureHost::class.java).setup()
        val screen = AlbumDetailFragment.newRecovered()
        assertEquals(setOf("x.jpg", "d.pdf"), controller.get().open(screen, 2).toSet())
        val name = adapter(screen).currentList[0].name
        adapter(screen).onItemClicked(adapter(screen).currentList[0], 0)
        waitFor(20) { controller.get().screen() is detail.DetailFragment }
        // The file's detail outlives the activity made again (a rotation).
        controller.recreate()
        assertEquals(name, (controller.get().screen() as detail.DetailFragment).binding.tvName.text.toString())
    }

    @Test
    fun storageListsTheLibraryBySizeAndFiltersOneKind() {
        file("DCIM/Camera/a.jpg", 4)
        file("Movies/c.mp4", 5)
        file("Documents/d.pdf", 3)
        file("Music/g.mp3", 6)
        val host = launch()
        val screen = AlbumDetailFragment.newStorage()
        assertEquals(listOf("g.mp3", "c.mp4", "a.jpg", "d.pdf"), host.open(screen, 4))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (screen.binding.filterBar.getChildAt(1) as TextView).performClick()
        waitFor(20) { adapter(screen).itemCount == 1 }
        assertEquals("c.mp4", adapter(screen).currentList.single().name)
    }
}
