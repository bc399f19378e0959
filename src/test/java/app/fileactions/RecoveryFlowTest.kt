/*
 * Walks the recovery flow end to end inside a Robolectric FeatureHost. A RecoveryAlbumScreen for
 * each file type scans external storage, a tapped album opens RecoveryItemFragment, a tapped file
 * opens DetailFragment, and restore leads to RestoreCompleteFragment and a copy in the type's
 * recovery folder. Between steps the activity is recreated to check that each screen keeps its
 * album or file. The main looper is idled by hand, since scan states and fragment changes are
 * posted to it. Other tests cover the album list's scroll position after a return and the empty
 * state.
 */
package app.fileactions

import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filescan.FileScanViewModel
import app.recoveryitem.RecoveryItemFragment
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.OtherType
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoType
import detail.DetailFragment
import host.FeatureHost
import java.io.File
import java.util.concurrent.TimeUnit
import testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import restorecomplete.RestoreCompleteFragment
import state.ScanEmpty
import state.ScanState

@RunWith(RobolectricTestRunner::class)
class RecoveryFlowTest {
    private val root: File = Environment.getExternalStorageDirectory()
    /**
     * Lazy, so the activity starts only when a test first reads it, after the test has written its
     * files.
     */
    private val controller by lazy { Robolectric.buildActivity(FeatureHost::class.java).setup() }
    private val activity: FeatureHost get() = controller.get()
    private val current: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun file(path: String) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }


    // A second passes first, since the clicks ignore taps within 500 ms of app start.
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        // An exact 1080x1920 measure and layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    // The scan's states reach the screen through the main looper, so the first frame is checked before it runs.
    private fun openScreen(type: FileType): RecoveryAlbumScreen {
        activity.open(RecoveryAlbumScreen.newInstance(type))
        // Runs the transaction now without idling the looper, so the test can see the progress bar
        // before any scan state arrives.
        activity.supportFragmentManager.executePendingTransactions()
        return current as RecoveryAlbumScreen
    }

    @Test
    fun eachTypeScansOpensAnAlbumAndRestoresAFile() {
        // The deleted photo and document carry a .trash suffix and the video sits in a hidden
        // folder. Rows below are matched by startsWith, while the restored copy must have the bare
        // name.
        file("DCIM/Camera/x.jpg.trash")
        file(".hidden/v.mp4")
        file("Documents/d.pdf.trash")
        for ((type, name, message) in listOf(
            Triple(PhotoType, "x.jpg", "Photo restored"),
            Triple(VideoType, "v.mp4", "Video restored"),
            Triple(OtherType, "d.pdf", "File restored")
        )) {
            val screen = openScreen(type)
            assertEquals(View.VISIBLE, screen.binding.progressScanning.visibility)
            waitFor { screen.albumViewModel.scanState.value is ScanState.Completed }
            assertEquals(View.GONE, screen.binding.progressScanning.visibility)
            assertEquals(View.VISIBLE, screen.binding.rvAlbum.visibility)
            assertTrue(screen.recoveryAlbumAdapter.currentList.isNotEmpty())

            clickRow(screen.binding.rvAlbum, 0)
            // Each screen shows the same album and file after the activity is made again (a rotation).
            controller.recreate()
            val files = current as RecoveryItemFragment
            assertTrue(files.album.items.single().name.startsWith(name))
            clickRow(files.binding.recyclerView, 0)
            controller.recreate()
            val detail = current as DetailFragment
            assertTrue(detail.binding.tvName.text.startsWith(name))

            click(detail.binding.btnRestore)
            waitFor { current is RestoreCompleteFragment }
            // Documents go to the documents recovery folder, and photos and videos go to the DCIM
            // one.
            val dir = if (type == OtherType) FileScanViewModel.RECOVERY_DOCUMENTS_DIR else FileScanViewModel.RECOVERY_DCIM_DIR
            assertTrue(File(dir, name).exists())
            val complete = current as RestoreCompleteFragment
            assertEquals(message, complete.binding.tvMessage.text.toString())

            click(complete.binding.tvContinue)
            // Continue returns to the very DetailFragment instance recreated above, not a new one.
            assertTrue(current === detail)
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue((current as RecoveryItemFragment).album.items.single().name.startsWith(name))
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the album screen's entry is popped too and
            // the next type starts from the home screen.
            activity.supportFragmentManager.popBackStackImmediate(RecoveryAlbumScreen::class.java.name, 1)
        }
        // One restore per type.
        assertEquals(3, activity.settings.restoredFileCount)
    }

    @Test
    @Config(qualifiers = "h160dp")
    fun albumListComesBackWhereItWas() {
        file("DCIM/Camera/x.jpg.trash")
        val screen = openScreen(PhotoType)
        waitFor { screen.albumViewModel.scanState.value is ScanState.Completed }
        // Rows: two albums, each a Title and a Content row; the short list is scrolled to the second title.
        (screen.binding.rvAlbum.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(2, 0)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        click(screen.binding.rvAlbum.findViewHolderForAdapterPosition(2)!!.itemView)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Returning from the album must restore the scroll, so the second title is still the first
        // visible row.
        assertEquals(2, (screen.binding.rvAlbum.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun emptyStorageShowsTheEmptyState() {
        val screen = openScreen(PhotoType)
        waitFor { screen.albumViewModel.scanState.value is ScanEmpty }
        assertEquals(View.VISIBLE, screen.binding.llEmptyFile.visibility)
        assertEquals(View.GONE, screen.binding.rvAlbum.visibility)
        assertEquals("No deleted photos found", screen.binding.tvEmptyFile.text.toString())
    }
}
