/*
 * Robolectric test that builds and starts the host activity and drains the main looper so pending
 * fragment transactions run. It then draws the decor view into a same-sized ARGB bitmap and saves
 * it as a full-quality PNG.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import host.FeatureHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app the way its users do and writes a picture of the main screen to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(FeatureHost::class.java).setup().get()
        // Without idling, the HomeFragment commit may not have run, and the picture would show an
        // empty container.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
