/*
 * Checks the Hilt-generated component graph of BaseApp. A singleton read through an entry point
 * must be the same object that the session component and a component reached through three builder
 * steps hand out. Provider ids outside the generated switch must fail.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.elnetra.base.BaseApp
import dagger.hilt.EntryPoints
import entries.ApplicationEntries
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphTest {
    private val app = ApplicationProvider.getApplicationContext<BaseApp>()
    private val session = app.generatedComponent() as SessionComponent

    @Test
    fun singletonIsOneObjectThroughEveryPath() {
        val entry = EntryPoints.get(app, ApplicationEntries.SingletonEntry::class.java)
        // Each builder result is cast to the type the next step needs, so the chain has to run in
        // this order to reach fragment's sessionComponent.
        val retained = session.retainedComponentBuilder().build() as ServiceComponent
        val activity = retained.activityComponentBuilder().build() as ApplicationComponent
        val fragment = activity.fragmentComponentBuilder().build() as ActivityComponent
        assertSame(entry.appSettings(), session.settingsProvider.get())
        assertSame(entry.dataStore(), fragment.sessionComponent.dataStoreProvider.get())
    }

    @Test
    fun idOutsideTheSwitchFails() {
        val viewModels = ViewModelComponent(session, ServiceComponent(session), SavedStateHandle())
        // Ids 13 and 21 are expected to match no branch, so get() ends in an AssertionError
        // instead of returning a value.
        assertThrows(AssertionError::class.java) { ProviderFactory(session, 13).get() }
        assertThrows(AssertionError::class.java) { ScopedProvider(session, viewModels, 21).get() }
    }
}
