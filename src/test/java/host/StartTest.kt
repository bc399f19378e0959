/*
 * Launches the host activity under Robolectric, runs pending main-looper work, and finds the
 * HomeFragment in the container. It then checks that the fragment's two view models are the ones
 * scoped to the activity, and that all seven feature tiles are visible.
 */
package host

import android.os.Looper
import android.view.View
import com.elnetra.featuremain.R
import androidx.lifecycle.ViewModelProvider
import app.filescan.FileScanViewModel
import com.elnetra.featuremain.ui.HomeFragment
import com.elnetra.featuremain.ui.MainViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTheMainScreenWithItsTiles() {
        val activity = Robolectric.buildActivity(FeatureHost::class.java).setup().get()
        // Pending main-looper work, such as a fragment commit, runs here; otherwise the lookup
        // below could find nothing and the cast would throw.
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        // The screen's view models come from the graph through the host's Hilt factory.
        assertTrue(activity.defaultViewModelProviderFactory is HiltViewModelFactory)
        // A provider on the activity returns the activity's cached instance, so assertSame shows
        // the fragment holds the activity-scoped model rather than one of its own.
        assertSame(home.viewModel, ViewModelProvider(activity)[MainViewModel::class.java])
        assertSame(home.storageViewModel, ViewModelProvider(activity)[FileScanViewModel::class.java])
        for (tile in listOf(R.id.layout_recovery_photo, R.id.layout_recovery_video, R.id.layout_recovery_other,
            R.id.layout_recovered_files, R.id.layout_screenshot_remover, R.id.layout_duplicate_file, R.id.layout_storage_capacity)) {
            // Checks only the tile's own visibility flag, not whether its parents are shown.
            assertEquals(View.VISIBLE, activity.findViewById<View>(tile).visibility)
        }
    }
}
