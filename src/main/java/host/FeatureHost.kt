/*
 * Single-activity host: one container view shows each screen, starting with HomeFragment on a
 * fresh launch. open replaces the current screen and pushes it on the back stack under the new
 * fragment's class name. The lazily made Hilt component manager backs both the generated component
 * and the view-model factory, so screens get their view models from the graph. Settings come from
 * the application entry point on first access.
 */
package host

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elnetra.featuremain.R
import com.elnetra.featuremain.ui.HomeFragment
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import entries.ApplicationEntries
import navigation.BackHandler
import navigation.ExitAdController

/** The launcher: hosts every screen in one container, view models from the graph. */
class FeatureHost : AppCompatActivity(R.layout.activity_host), GeneratedComponentManagerHolder, BackHandler {

    private val componentManager by lazy { ActivityComponentManager(this) }

    val settings by lazy {
        EntryPointAccessors.fromApplication(this, ApplicationEntries.SingletonEntry::class.java).appSettings()
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun exitAdController() = ExitAdController(enabled = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the saved screen and adding
        // again would stack a second HomeFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, HomeFragment()).commit()
        }
    }

    fun open(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }
}
