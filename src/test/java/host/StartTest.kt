package host

import android.os.Looper
import android.view.View
import com.elnetra.featuremain.R
import com.elnetra.featuremain.ui.HomeFragment
import org.junit.Assert.assertEquals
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
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        for (tile in listOf(R.id.layout_recovery_photo, R.id.layout_recovery_video, R.id.layout_recovery_other,
            R.id.layout_recovered_files, R.id.layout_screenshot_remover, R.id.layout_duplicate_file, R.id.layout_storage_capacity)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(tile).visibility)
        }
    }
}
